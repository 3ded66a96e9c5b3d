// Stand-in for Minecraft (not the real game): a packet buffer over a netty ByteBuf, with Minecraft's types.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public class FriendlyByteBuf {
	private final ByteBuf source;

	public FriendlyByteBuf(ByteBuf source) {
		this.source = source;
	}

	public int readableBytes() {
		return source.readableBytes();
	}

	public FriendlyByteBuf writeByte(int v) {
		source.writeByte(v);
		return this;
	}

	public byte readByte() {
		return source.readByte();
	}

	/**
	 * Reads a plain four-byte int, unlike the game's variable-length VarInt of one to five bytes.
	 */
	public int readVarInt() {
		return source.readInt();
	}

	public FriendlyByteBuf writeInt(int v) {
		source.writeInt(v);
		return this;
	}

	public int readInt() {
		return source.readInt();
	}

	public FriendlyByteBuf writeDouble(double v) {
		source.writeDouble(v);
		return this;
	}

	public double readDouble() {
		return source.readDouble();
	}

	public FriendlyByteBuf writeBoolean(boolean v) {
		source.writeBoolean(v);
		return this;
	}

	public boolean readBoolean() {
		return source.readBoolean();
	}

	public FriendlyByteBuf writeUtf(String s) {
		return writeUtf(s, 32767);
	}

	public FriendlyByteBuf writeUtf(String s, int maxLength) {
		if (s.length() > maxLength)
			throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
		byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
		// The length prefix is a four-byte int here, whereas the game writes a VarInt, so these
		// strings are not byte-compatible with the game's.
		source.writeInt(bytes.length);
		source.writeBytes(bytes);
		return this;
	}

	public String readUtf() {
		return readUtf(32767);
	}

	public String readUtf(int maxLength) {
		byte[] bytes = new byte[source.readInt()];
		source.readBytes(bytes);
		String s = new String(bytes, StandardCharsets.UTF_8);
		if (s.length() > maxLength)
			throw new IllegalArgumentException("The received string is longer than " + maxLength);
		return s;
	}

	public FriendlyByteBuf writeBlockPos(BlockPos pos) {
		return writeInt(pos.getX()).writeInt(pos.getY()).writeInt(pos.getZ());
	}

	public BlockPos readBlockPos() {
		return new BlockPos(readInt(), readInt(), readInt());
	}

	public FriendlyByteBuf writeNbt(CompoundTag tag) {
		try {
			NbtIo.write(tag, new ByteBufOutputStream(source));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return this;
	}

	public CompoundTag readNbt() {
		try {
			return NbtIo.read(new ByteBufInputStream(source));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
