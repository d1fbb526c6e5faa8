// Stand-in for Minecraft's DoubleTag, written for this project: a double tag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record DoubleTag(double value) implements Tag {
	public static DoubleTag valueOf(double value) {
		return new DoubleTag(value);
	}

	@Override
	public byte getId() {
		return TAG_DOUBLE;
	}

	@Override
	public void write(DataOutput output) throws IOException {
		output.writeDouble(value);
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
