// Stand-in for Minecraft's PacketFlow (written for this project): the direction of a packet.
package net.minecraft.network.protocol;

public enum PacketFlow {
	CLIENTBOUND
}
