// Stand-in for Minecraft's CompoundTag, written for this project: named tags in insertion order.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class CompoundTag implements Tag {
	private final Map<String, Tag> tags = new LinkedHashMap<>();

	public Tag put(String key, Tag tag) {
		return tags.put(key, tag);
	}

	public void putByte(String key, byte value) {
		tags.put(key, ByteTag.valueOf(value));
	}

	public void putBoolean(String key, boolean value) {
		putByte(key, (byte) (value ? 1 : 0));
	}

	public void putInt(String key, int value) {
		tags.put(key, IntTag.valueOf(value));
	}

	public void putDouble(String key, double value) {
		tags.put(key, DoubleTag.valueOf(value));
	}

	public void putString(String key, String value) {
		tags.put(key, StringTag.valueOf(value));
	}

	public int size() {
		return tags.size();
	}

	/**
	 * Only a DoubleTag matches here; Minecraft's CompoundTag converts any numeric tag, so an
	 * IntTag reads as a double there but empty here.
	 */
	public Optional<Double> getDouble(String key) {
		return tags.get(key) instanceof DoubleTag tag ? Optional.of(tag.value()) : Optional.empty();
	}

	public double getDoubleOr(String key, double fallback) {
		return getDouble(key).orElse(fallback);
	}

	/**
	 * Likewise only an IntTag counts here.
	 */
	public Optional<Integer> getInt(String key) {
		return tags.get(key) instanceof IntTag tag ? Optional.of(tag.value()) : Optional.empty();
	}

	public int getIntOr(String key, int fallback) {
		return getInt(key).orElse(fallback);
	}

	public Optional<Boolean> getBoolean(String key) {
		return tags.get(key) instanceof ByteTag tag ? Optional.of(tag.value() != 0) : Optional.empty();
	}

	public boolean getBooleanOr(String key, boolean fallback) {
		return getBoolean(key).orElse(fallback);
	}

	public Optional<String> getString(String key) {
		return tags.get(key) instanceof StringTag tag ? Optional.of(tag.value()) : Optional.empty();
	}

	public String getStringOr(String key, String fallback) {
		return getString(key).orElse(fallback);
	}

	public Optional<CompoundTag> getCompound(String key) {
		return tags.get(key) instanceof CompoundTag tag ? Optional.of(tag) : Optional.empty();
	}

	@Override
	public byte getId() {
		return TAG_COMPOUND;
	}

	@Override
	public void write(DataOutput output) throws IOException {
		for (Map.Entry<String, Tag> entry : tags.entrySet()) {
			output.writeByte(entry.getValue().getId());
			output.writeUTF(entry.getKey());
			entry.getValue().write(output);
		}
		output.writeByte(TAG_END);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof CompoundTag tag && tag.tags.equals(tags);
	}

	@Override
	public int hashCode() {
		return tags.hashCode();
	}

	/**
	 * No SNBT type suffixes here: a byte 1 prints as 1, not 1b as in Minecraft.
	 */
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder("{");
		for (Map.Entry<String, Tag> entry : tags.entrySet()) {
			if (text.length() > 1)
				text.append(',');
			text.append(entry.getKey()).append(':').append(entry.getValue());
		}
		return text.append('}').toString();
	}
}
