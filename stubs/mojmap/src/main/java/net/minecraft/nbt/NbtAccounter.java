// Stand-in for Minecraft's NbtAccounter: caps how many bytes an NBT read may allocate.
package net.minecraft.nbt;

import java.io.IOException;

public final class NbtAccounter {
    private final long quota;
    private long usage;

    private NbtAccounter(long quota) {
        this.quota = quota;
    }

    public static NbtAccounter create(long quota) {
        return new NbtAccounter(quota);
    }

    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter(Long.MAX_VALUE);
    }

    /**
     * Over quota this throws IOException; Minecraft throws unchecked NbtAccounterException.
     */
    public void accountBytes(long bytes) throws IOException {
        usage += bytes;
        if (usage > quota) throw new IOException("Tried to read NBT tag that was too big; tried to allocate: " + usage + " bytes where max allowed: " + quota);
    }
}
