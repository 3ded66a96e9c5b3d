// Stand-in for Minecraft (not the real game): writes a compound tag as binary data and reads it back.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Map;

public class NbtIo {
	/**
	 * Only the payload is written, with no root type byte or name, so the bytes differ from the
	 * game's NBT format and only this class's read can load them.
	 */
	public static void write(CompoundTag tag, DataOutput out) throws IOException {
		writePayload(tag, out);
	}

	public static CompoundTag read(DataInput in) throws IOException {
		return (CompoundTag) readPayload(Tag.TAG_COMPOUND, in);
	}

	private static void writePayload(Object v, DataOutput out) throws IOException {
		if (v instanceof CompoundTag c) {
			for (Map.Entry<String, Object> e : c.entries()) {
				out.writeByte(CompoundTag.idOf(e.getValue()));
				out.writeUTF(e.getKey());
				writePayload(e.getValue(), out);
			}
			out.writeByte(0);
		} else if (v instanceof ListTag l) {
			out.writeByte(l.getElementType());
			out.writeInt(l.size());
			for (Tag t : l)
				writePayload(t, out);
		} else if (v instanceof Byte b) {
			out.writeByte(b);
		} else if (v instanceof Integer i) {
			out.writeInt(i);
		} else if (v instanceof Double d) {
			out.writeDouble(d);
		} else if (v instanceof String s) {
			out.writeUTF(s);
		}
	}

	private static Object readPayload(byte type, DataInput in) throws IOException {
		switch (type) {
			case Tag.TAG_COMPOUND: {
				CompoundTag c = new CompoundTag();
				for (byte t = in.readByte(); t != 0; t = in.readByte()) {
					String key = in.readUTF();
					c.putRaw(key, readPayload(t, in));
				}
				return c;
			}
			case Tag.TAG_LIST: {
				ListTag l = new ListTag();
				byte t = in.readByte();
				for (int n = in.readInt(); n > 0; n--)
					l.add((Tag) readPayload(t, in));
				return l;
			}
			case Tag.TAG_BYTE:
				return in.readByte();
			case Tag.TAG_INT:
				return in.readInt();
			case Tag.TAG_DOUBLE:
				return in.readDouble();
			case Tag.TAG_STRING:
				return in.readUTF();
			default:
				throw new IOException("Unknown NBT type " + type);
		}
	}
}
