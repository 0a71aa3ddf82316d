// Stand-in for Minecraft's LongTag: an NBT long.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record LongTag(long value) implements NumericTag {
    /**
     * Minecraft returns cached instances for small values; this always allocates.
     */
    public static LongTag valueOf(long value) { return new LongTag(value); }

    @Override public byte getId() { return TAG_LONG; }

    @Override public void write(DataOutput output) throws IOException { output.writeLong(value); }

    @Override public Tag copy() { return this; }

    @Override public Number box() { return value; }
}
