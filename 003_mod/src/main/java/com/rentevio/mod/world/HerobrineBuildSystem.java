/*
 * Places one small random structure 15 to 30 blocks from a given position, at ground height.
 * buildNearPlayer works out the base from a random distance and angle and takes its y from the
 * world heightmap. It then dispatches to one of five builders, handing each the same world, base
 * and random source, and logs the type and coordinates. Each builder writes blocks with
 * method_8501 at offsets from the base, overwriting whatever occupies those positions, and most
 * end with a particle burst.
 */
package com.rentevio.mod.world;

import com.rentevio.mod.HerobrineMod;
import com.rentevio.mod.block.ModBlocks;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2595;
import net.minecraft.class_2902;
import net.minecraft.class_3218;

public class HerobrineBuildSystem {
    
    public static void buildNearPlayer(class_3218 world, class_2338 playerPos) {
        ThreadLocalRandom rand = ThreadLocalRandom.current();
        
        // Randomly pick a build type
        int type = rand.nextInt(5) + 1;
        
        // Offset from player by 15-30 blocks in a random direction
        int dist = 15 + rand.nextInt(16);
        // dist is 15–30 and the angle is a whole number of degrees from 0 to 359. The casts below
        // truncate toward zero: dist 20 at angle 90 gives cos≈0 → 0 and sin=1 → 20, so the base
        // lands 20 blocks along +z.
        int angle = rand.nextInt(360);
        double rad = Math.toRadians(angle);
        int bx = playerPos.method_10263() + (int)(Math.cos(rad) * dist);
        int bz = playerPos.method_10260() + (int)(Math.sin(rad) * dist);
        // y comes from the heightmap column at the new x and z, not from the player's height, so
        // the structure sits on that column's surface.
        int by = world.method_8624(class_2902.class_2903.field_13197, bx, bz);
        
        class_2338 base = new class_2338(bx, by, bz);
        
        switch (type) {
            case 1 -> buildLeaflessTree(world, base, rand);
            case 2 -> buildTunnel(world, base, rand);
            case 3 -> buildEerieSign(world, base, rand);
            case 4 -> buildSmallShrine(world, base, rand);
            case 5 -> buildRedstoneCross(world, base, rand);
        }
        
        HerobrineMod.LOGGER.info("[Herobrine] Built structure type {} at [{}, {}, {}].", type, base.method_10263(), base.method_10264(), base.method_10260());
    }
    
    // ─── Arbre sans feuilles hanté ──────────────────────────────────────
    private static void buildLeaflessTree(class_3218 world, 
            class_2338 base, ThreadLocalRandom rand) {
        // The trunk is 4–6 blocks tall and starts at the base itself, replacing the base block.
        // The particles appear just above the top log.
        int height = 4 + rand.nextInt(3);
        
        // Trunk of haunted logs
        for (int y = 0; y < height; y++) {
            world.method_8501(base.method_10086(y), ModBlocks.HAUNTED_LOG.method_9564());
        }
        
        // Particles at the top (no leaves!)
        world.method_14199(class_2398.field_22246,
            base.method_10263() + 0.5, base.method_10264() + height + 0.5, base.method_10260() + 0.5,
            10, 0.5, 0.5, 0.5, 0.02);
    }
    
    // ─── Tunnel souterrain maudit ───────────────────────────────────────
    private static void buildTunnel(class_3218 world,
            class_2338 base, ThreadLocalRandom rand) {
        // Length is 5–14. Each pass clears a 2x2 layer and lays a floor one below it, and the next
        // pass clears that floor again. So only the floor under the last layer, at −length,
        // survives, and the marker placed after the loop replaces one of those four blocks. With
        // length 5, air fills y 0 to −4 and the floor stays at −5.
        int length = 5 + rand.nextInt(10);
        
        // Dig a 2x2 shaft downward
        for (int y = 0; y < length; y++) {
            world.method_8501(base.method_10086(-y), class_2246.field_10124.method_9564());
            world.method_8501(base.method_10069(1, -y, 0), class_2246.field_10124.method_9564());
            world.method_8501(base.method_10069(0, -y, 1), class_2246.field_10124.method_9564());
            world.method_8501(base.method_10069(1, -y, 1), class_2246.field_10124.method_9564());
            // Floor one block below
            world.method_8501(base.method_10086(-y - 1), ModBlocks.CURSED_STONE.method_9564());
            world.method_8501(base.method_10069(1, -y - 1, 0), ModBlocks.CURSED_STONE.method_9564());
            world.method_8501(base.method_10069(0, -y - 1, 1), ModBlocks.CURSED_STONE.method_9564());
            world.method_8501(base.method_10069(1, -y - 1, 1), ModBlocks.CURSED_STONE.method_9564());
            
            // Cursed torch every 3 blocks
            if (y > 0 && y % 3 == 0) {
                world.method_8501(base.method_10069(-1, -y, 0), ModBlocks.CURSED_TORCH.method_9564());
            }
        }
        
        // Marker at the end
        world.method_8501(base.method_10086(-length), class_2246.field_10523.method_9564());
    }
    
