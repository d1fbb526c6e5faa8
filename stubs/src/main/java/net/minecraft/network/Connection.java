// Stand-in for Minecraft's Connection (written for this project): the client's link to the server;
// a disconnect only prints its reason.
package net.minecraft.network;

import net.minecraft.network.chat.Component;

public class Connection {
	public void disconnect(Component reason) {
		System.err.println("Disconnected: " + reason.getString());
	}
}
