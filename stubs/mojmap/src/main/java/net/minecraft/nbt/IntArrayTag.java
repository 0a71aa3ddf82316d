// Stand-in for Minecraft's IntArrayTag: an NBT array of ints.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public record IntArrayTag(int[] values) implements Tag {
    public int[] getAsArray() { return values; }

    @Override public byte getId() { return TAG_INT_ARRAY; }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeInt(values.length);
        for (int value : values) output.writeInt(value);
    }

    @Override public Tag copy() { return new IntArrayTag(values.clone()); }

    @Override public boolean equals(Object other) { return other instanceof IntArrayTag tag && Arrays.equals(values, tag.values); }

    @Override public int hashCode() { return Arrays.hashCode(values); }
}
