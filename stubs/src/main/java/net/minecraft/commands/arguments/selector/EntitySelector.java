// Stand-in for Minecraft's EntitySelector (written for this project): a parsed player target, a name
// or @s / @p, resolved against the command's source when the command runs.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntitySelector {
	private final String target;

	public EntitySelector(String target) {
		this.target = target;
	}

	public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
		ServerPlayer found = null;
		ServerPlayer self = source.getPlayer();
		if (target.equals("@s")) {
			found = self;
		} else if (target.equals("@p")) {
			double best = Double.MAX_VALUE;
			for (ServerPlayer player : source.getLevel().players()) {
				double dx = player.getX() - self.getX(), dy = player.getY() - self.getY(), dz = player.getZ() - self.getZ();
				double distance = dx * dx + dy * dy + dz * dz;
				if (distance < best) {
					best = distance;
					found = player;
				}
			}
		} else {
			for (ServerPlayer player : source.getLevel().players())
				if (player.getGameProfile().getName().equalsIgnoreCase(target))
					found = player;
		}
		if (found == null)
			throw new CommandSyntaxException("No player was found");
		return found;
	}
}
