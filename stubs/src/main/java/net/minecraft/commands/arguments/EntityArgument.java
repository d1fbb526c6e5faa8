// Stand-in for Minecraft's EntityArgument (written for this project): only the single-player form,
// a player name or @s / @p.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntitySelector> {
	private EntityArgument() {
	}

	public static EntityArgument player() {
		return new EntityArgument();
	}

	public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
		return context.getArgument(name, EntitySelector.class).findSinglePlayer(context.getSource());
	}

	@Override
	public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
		int start = reader.getCursor();
		if (reader.canRead() && reader.peek() == '@') {
			reader.skip();
			String type = reader.canRead() ? String.valueOf(reader.read()) : "";
			if (!type.equals("s") && !type.equals("p")) {
				reader.setCursor(start);
				throw new CommandSyntaxException("Unknown selector type '@" + type + "'", reader.getString(), start);
			}
			return new EntitySelector("@" + type);
		}
		String name = reader.readUnquotedString();
		if (name.isEmpty() || name.length() > 16) {
			reader.setCursor(start);
			throw new CommandSyntaxException("Invalid name or UUID", reader.getString(), start);
		}
		return new EntitySelector(name);
	}
}
