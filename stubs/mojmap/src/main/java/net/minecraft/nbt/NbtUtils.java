// Stand-in for Minecraft's NbtUtils: stamps the data version on saved compounds.
package net.minecraft.nbt;

public final class NbtUtils {
    /** The data version this stand-in writes. */
    public static final int DATA_VERSION = 4556;

    private NbtUtils() {}

    public static CompoundTag addCurrentDataVersion(CompoundTag tag) {
        tag.putInt("DataVersion", DATA_VERSION);
        return tag;
    }
}
