// Stand-in for Minecraft's RegistryAccess, written for this project: the registry context handed to
// serializers. The stand-in needs no lookups, so it is a marker with one shared instance.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
	RegistryAccess EMPTY = new RegistryAccess() {
	};
}
