// Stand-in for Minecraft's ValueInput, written for this project: where saved values are read, each read
// with the value to use when the key is missing.
package net.minecraft.world.level.storage;

import java.util.Optional;

public interface ValueInput {
	boolean getBooleanOr(String key, boolean fallback);

	int getIntOr(String key, int fallback);

	double getDoubleOr(String key, double fallback);

	String getStringOr(String key, String fallback);

	Optional<ValueInput> child(String key);
}
