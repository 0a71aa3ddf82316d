// Stand-in for Minecraft's NBT Tag: one value of the binary NBT format, written and read for real.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public sealed interface Tag permits EndTag, NumericTag, StringTag, ListTag, CompoundTag, ByteArrayTag, IntArrayTag, LongArrayTag {
    byte TAG_END = 0, TAG_BYTE = 1, TAG_SHORT = 2, TAG_INT = 3, TAG_LONG = 4, TAG_FLOAT = 5, TAG_DOUBLE = 6,
            TAG_BYTE_ARRAY = 7, TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10, TAG_INT_ARRAY = 11, TAG_LONG_ARRAY = 12;

    byte getId();

    void write(DataOutput output) throws IOException;

    Tag copy();

    /** Reads the payload of a tag of the given type; the accounter caps the bytes and depth. */
    static Tag read(byte type, DataInput input, NbtAccounter accounter, int depth) throws IOException {
        // Too deep a tree throws IOException here; Minecraft counts depth in NbtAccounter and
        // throws its unchecked NbtAccounterException.
        if (depth > 512) throw new IOException("NBT tree too deep");
        switch (type) {
            case TAG_END: return EndTag.INSTANCE;
            case TAG_BYTE: accounter.accountBytes(9); return new ByteTag(input.readByte());
            case TAG_SHORT: accounter.accountBytes(10); return new ShortTag(input.readShort());
            case TAG_INT: accounter.accountBytes(12); return new IntTag(input.readInt());
            case TAG_LONG: accounter.accountBytes(16); return new LongTag(input.readLong());
            case TAG_FLOAT: accounter.accountBytes(12); return new FloatTag(input.readFloat());
            case TAG_DOUBLE: accounter.accountBytes(16); return new DoubleTag(input.readDouble());
            case TAG_BYTE_ARRAY: {
                int length = input.readInt();
                accounter.accountBytes(24L + length);
                byte[] data = new byte[length];
                input.readFully(data);
                return new ByteArrayTag(data);
            }
            case TAG_STRING: {
                String value = input.readUTF();
                accounter.accountBytes(36L + 2L * value.length());
                return StringTag.valueOf(value);
            }
            case TAG_LIST: {
                byte elementType = input.readByte();
                int length = input.readInt();
                accounter.accountBytes(37L + 4L * length);
                ListTag list = new ListTag();
                for (int i = 0; i < length; i++) list.add(read(elementType, input, accounter, depth + 1));
                return list;
            }
            case TAG_COMPOUND: {
                accounter.accountBytes(48);
                CompoundTag compound = new CompoundTag();
                byte childType;
                while ((childType = input.readByte()) != TAG_END) {
                    String key = input.readUTF();
                    accounter.accountBytes(28L + 2L * key.length());
                    compound.put(key, read(childType, input, accounter, depth + 1));
                }
                return compound;
            }
            case TAG_INT_ARRAY: {
                int length = input.readInt();
                accounter.accountBytes(24L + 4L * length);
                int[] data = new int[length];
                for (int i = 0; i < length; i++) data[i] = input.readInt();
                return new IntArrayTag(data);
            }
            case TAG_LONG_ARRAY: {
                int length = input.readInt();
                accounter.accountBytes(24L + 8L * length);
                long[] data = new long[length];
                for (int i = 0; i < length; i++) data[i] = input.readLong();
                return new LongArrayTag(data);
            }
            default: throw new IOException("Unknown NBT tag type " + type);
        }
    }
}
