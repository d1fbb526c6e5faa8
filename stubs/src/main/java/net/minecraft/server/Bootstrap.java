// Stand-in for Minecraft's Bootstrap, written for this project: loads the vanilla Blocks and Items
// classes so that their constants are registered before a registry is read.
package net.minecraft.server;

public final class Bootstrap {
	private static boolean done;

	private Bootstrap() {
	}

	public static void bootStrap() {
		if (done)
			return;
		done = true;
		try {
			Class.forName("net.minecraft.world.level.block.Blocks");
			Class.forName("net.minecraft.world.item.Items");
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
