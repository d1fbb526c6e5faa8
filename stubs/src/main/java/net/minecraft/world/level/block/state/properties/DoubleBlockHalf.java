// Stand-in for Minecraft's DoubleBlockHalf, written for this project: the half of a two-block-tall block.
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf {
	UPPER, LOWER
}
