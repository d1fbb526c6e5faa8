// Stand-in for Minecraft's Commands (written for this project): the server's command dispatcher, the
// literal/argument builders, and running a typed line with errors reported to the source's chat.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;

public class Commands {
	private static final int CONTEXT_AMOUNT = 10;
	private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

	public Commands() {
	}

	public CommandDispatcher<CommandSourceStack> getDispatcher() {
		return dispatcher;
	}

	public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
		return LiteralArgumentBuilder.literal(name);
	}

	public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
		return RequiredArgumentBuilder.argument(name, type);
	}

	/**
	 * Stand-in host hook, like the game's performPrefixedCommand: runs the line (without the leading
	 * "/") and returns the command's result, or 0 after showing the error to the source: the error
	 * text, then the line up to the error followed by "<--[HERE]".
	 */
	public static int run(CommandDispatcher<CommandSourceStack> dispatcher, CommandSourceStack source, String line) {
		try {
			return dispatcher.execute(line, source);
		} catch (CommandSyntaxException e) {
			source.sendFailure(Component.literal(e.getRawMessage()));
			if (e.getInput() != null && e.getCursor() >= 0) {
				String input = e.getInput();
				int at = Math.min(input.length(), e.getCursor());
				String context = (at > CONTEXT_AMOUNT ? "..." : "") + input.substring(Math.max(0, at - CONTEXT_AMOUNT), at) + input.substring(at) + "<--[HERE]";
				source.sendFailure(Component.literal(context));
			}
			return 0;
		} catch (RuntimeException e) {
			e.printStackTrace();
			source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command"));
			return 0;
		}
	}
}
