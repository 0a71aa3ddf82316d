// Stand-in for Minecraft's ChunkPos (intermediary class_1923): a 16x16 column's coordinates; not the game.
package net.minecraft;

public class class_1923 {
    public final int field_9181, field_9180;

    public class_1923(int x, int z) { field_9181 = x; field_9180 = z; }

    public static long method_8331(int x, int z) { return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32; }

    public long method_8324() { return method_8331(field_9181, field_9180); }

    @Override public boolean equals(Object o) { return o instanceof class_1923 c && c.field_9181 == field_9181 && c.field_9180 == field_9180; }
    @Override public int hashCode() { return Long.hashCode(method_8324()); }
}
