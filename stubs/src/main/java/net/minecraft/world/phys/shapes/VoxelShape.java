// Stand-in for Minecraft's VoxelShape, written for this project: a collision shape, here either a
// full block or nothing.
package net.minecraft.world.phys.shapes;

public final class VoxelShape {
	private final boolean empty;

	VoxelShape(boolean empty) {
		this.empty = empty;
	}

	public boolean isEmpty() {
		return empty;
	}
}
