// Stand-in for Minecraft's HolderLookup, written for this project: only the Provider marker that
// value input/output takes as context.
package net.minecraft.core;

public interface HolderLookup {
	interface Provider {
	}
}
