package com.rentevio.mod.block;

import com.rentevio.mod.HerobrineMod;
import com.rentevio.mod.entity.HerobrineEntity;
import com.rentevio.mod.entity.ShadowCloneEntity;
import com.rentevio.mod.sound.ModSounds;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1588;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3419;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

/**
 * Cursed Spawner — a haunting spawner that periodically summons shadow
 * clones and vanilla hostile mobs around itself.
 *
 * Behaviour:
 *   - Shadow clones are spawned first, up to a cap of nearby clones
 *   - Vanilla hostile mobs are spawned at random, up to a cap of nearby hostiles
 *   - Eerie particles, laughing and chanting sounds
 */
public class CursedSpawnerBlock extends class_2248 {
    private static final int MAX_SHADOW_CLONES = 3;
    private static final int MAX_HOSTILE_MOBS = 6;
    private static final int SPAWN_RADIUS = 8;

    public CursedSpawnerBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {
        super.method_9615(state, world, pos, oldState, notify);
        if (!world.field_9236) {
            // The first check uses a fixed 200 delay. Later cycles use 300 plus a random draw.
            world.method_39279(pos, this, 200); // First spawn check
        }
    }

    /**
     * Both caps count the entities in the columns up to SPAWN_RADIUS blocks off in X and Z, from
     * the world's bottom to its top, since clones and mobs are put at the surface height of such a
     * column.
     */
    @Override
    public void method_9588(class_2680 state, class_3218 world, class_2338 pos,
                            class_5819 random) {
        // Rescheduling first keeps the cycle alive if anything below throws. A draw of 0 gives 300
        // and a draw of 100 gives 400.
        world.method_39279(pos, this, 300 + random.method_43048(200)); // 15-25 second cycle

        class_238 spawnArea = new class_238(pos.method_10263() - SPAWN_RADIUS, world.method_31607(), pos.method_10260() - SPAWN_RADIUS,
                pos.method_10263() + SPAWN_RADIUS + 1, world.method_31600(), pos.method_10260() + SPAWN_RADIUS + 1);

        // ── Check existing shadow clones near spawner ──
        long existingClones = world.method_18198(
                HerobrineMod.SHADOW_CLONE_ENTITY_TYPE,
                e -> e.method_5829().method_994(spawnArea)).size();

        // ── Spawn shadow clone (priority) ──
        if (existingClones < MAX_SHADOW_CLONES) {
            // The bound is 17. A draw of 0 gives -8 and 16 gives +8, so X and Z stay within
            // SPAWN_RADIUS of the spawner.
            class_2338 spawnPos = pos.method_10069(
                    random.method_43048(SPAWN_RADIUS * 2 + 1) - SPAWN_RADIUS,
                    random.method_43048(3),
                    random.method_43048(SPAWN_RADIUS * 2 + 1) - SPAWN_RADIUS
            );
            // Y is replaced by the method_8624 value for this column, so the Y draw above is
            // discarded.
            spawnPos = new class_2338(spawnPos.method_10263(),
                    world.method_8624(class_2902.class_2903.field_13202,
                            spawnPos.method_10263(), spawnPos.method_10260()),
                    spawnPos.method_10260());

            ShadowCloneEntity clone = ShadowCloneEntity.summon(world, spawnPos);
            // If summon returns null, nothing below runs and there is no retry until the next
            // cycle.
            if (clone != null) {
                clone.setBossMinion(true);
                clone.setLifetimeTicks(1800);
                world.method_14199(class_2398.field_11214,
                        spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 0.5, spawnPos.method_10260() + 0.5,
                        30, 1.0, 1.5, 1.0, 0.2);
                world.method_14199(class_2398.field_22246,
                        pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
                        20, 0.5, 1.0, 0.5, 0.1);
                world.method_8396(null, spawnPos, ModSounds.LAUGH, class_3419.field_15251, 0.8f, 0.4f);
            }
        }

        // ── Spawn regular mobs (lower frequency) ──
        long existingHostile = 0;
        // This counts class_1588 entities in the box, leaving out HerobrineEntity and
        // ShadowCloneEntity, so clones never use up MAX_HOSTILE_MOBS.
        for (class_1297 entity : world.method_8335(null, spawnArea)) {
            if (entity instanceof class_1588 && !(entity instanceof HerobrineEntity)
                    && !(entity instanceof ShadowCloneEntity)) {
                existingHostile++;
            }
        }

        // This branch is independent of the clone branch, and each cap is checked once, so one
        // call spawns at most one clone and one mob.
        if (existingHostile < MAX_HOSTILE_MOBS && random.method_43056()) {
            // Randomly spawn a vanilla hostile mob type
            class_1299<?>[] hostileTypes = {
                    class_1299.field_6051, class_1299.field_6137, class_1299.field_6046,
                    class_1299.field_6079, class_1299.field_6091
            };
            class_1299<?> type = hostileTypes[random.method_43048(hostileTypes.length)];

            class_2338 spawnPos = pos.method_10069(
                    random.method_43048(SPAWN_RADIUS * 2 + 1) - SPAWN_RADIUS,
                    random.method_43048(3),
                    random.method_43048(SPAWN_RADIUS * 2 + 1) - SPAWN_RADIUS
            );
            spawnPos = new class_2338(spawnPos.method_10263(),
                    world.method_8624(class_2902.class_2903.field_13202,
                            spawnPos.method_10263(), spawnPos.method_10260()),
                    spawnPos.method_10260());

            // Any exception from creating or adding the entity is swallowed, and the particles and
            // chant below still run. A created entity that is not a class_1588 is never added.
            try {
                class_1297 entity = type.method_5883(world);
                if (entity instanceof class_1588 mob) {
                    // The mob goes one block above the column height, centred with +0.5 in X and
                    // Z.
                    mob.method_5814(spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1, spawnPos.method_10260() + 0.5);
                    world.method_30736(mob);
                    world.method_14199(class_2398.field_22246,
                            spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1, spawnPos.method_10260() + 0.5,
                            10, 0.5, 0.5, 0.5, 0.05);
                }
            } catch (Exception e) {
                // Entity creation failed, skip
            }
        }

        // ── Ambient particles on spawner ──
        world.method_14199(class_2398.field_11216,
                pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
                2, 0.3, 0.5, 0.3, 0.01);

        // Occasional chant sound
        if (random.method_43057() < 0.3f) {
            world.method_8396(null, pos, ModSounds.CHANT, class_3419.field_15251,
                    0.3f, 0.5f + random.method_43057() * 0.3f);
        }
    }

    // Enable random ticks for the ambient particles below
    @Override
    public boolean method_9542(class_2680 state) {
        return true;
    }

    @Override
    public void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        // Eerie particles
        world.method_14199(class_2398.field_11216,
                pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
                1, 0.3, 0.5, 0.3, 0.01);
    }
}
