// Stand-in for Minecraft's IntTag, written for this project: a int tag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record IntTag(int value) implements Tag {
	public static IntTag valueOf(int value) {
		return new IntTag(value);
	}

	@Override
	public byte getId() {
		return TAG_INT;
	}

	@Override
	public void write(DataOutput output) throws IOException {
		output.writeInt(value);
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
