// Stand-in for Minecraft's FriendlyByteBuf (written for this project): a netty ByteBuf with the game's
// helpers (VarInt-prefixed UTF-8 strings, binary NBT).
package net.minecraft.network;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public class FriendlyByteBuf {
	private static final int MAX_STRING_LENGTH = 32767;
	private final ByteBuf source;

	public FriendlyByteBuf(ByteBuf source) {
		this.source = source;
	}

	public int readableBytes() {
		return source.readableBytes();
	}

	public FriendlyByteBuf writeInt(int value) {
		source.writeInt(value);
		return this;
	}

	public int readInt() {
		return source.readInt();
	}

	public FriendlyByteBuf writeDouble(double value) {
		source.writeDouble(value);
		return this;
	}

	public double readDouble() {
		return source.readDouble();
	}

	public FriendlyByteBuf writeBoolean(boolean value) {
		source.writeBoolean(value);
		return this;
	}

	public boolean readBoolean() {
		return source.readBoolean();
	}

	public FriendlyByteBuf writeVarInt(int value) {
		while ((value & ~0x7F) != 0) {
			source.writeByte(value & 0x7F | 0x80);
			value >>>= 7;
		}
		source.writeByte(value);
		return this;
	}

	public int readVarInt() {
		int value = 0;
		for (int shift = 0;; shift += 7) {
			if (shift >= 35)
				throw new IllegalStateException("VarInt too big");
			byte b = source.readByte();
			value |= (b & 0x7F) << shift;
			if ((b & 0x80) == 0)
				return value;
		}
	}

	public FriendlyByteBuf writeUtf(String text) {
		if (text.length() > MAX_STRING_LENGTH)
			throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + MAX_STRING_LENGTH + ")");
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		writeVarInt(bytes.length);
		source.writeBytes(bytes);
		return this;
	}

	public String readUtf() {
		int length = readVarInt();
		// Length is checked only against readable bytes; Minecraft's readUtf also rejects more
		// than 3 × 32767 bytes or 32767 characters.
		if (length < 0 || length > source.readableBytes())
			throw new IllegalStateException("Bad string length " + length);
		String text = source.toString(source.readerIndex(), length, StandardCharsets.UTF_8);
		source.skipBytes(length);
		return text;
	}

	/** A null tag is written as a lone zero byte (the end tag), like the game. */
	public FriendlyByteBuf writeNbt(CompoundTag tag) {
		if (tag == null) {
			source.writeByte(0);
			return this;
		}
		// Non-null tags go out as a 1 byte, root type, empty name and payload; Minecraft's network
		// NBT writes only type and payload.
		try (ByteBufOutputStream out = new ByteBufOutputStream(source)) {
			out.writeByte(1);
			NbtIo.write(tag, out);
		} catch (IOException e) {
			throw new IllegalStateException("Failed to write NBT", e);
		}
		return this;
	}

	public CompoundTag readNbt() {
		if (source.getByte(source.readerIndex()) == 0) {
			source.skipBytes(1);
			return null;
		}
		source.skipBytes(1);
		try (ByteBufInputStream in = new ByteBufInputStream(source)) {
			return NbtIo.read(in);
		} catch (IOException e) {
			throw new IllegalStateException("Failed to read NBT", e);
		}
	}
}
