// Stand-in for Minecraft's ByteTag, written for this project: a byte tag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record ByteTag(byte value) implements Tag {
	public static ByteTag valueOf(byte value) {
		return new ByteTag(value);
	}

	@Override
	public byte getId() {
		return TAG_BYTE;
	}

	@Override
	public void write(DataOutput output) throws IOException {
		output.writeByte(value);
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
