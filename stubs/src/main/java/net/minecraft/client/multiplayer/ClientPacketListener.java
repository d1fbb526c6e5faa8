// Stand-in for Minecraft's client connection: a typed command goes to the server's dispatcher and runs
// as the server player (what the game does through the network).
package net.minecraft.client.multiplayer;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {
	private final ServerPlayer serverPlayer;
	private final CommandDispatcher<CommandSourceStack> dispatcher;

	public ClientPacketListener(ServerPlayer serverPlayer, CommandDispatcher<CommandSourceStack> dispatcher) {
		this.serverPlayer = serverPlayer;
		this.dispatcher = dispatcher;
	}

	// The command line without its leading '/'.
	public void sendCommand(String command) {
		Commands.run(dispatcher, new CommandSourceStack(serverPlayer), command);
	}
}
