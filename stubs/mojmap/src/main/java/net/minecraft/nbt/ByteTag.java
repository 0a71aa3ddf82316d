// Stand-in for Minecraft's ByteTag: an NBT byte.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record ByteTag(byte value) implements NumericTag {
    /**
     * Minecraft returns cached instances; this always allocates.
     */
    public static ByteTag valueOf(byte value) { return new ByteTag(value); }

    @Override public byte getId() { return TAG_BYTE; }

    @Override public void write(DataOutput output) throws IOException { output.writeByte(value); }

    @Override public Tag copy() { return this; }

    @Override public Number box() { return value; }
}
