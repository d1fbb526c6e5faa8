// Stand-in for Minecraft's NbtIo, written for this project: binary read and write of a root compound
// (type byte, empty name, payload).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class NbtIo {
	private NbtIo() {
	}

	public static void write(CompoundTag tag, DataOutput output) throws IOException {
		output.writeByte(Tag.TAG_COMPOUND);
		output.writeUTF("");
		tag.write(output);
	}

	public static CompoundTag read(DataInput input) throws IOException {
		byte type = input.readByte();
		if (type != Tag.TAG_COMPOUND)
			throw new IOException("Root tag must be a compound, got type " + type);
		input.readUTF();
		return readCompound(input);
	}

	private static CompoundTag readCompound(DataInput input) throws IOException {
		CompoundTag tag = new CompoundTag();
		while (true) {
			byte type = input.readByte();
			if (type == Tag.TAG_END)
				return tag;
			String key = input.readUTF();
			tag.put(key, readPayload(type, input));
		}
	}

	/**
	 * Only five types are read here and any other throws, while Minecraft's NbtIo also reads
	 * lists, arrays, shorts, longs and floats.
	 */
	private static Tag readPayload(byte type, DataInput input) throws IOException {
		return switch (type) {
			case Tag.TAG_BYTE -> ByteTag.valueOf(input.readByte());
			case Tag.TAG_INT -> IntTag.valueOf(input.readInt());
			case Tag.TAG_DOUBLE -> DoubleTag.valueOf(input.readDouble());
			case Tag.TAG_STRING -> StringTag.valueOf(input.readUTF());
			case Tag.TAG_COMPOUND -> readCompound(input);
			default -> throw new IOException("Unknown tag type " + type);
		};
	}
}
