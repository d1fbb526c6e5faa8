// Stand-in for Minecraft's Heightmap, written for this project: only the heightmap types.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
	private Heightmap() {
	}

	public enum Types {
		MOTION_BLOCKING_NO_LEAVES
	}
}
