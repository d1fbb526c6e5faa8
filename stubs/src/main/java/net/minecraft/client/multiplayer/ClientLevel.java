// Stand-in for Minecraft's client world: the client player lives in it; the stand-in shows the
// server's world through the host, so it holds nothing itself.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
	public ClientLevel() {
		super(true);
	}
}
