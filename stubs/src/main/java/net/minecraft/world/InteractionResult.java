// Stand-in for Minecraft's InteractionResult, written for this project: the outcome of a use action.
package net.minecraft.world;

public enum InteractionResult {
	SUCCESS, PASS
}
