// Stand-in for Minecraft's frame timing handed to hud layers; the stand-in renders whole ticks.
package net.minecraft.client;

public interface DeltaTracker {
	DeltaTracker ONE = runsNormally -> 1.0F;

	float getGameTimeDeltaPartialTick(boolean runsNormally);
}