    // ─── Panneau hanté ──────────────────────────────────────────────────
    private static void buildEerieSign(class_3218 world,
            class_2338 base, ThreadLocalRandom rand) {
        // Simple post with haunted sign
        world.method_8501(base.method_10086(1), class_2246.field_10620.method_9564());
        // The post sits one above the base and this block sits on top of it at two; the particles
        // are centred at that level.
        world.method_8501(base.method_10086(2), ModBlocks.HAUNTED_SIGN.method_9564());
        
        // Withered grass at the base
        world.method_8501(base, ModBlocks.WITHERED_GRASS.method_9564());
        
        world.method_14199(class_2398.field_22246,
            base.method_10263() + 0.5, base.method_10264() + 2.5, base.method_10260() + 0.5,
            5, 0.3, 0.5, 0.3, 0.01);
    }
    
    // ─── Mini shrine ────────────────────────────────────────────────────
    private static void buildSmallShrine(class_3218 world,
            class_2338 base, ThreadLocalRandom rand) {
        // 3x3 platform
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                // The platform replaces the surface blocks at base level. The corner pillars rise
                // two blocks above its corners, with torches on the third level.
                world.method_8501(base.method_10069(x, 0, z), ModBlocks.CURSED_STONE.method_9564());
            }
        }
        
        // Pillars
        world.method_8501(base.method_10069(-1, 1, -1), ModBlocks.CURSED_BRICKS.method_9564());
        world.method_8501(base.method_10069(1, 1, -1), ModBlocks.CURSED_BRICKS.method_9564());
        world.method_8501(base.method_10069(-1, 1, 1), ModBlocks.CURSED_BRICKS.method_9564());
        world.method_8501(base.method_10069(1, 1, 1), ModBlocks.CURSED_BRICKS.method_9564());
        
        world.method_8501(base.method_10069(-1, 2, -1), ModBlocks.CURSED_BRICKS.method_9564());
        world.method_8501(base.method_10069(1, 2, -1), ModBlocks.CURSED_BRICKS.method_9564());
        world.method_8501(base.method_10069(-1, 2, 1), ModBlocks.CURSED_BRICKS.method_9564());
        world.method_8501(base.method_10069(1, 2, 1), ModBlocks.CURSED_BRICKS.method_9564());
        
        // Torches on the pillar tops
        world.method_8501(base.method_10069(-1, 3, -1), ModBlocks.CURSED_TORCH.method_9564());
        world.method_8501(base.method_10069(1, 3, -1), ModBlocks.CURSED_TORCH.method_9564());
        world.method_8501(base.method_10069(-1, 3, 1), ModBlocks.CURSED_TORCH.method_9564());
        world.method_8501(base.method_10069(1, 3, 1), ModBlocks.CURSED_TORCH.method_9564());
        
        // Chest in center
        class_2338 chestPos = base.method_10069(0, 1, 0);
        // The block entity is fetched only after the block is placed. The instanceof pattern skips
        // filling when no class_2595 is there; otherwise slots 0–2 get fixed stacks.
        world.method_8501(chestPos, class_2246.field_10034.method_9564());
        if (world.method_8321(chestPos) instanceof class_2595 chest) {
            chest.method_5447(0, new class_1799(class_1802.field_8606, 3));
            chest.method_5447(1, new class_1799(class_1802.field_8713, 5));
            chest.method_5447(2, new class_1799(class_1802.field_8725, 2));
        }
        
        world.method_14199(class_2398.field_22246,
            base.method_10263() + 0.5, base.method_10264() + 1.5, base.method_10260() + 0.5,
            20, 1.5, 1.5, 1.5, 0.05);
    }
    
    // ─── Croix ──────────────────────────────────────────────────────────
    private static void buildRedstoneCross(class_3218 world,
            class_2338 base, ThreadLocalRandom rand) {
        // Cross-shaped path
        for (int i = -2; i <= 2; i++) {
            // Each pass places one arm block along x and one along z, one above the base. The
            // centre is written twice (at i = 0) before the line below overwrites it with a
            // different block.
            world.method_8501(base.method_10069(i, 1, 0), class_2246.field_10523.method_9564());
            world.method_8501(base.method_10069(0, 1, i), class_2246.field_10523.method_9564());
        }
        
        // Center block
        world.method_8501(base.method_10086(1), class_2246.field_10171.method_9564());
        
        world.method_14199(class_2398.field_22246,
            base.method_10263() + 0.5, base.method_10264() + 1.5, base.method_10260() + 0.5,
            15, 2.5, 1.0, 2.5, 0.03);
    }
}
