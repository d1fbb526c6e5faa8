// Stand-in for Minecraft's HitResult, written for this project: what a look ray hit.
package net.minecraft.world.phys;

public abstract class HitResult {
	protected HitResult(Vec3 location) {
	}

	public abstract Type getType();

	public enum Type {
		MISS, BLOCK
	}
}
