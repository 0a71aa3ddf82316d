// Stand-in for Minecraft's IntTag: an NBT int.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record IntTag(int value) implements NumericTag {
    /**
     * Minecraft returns cached instances for small values; this always allocates.
     */
    public static IntTag valueOf(int value) { return new IntTag(value); }

    @Override public byte getId() { return TAG_INT; }

    @Override public void write(DataOutput output) throws IOException { output.writeInt(value); }

    @Override public Tag copy() { return this; }

    @Override public Number box() { return value; }
}
