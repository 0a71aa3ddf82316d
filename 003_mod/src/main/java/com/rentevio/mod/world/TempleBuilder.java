/*
 * Builds a fixed temple in the world around a centre position in one call, keeping no state
 * between calls. buildTemple lays a 15-by-15 floor at the centre's height and raises pillars,
 * walls, entrance gaps and a ceiling at heights 1 to 5. It then places the altar, three filled
 * chests and decoration inside, and ends with particles, sounds and an optional message. Each
 * placement overwrites whatever is at its position, including the work of earlier steps, so the
 * order of the steps decides what is left standing.
 */
package com.rentevio.mod.world;

import com.rentevio.mod.block.ModBlocks;
import com.rentevio.mod.item.ModItems;
import com.rentevio.mod.sound.ModSounds;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2595;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3419;

public class TempleBuilder {

    /**
     * Returns false before placing anything when world or center is null. Otherwise it returns
     * true after all steps, without checking any placement. Everything stays within offsets -7 to
     * 7 on x and z and 0 to 5 above center.
     */
    public static boolean buildTemple(class_3218 world, class_2338 center, class_1657 player) {
        if (world == null || center == null) return false;

        // Generate temple structure
        for (int x = -7; x <= 7; x++) {
            for (int z = -7; z <= 7; z++) {
                class_2338 pos = center.method_10069(x, 0, z);

                // Floor: outer ring, inner area, and the band between them
                if (Math.abs(x) == 7 || Math.abs(z) == 7) {
                    world.method_8501(pos, class_2246.field_10540.method_9564());
                } else if (Math.abs(x) <= 5 && Math.abs(z) <= 5) {
                    world.method_8501(pos, ModBlocks.CURSED_STONE.method_9564());
                } else {
                    world.method_8501(pos, ModBlocks.CURSED_BRICKS.method_9564());
                }
            }
        }

        // Central Cursed Spawner
        world.method_8501(center.method_10069(0, 1, 0), ModBlocks.CURSED_SPAWNER.method_9564());

        // Four massive corner pillars with eye blocks on top
        int[] corners = {-6, 6};
        // The pillars stand at (±6, ±6), one block inside the outer ring. The ceiling later covers
        // height 5, so their eye blocks are placed again after it.
        for (int cx : corners) {
            for (int cz : corners) {
                for (int y = 1; y <= 4; y++) {
                    world.method_8501(center.method_10069(cx, y, cz), ModBlocks.CURSED_PILLAR.method_9564());
                }
                world.method_8501(center.method_10069(cx, 5, cz), ModBlocks.EYE_BLOCK.method_9564());
            }
        }

        // Side pillars with eyes
        int[] mids = {-6, 6};
        int[] middle = {0};
        for (int m1 : mids) {
            // With middle holding only 0, this loop places four side pillars: two at (±6, 0) and
            // two at (0, ±6), using the swapped call.
            for (int m2 : middle) {
                for (int y = 1; y <= 4; y++) {
                    world.method_8501(center.method_10069(m1, y, m2), ModBlocks.CURSED_OBSIDIAN.method_9564());
                }
                world.method_8501(center.method_10069(m1, 5, m2), ModBlocks.EYE_BLOCK.method_9564());
                for (int y = 1; y <= 4; y++) {
                    world.method_8501(center.method_10069(m2, y, m1), ModBlocks.CURSED_OBSIDIAN.method_9564());
                }
                world.method_8501(center.method_10069(m2, 5, m1), ModBlocks.EYE_BLOCK.method_9564());
            }
        }

        // Walls around the temple
        for (int y = 1; y <= 4; y++) {
            // The loop covers offsets -5 to 5 along each side of the outer ring, so cells at ±6
            // and ±7 along each side get no wall at heights 1 to 4.
            for (int x = -5; x <= 5; x++) {
                if (Math.abs(x) != 6) {
                    world.method_8501(center.method_10069(x, y, -7), class_2246.field_10445.method_9564());
                    world.method_8501(center.method_10069(x, y, 7), class_2246.field_10445.method_9564());
                    world.method_8501(center.method_10069(-7, y, x), class_2246.field_10445.method_9564());
                    world.method_8501(center.method_10069(7, y, x), class_2246.field_10445.method_9564());
                }
            }
        }

        // Open entrances on all four sides
        for (int y = 1; y <= 3; y++) {
            // This must run after the walls, which would otherwise fill these gaps. Only heights 1
            // to 3 are cleared, so a wall block stays above each opening, for example at (0, 4,
            // -7).
            world.method_8501(center.method_10069(0, y, -7), class_2246.field_10124.method_9564());
            world.method_8501(center.method_10069(0, y, 7), class_2246.field_10124.method_9564());
            world.method_8501(center.method_10069(-7, y, 0), class_2246.field_10124.method_9564());
            world.method_8501(center.method_10069(7, y, 0), class_2246.field_10124.method_9564());
        }

        // Ceiling
        for (int x = -7; x <= 7; x++) {
            for (int z = -7; z <= 7; z++) {
                // Filling all 225 cells at height 5 replaces the eye blocks set on top of the
                // pillars.
                world.method_8501(center.method_10069(x, 5, z), class_2246.field_9989.method_9564());
            }
        }

        // Eye blocks on corners and edges of the ceiling
        for (int cx : corners) {
            for (int cz : corners) {
                world.method_8501(center.method_10069(cx, 5, cz), ModBlocks.EYE_BLOCK.method_9564());
            }
            for (int m : middle) {
                world.method_8501(center.method_10069(cx, 5, m), ModBlocks.EYE_BLOCK.method_9564());
                world.method_8501(center.method_10069(m, 5, cx), ModBlocks.EYE_BLOCK.method_9564());
            }
        }

        // Herobrine Altar (Heart of the temple)
        world.method_8501(center.method_10069(0, 2, 3), ModBlocks.HEROBRINE_ALTAR.method_9564());

        // Soul fire around altar (4 corners)
        int[][] altarFire = {{-1, 2}, {1, 2}, {-1, 4}, {1, 4}};
        // With the altar at (0, 2, 3), these four offsets are its diagonal neighbours at the same
        // height.
        for (int[] pos : altarFire) {
            world.method_8501(center.method_10069(pos[0], 2, pos[1]), ModBlocks.SOUL_FIRE_BLOCK.method_9564());
        }

        // Guardian's Chest (loot chest)
        class_2338 chest1Pos = center.method_10069(0, 2, -5);
        world.method_8501(chest1Pos, class_2246.field_10034.method_9564()
                .method_11657(class_2281.field_10768, class_2350.field_11035));
        // The block entity is looked up only after the chest block is placed. If it is not a
        // class_2595, the chest stays empty and the build goes on. The other two chests repeat
        // this pattern.
        if (world.method_8321(chest1Pos) instanceof class_2595 chest) {
            chest.method_5447(0, new class_1799(ModItems.CURSED_BOOK));
            chest.method_5447(1, new class_1799(ModItems.GHOST_DUST, 16));
            chest.method_5447(2, new class_1799(ModItems.AMULET_OF_PROTECTION));
            chest.method_5431();
        }

        // Treasure chest 2
        class_2338 chest2Pos = center.method_10069(5, 2, 0);
        world.method_8501(chest2Pos, class_2246.field_10034.method_9564()
                .method_11657(class_2281.field_10768, class_2350.field_11039));
        if (world.method_8321(chest2Pos) instanceof class_2595 chest) {
            chest.method_5447(0, new class_1799(ModItems.SACRED_RELIC));
            chest.method_5447(1, new class_1799(ModItems.VOID_CRYSTAL, 3));
            chest.method_5447(2, new class_1799(ModItems.DARK_HEART));
            chest.method_5431();
        }

        // Treasure chest 3
        class_2338 chest3Pos = center.method_10069(-5, 2, -5);
        world.method_8501(chest3Pos, class_2246.field_10034.method_9564()
                .method_11657(class_2281.field_10768, class_2350.field_11035));
        if (world.method_8321(chest3Pos) instanceof class_2595 chest) {
            chest.method_5447(0, new class_1799(ModItems.NIGHTMARE_EYE));
            chest.method_5447(1, new class_1799(ModItems.HEROBRINE_TOTEM));
            chest.method_5447(2, new class_1799(ModItems.CURSED_COMPASS));
            chest.method_5431();
        }

        // Nightmare Bed
        world.method_8501(center.method_10069(-4, 2, 4), ModBlocks.NIGHTMARE_BED.method_9564());

        // Soul lanterns around entrances
        world.method_8501(center.method_10069(-1, 3, -7), ModBlocks.SOUL_LANTERN.method_9564());
        world.method_8501(center.method_10069(1, 3, -7), ModBlocks.SOUL_LANTERN.method_9564());
        world.method_8501(center.method_10069(-1, 3, 7), ModBlocks.SOUL_LANTERN.method_9564());
        world.method_8501(center.method_10069(1, 3, 7), ModBlocks.SOUL_LANTERN.method_9564());

        // Weeping Obsidian around the center
        int[][] weepingPos = {{-3, -3}, {3, -3}, {-3, 3}, {3, 3}};
        for (int[] pos : weepingPos) {
            world.method_8501(center.method_10069(pos[0], 1, pos[1]), ModBlocks.WEEPING_OBSIDIAN.method_9564());
        }

        // Blood stone in front of the altar
        world.method_8501(center.method_10069(0, 2, 2), ModBlocks.BLOOD_STONE.method_9564());
        // Together with the stone at (0, 2, 2), this fills the line between the spawner at z 0 and
        // the altar at z 3.
        world.method_8501(center.method_10069(0, 2, 1), ModBlocks.BLOOD_STONE.method_9564());

        // Tombstones (creepy decoration)
        world.method_8501(center.method_10069(6, 2, -6), ModBlocks.TOMBSTONE.method_9564());
        world.method_8501(center.method_10069(-6, 2, 6), ModBlocks.TOMBSTONE.method_9564());

        // Clear the block above the central spawner
        world.method_8501(center.method_10069(0, 2, 0), class_2246.field_10124.method_9564());

        // Ambient particles
        world.method_14199(class_2398.field_11214, center.method_10263(), center.method_10264() + 3,
                center.method_10260(), 100, 5, 5, 5, 0.2);
        world.method_14199(class_2398.field_22246, center.method_10263(), center.method_10264() + 2,
                center.method_10260(), 50, 3, 3, 3, 0.1);
        world.method_14199(class_2398.field_11216, center.method_10263(), center.method_10264() + 1,
                center.method_10260(), 30, 2, 2, 2, 0.05);

        // Intense ambient sounds
        world.method_8396(null, center, ModSounds.LAUGH, class_3419.field_15251, 2.0f, 0.3f);
        world.method_8396(null, center, ModSounds.CHANT, class_3419.field_15251, 1.0f, 0.5f);

        // Message to the player
        if (player != null) {
            player.method_7353(class_2561.method_43470("§4§l☠ A MASSIVE cursed temple rises from the earth! ☠§r")
                    .method_27695(class_124.field_1079, class_124.field_1067), true);
        }

        return true;
    }
}
