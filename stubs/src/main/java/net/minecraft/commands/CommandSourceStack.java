// Stand-in for Minecraft's CommandSourceStack (written for this project): who runs a command; here
// always a server player, whose chat receives the command's feedback.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
	private final ServerPlayer player;

	public CommandSourceStack(ServerPlayer player) {
		this.player = player;
	}

	public ServerPlayer getPlayer() {
		return player;
	}

	public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
		if (player == null)
			throw new CommandSyntaxException("A player is required to run this command here");
		return player;
	}

	public ServerLevel getLevel() {
		return player.serverLevel();
	}

	public boolean hasPermission(int level) {
		return player != null && player.permissionLevel >= level;
	}

	/**
	 * allowLogging is ignored here; Minecraft's sendSuccess also broadcasts the message to
	 * operators when it is true.
	 */
	public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
		if (player != null)
			player.sendSystemMessage(message.get());
	}

	public void sendFailure(Component message) {
		if (player != null)
			player.sendSystemMessage(message);
	}
}
