// Stand-in for Minecraft's DimensionType: a dimension's height range and sky; where each dimension is stored.
package net.minecraft.world.level.dimension;

import java.nio.file.Path;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record DimensionType(boolean hasSkyLight, boolean hasCeiling, int minY, int height) {
    /** The overworld in the world folder, the nether in DIM-1, the end in DIM1, others in dimensions/ns/path. */
    public static Path getStorageFolder(ResourceKey<Level> dimension, Path worldFolder) {
        if (dimension.equals(Level.OVERWORLD)) return worldFolder;
        if (dimension.equals(Level.NETHER)) return worldFolder.resolve("DIM-1");
        if (dimension.equals(Level.END)) return worldFolder.resolve("DIM1");
        return worldFolder.resolve("dimensions").resolve(dimension.identifier().getNamespace()).resolve(dimension.identifier().getPath());
    }
}
