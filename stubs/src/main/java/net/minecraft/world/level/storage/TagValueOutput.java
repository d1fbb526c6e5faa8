// Stand-in for Minecraft's TagValueOutput, written for this project: a ValueOutput that writes into a
// CompoundTag.
package net.minecraft.world.level.storage;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

public class TagValueOutput implements ValueOutput {
	private final ProblemReporter problemReporter;
	private final CompoundTag output;

	private TagValueOutput(ProblemReporter problemReporter, CompoundTag output) {
		this.problemReporter = problemReporter;
		this.output = output;
	}

	public static TagValueOutput createWithoutContext(ProblemReporter problemReporter) {
		return new TagValueOutput(problemReporter, new CompoundTag());
	}

	/**
	 * The lookup is ignored here, so this matches createWithoutContext; Minecraft's version uses
	 * it for registry-backed values.
	 */
	public static TagValueOutput createWithContext(ProblemReporter problemReporter, HolderLookup.Provider lookup) {
		return new TagValueOutput(problemReporter, new CompoundTag());
	}

	@Override
	public void putBoolean(String key, boolean value) {
		output.putBoolean(key, value);
	}

	@Override
	public void putInt(String key, int value) {
		output.putInt(key, value);
	}

	@Override
	public void putDouble(String key, double value) {
		output.putDouble(key, value);
	}

	@Override
	public void putString(String key, String value) {
		if (value == null) {
			problemReporter.report("Null string for key " + key);
			return;
		}
		output.putString(key, value);
	}

	@Override
	public ValueOutput child(String key) {
		CompoundTag child = new CompoundTag();
		output.put(key, child);
		return new TagValueOutput(problemReporter, child);
	}

	public CompoundTag buildResult() {
		return output;
	}
}
