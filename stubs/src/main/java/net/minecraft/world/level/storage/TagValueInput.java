// Stand-in for Minecraft's TagValueInput, written for this project: a ValueInput that reads a CompoundTag.
package net.minecraft.world.level.storage;

import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

public class TagValueInput implements ValueInput {
	private final ProblemReporter problemReporter;
	private final CompoundTag input;

	private TagValueInput(ProblemReporter problemReporter, CompoundTag input) {
		this.problemReporter = problemReporter;
		this.input = input;
	}

	/**
	 * The lookup is ignored here; Minecraft's TagValueInput keeps it for decoding registry-backed
	 * values.
	 */
	public static ValueInput create(ProblemReporter problemReporter, HolderLookup.Provider lookup, CompoundTag tag) {
		return new TagValueInput(problemReporter, tag);
	}

	@Override
	public boolean getBooleanOr(String key, boolean fallback) {
		return input.getBooleanOr(key, fallback);
	}

	@Override
	public int getIntOr(String key, int fallback) {
		return input.getIntOr(key, fallback);
	}

	@Override
	public double getDoubleOr(String key, double fallback) {
		return input.getDoubleOr(key, fallback);
	}

	@Override
	public String getStringOr(String key, String fallback) {
		return input.getStringOr(key, fallback);
	}

	@Override
	public Optional<ValueInput> child(String key) {
		return input.getCompound(key).map(tag -> new TagValueInput(problemReporter, tag));
	}
}
