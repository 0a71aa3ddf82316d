// Stand-in for Minecraft's ByteArrayTag: an NBT array of bytes.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public record ByteArrayTag(byte[] values) implements Tag {
    public byte[] getAsArray() { return values; }

    @Override public byte getId() { return TAG_BYTE_ARRAY; }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeInt(values.length);
        for (byte value : values) output.writeByte(value);
    }

    @Override public Tag copy() { return new ByteArrayTag(values.clone()); }

    @Override public boolean equals(Object other) { return other instanceof ByteArrayTag tag && Arrays.equals(values, tag.values); }

    @Override public int hashCode() { return Arrays.hashCode(values); }
}
