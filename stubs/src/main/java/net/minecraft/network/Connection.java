// Stand-in for Minecraft's Connection (written for this project): the client's link to the server;
// a disconnect only records its reason.
package net.minecraft.network;

import net.minecraft.network.chat.Component;

public class Connection {
	private Component disconnectReason;

	public void disconnect(Component reason) {
		this.disconnectReason = reason;
		System.err.println("Disconnected: " + reason.getString());
	}

	public Component getDisconnectedReason() {
		return disconnectReason;
	}
}
