// Stand-in for Minecraft's ShortTag: an NBT short.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record ShortTag(short value) implements NumericTag {
    /**
     * Minecraft returns cached instances for small values; this always allocates.
     */
    public static ShortTag valueOf(short value) { return new ShortTag(value); }

    @Override public byte getId() { return TAG_SHORT; }

    @Override public void write(DataOutput output) throws IOException { output.writeShort(value); }

    @Override public Tag copy() { return this; }

    @Override public Number box() { return value; }
}
