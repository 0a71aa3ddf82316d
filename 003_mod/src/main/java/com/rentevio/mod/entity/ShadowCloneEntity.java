/*
 * Implements a hostile class_1588 entity driven from method_5773. On the client it only emits
 * particles through tickClientEffects. On the server each update spends one unit of lifetime and
 * removes the clone through onDespawn when the lifetime runs out. Otherwise it runs timed actions
 * gated on field_6012 being a multiple of set intervals and on two cooldown counters. On death
 * method_6078 bursts on nearby players and may call the static summon up to twice for mini clones
 * that cannot split again. Lifetime, split count and the boss-minion flag persist through
 * method_5652 and method_5749.
 */
package com.rentevio.mod.entity;

import com.rentevio.mod.HerobrineMod;
import com.rentevio.mod.sound.ModSounds;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1394;
import net.minecraft.class_1400;
import net.minecraft.class_1538;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

public class ShadowCloneEntity extends class_1588 {

    /**
     * Tracked data keys registered for this class. method_5693 supplies their defaults, 0 and
     * false, which must exist before isBossMinion or setBossMinion read or write IS_BOSS_MINION.
     */
    private static final class_2940<Integer> CLONE_PHASE =
        class_2945.method_12791(ShadowCloneEntity.class, class_2943.field_13327);
    private static final class_2940<Boolean> IS_BOSS_MINION =
        class_2945.method_12791(ShadowCloneEntity.class, class_2943.field_13323);

    /**
     * Server-side countdown that method_5773 decrements before testing, so the default 600 ends
     * the clone on its 600th server update. method_5749 turns a stored value of zero or less back
     * into 600.
     */
    private int lifetimeTicks = 600;
    /**
     * Blocks repeat teleports. It is set to 200 and then decremented in the same update, so it is
     * 199 afterwards and reaches 0 after 199 more updates; the check can therefore pass again no
     * earlier than the 200th update after a teleport.
     */
    private int teleportCooldown = 0;
    /**
     * Lightning cooldown, decremented before the random check. After a strike sets it to 300, the
     * next strike can come no sooner than 300 updates later.
     */
    private int attackCooldown = 0;
    /**
     * Number of mini clones a death may spawn, further limited to 2 by method_6078. A value of 0
     * disables splitting and is what every mini receives.
     */
    private int splitCount;

    public ShadowCloneEntity(class_1299<? extends class_1588> entityType, class_1937 world) {
        super(entityType, world);
        this.method_5665(class_2561.method_43471("herobrinemod.entity.shadow_clone")
            .method_27695(class_124.field_1064, class_124.field_1056));
        this.method_5880(true);
        this.splitCount = 2;
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(CLONE_PHASE, 0);
        builder.method_56912(IS_BOSS_MINION, false);
    }

    public static class_5132.class_5133 createShadowCloneAttributes() {
        return class_1588.method_26918()
            .method_26868(class_5134.field_23716, 80.0)
            .method_26868(class_5134.field_23719, 0.35)
            .method_26868(class_5134.field_23721, 6.0)
            .method_26868(class_5134.field_23718, 0.5)
            .method_26868(class_5134.field_23717, 64.0)
            .method_26868(class_5134.field_23724, 4.0);
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(1, new class_1366(this, 1.2D, true));
        this.field_6201.method_6277(2, new class_1394(this, 0.8D));
        this.field_6201.method_6277(3, new class_1361(this, class_1657.class, 32.0f));
        this.field_6185.method_6277(1, new class_1400<>(this, class_1657.class, true));
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // All countdown and gameplay logic below runs only where field_9236 is false; the client
        // path emits particles and returns early.
        if (this.method_37908().field_9236) {
            this.tickClientEffects();
            return;
        }

        // Despawn after lifetime
        this.lifetimeTicks--;
        if (this.lifetimeTicks <= 0) {
            this.onDespawn();
            return;
        }

        // Nearby effects
        if (this.field_6012 % 60 == 0) {
            // The box grown by 5.0 gives a coarse candidate list, and the predicate then keeps
            // only those with method_5858 below 25.0, which is 5 squared and matches the box
            // growth.
            List<class_1657> nearby = this.method_37908().method_8390(
                class_1657.class, this.method_5829().method_1014(5.0),
                p -> p.method_5858(this) < 25.0);
            for (class_1657 p : nearby) {
                p.method_6092(new class_1293(class_1294.field_5920, 60, 0, false, true, true));
                p.method_6092(new class_1293(class_1294.field_5909, 40, 0, false, true, true));
            }
        }

        // If it's a boss minion and the boss is nearby, buff itself
        if (this.isBossMinion()) {
            // The HerobrineEntity search runs on every server update of a boss minion, but the
            // three effects are applied only when field_6012 is also a multiple of 100. With no
            // HerobrineEntity inside the box grown by 32, nothing is applied.
            List<HerobrineEntity> herobrine = this.method_37908().method_8390(
                HerobrineEntity.class, this.method_5829().method_1014(32.0), e -> true);
            if (!herobrine.isEmpty()) {
                if (this.field_6012 % 100 == 0) {
                    this.method_6092(new class_1293(
                        class_1294.field_5910, 200, 1, false, false, true));
                    this.method_6092(new class_1293(
                        class_1294.field_5904, 200, 1, false, false, true));
                    this.method_6092(new class_1293(
                        class_1294.field_5924, 200, 0, false, false, true));
                }
            }
        }

        // Teleport near a far-away target
        if (teleportCooldown <= 0 && this.field_6012 % 100 == 0) {
            class_1309 target = this.method_5968();
            // Only a target whose method_5858 exceeds 100.0, the square of 10, triggers a
            // teleport. A null target is skipped and the cooldown stays as it was.
            if (target != null && target.method_5858(this) > 100.0) {
                teleportNear(target);
                teleportCooldown = 200;
            }
        }
        if (teleportCooldown > 0) teleportCooldown--;

        // Occasional lightning strike near the closest player
        if (attackCooldown > 0) attackCooldown--;
        // A strike needs the cooldown at zero and method_43048(200) to return 0. If no class_1657
        // is found within 32, or the world is not a class_3218, nothing is set, so the roll
        // repeats on the next update.
        if (attackCooldown <= 0 && this.method_59922().method_43048(200) == 0) {
            class_1657 target = this.method_37908().method_18460(this, 32.0);
            if (target != null && this.method_37908() instanceof class_3218 sw) {
                class_2338 strikePos = target.method_24515().method_10069(
                    this.method_59922().method_43048(11) - 5, 0, this.method_59922().method_43048(11) - 5);
                class_1538 lightning = class_1299.field_6112.method_5883(sw);
                // When method_5883 yields null only the lightning is skipped; the particles, the
                // SCREECH sound and the 300 cooldown still follow.
                if (lightning != null) {
                    class_243 v = class_243.method_24953(strikePos);
                    lightning.method_23327(v.field_1352, v.field_1351, v.field_1350);
                    lightning.method_29498(false);
                    sw.method_8649(lightning);
                }
                sw.method_14199(class_2398.field_22246, target.method_23317(),
                    target.method_23318() + 1.0, target.method_23321(), 20, 1.0, 1.0, 1.0, 0.1);
                sw.method_8396(null, this.method_24515(), ModSounds.SCREECH,
                    class_3419.field_15251, 0.8f, 0.6f);
                attackCooldown = 300;
            }
        }

        // Ambient whispers
        if (this.field_6012 % 120 == 0) {
            this.method_37908().method_8396(null, this.method_24515(),
                ModSounds.WHISPER, class_3419.field_15251, 0.3f, 0.8f + this.method_59922().method_43057() * 0.4f);
        }

        // Randomly tease players
        if (this.field_6012 % 200 == 0 && this.method_59922().method_43048(5) == 0) {
            // Runs when field_6012 is a multiple of 200 and method_43048(5) returns 0. The 20.0
            // box growth pairs with the 400.0 threshold (20 squared), and each player in range
            // draws its own whisper index.
            List<class_1657> nearby = this.method_37908().method_8390(
                class_1657.class, this.method_5829().method_1014(20.0),
                p -> p.method_5858(this) < 400.0);
            for (class_1657 p : nearby) {
                class_2561[] whispers = new class_2561[]{
                    class_2561.method_43471("herobrinemod.whisper.shadow_move"),
                    class_2561.method_43471("herobrinemod.whisper.breathing"),
                    class_2561.method_43471("herobrinemod.whisper.something_near")
                };
                p.method_7353(whispers[this.method_59922().method_43048(whispers.length)], true);
            }
        }
    }

    /**
     * Client-only particles. A scattered one appears on multiples of 3, with x and z offset by
     * (draw minus 0.5) times 1.2, so a draw of 0.25 gives -0.3. A ring one appears on multiples of
     * 5.
     */
    private void tickClientEffects() {
        if (this.field_6012 % 3 == 0) {
            this.method_37908().method_8406(class_2398.field_22246,
                this.method_23317() + (this.method_59922().method_43058() - 0.5) * 1.2,
                this.method_23318() + this.method_59922().method_43058() * 2.2,
                this.method_23321() + (this.method_59922().method_43058() - 0.5) * 1.2,
                0.0, 0.03, 0.0);
        }
        if (this.field_6012 % 5 == 0) {
            // The angle advances 0.2 per field_6012 step, so emissions 5 steps apart move 1.0
            // radian around a circle of radius 0.8. At field_6012 = 10 the angle is 2.0.
            double angle = (this.field_6012 * 0.2) % (Math.PI * 2);
            double px = this.method_23317() + Math.cos(angle) * 0.8;
            double pz = this.method_23321() + Math.sin(angle) * 0.8;
            this.method_37908().method_8406(class_2398.field_11214, px, this.method_23318() + 0.3, pz, 0.0, 0.02, 0.0);
        }
    }

    /**
     * Moves the clone to a random point around the target and puts it at the column height that
     * method_8624 reports. On a world that is not a class_3218 it returns without moving.
     */
    private void teleportNear(class_1309 target) {
        if (!(this.method_37908() instanceof class_3218 sw)) return;

        double angle = this.method_59922().method_43058() * Math.PI * 2;
        double dist = 3.0 + this.method_59922().method_43058() * 5.0;
        // The int casts truncate toward zero, so -3.7 becomes -3 while 3.7 becomes 3. The + 0.5
        // added later centers the clone in the chosen column.
        int x = (int)(target.method_23317() + Math.cos(angle) * dist);
        int z = (int)(target.method_23321() + Math.sin(angle) * dist);
        int topY = sw.method_8624(class_2902.class_2903.field_13203, x, z);

        // The first burst uses the old coordinates because method_5808 has not run yet; the second
        // burst and the VANISH sound follow at the new spot.
        sw.method_14199(class_2398.field_11237, this.method_23317(), this.method_23318() + 1.0, this.method_23321(),
            15, 0.3, 1.0, 0.3, 0.05);
        this.method_5808(x + 0.5, topY, z + 0.5,
            this.method_59922().method_43057() * 360.0f, 0.0f);
        sw.method_14199(class_2398.field_11214, this.method_23317(), this.method_23318() + 1.0, this.method_23321(),
            15, 0.3, 1.0, 0.3, 0.1);
        sw.method_8396(null, this.method_24515(), ModSounds.VANISH, class_3419.field_15251, 0.6f, 0.5f);
    }

    private void onDespawn() {
        if (this.method_37908() instanceof class_3218 sw) {
            sw.method_14199(class_2398.field_22246, this.method_23317(), this.method_23318() + 1.0, this.method_23321(),
                30, 0.5, 1.5, 0.5, 0.05);
            sw.method_14199(class_2398.field_11214, this.method_23317(), this.method_23318() + 1.0, this.method_23321(),
                20, 0.5, 1.0, 0.5, 0.1);
            sw.method_8396(null, this.method_24515(), ModSounds.VANISH,
                class_3419.field_15251, 0.5f, 0.6f);
        }
        this.method_31472();
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        return super.method_5643(source, amount);
    }

    @Override
    public void method_6078(class_1282 source) {
        super.method_6078(source);
        // Everything after super runs only on a server-side class_3218 world, in this order:
        // particles and SCREECH, the optional split, then the burst on players.
        if (!this.method_37908().field_9236 && this.method_37908() instanceof class_3218 sw) {
            sw.method_14199(class_2398.field_22246, this.method_23317(), this.method_23318() + 1.0, this.method_23321(),
                40, 1.0, 1.5, 1.0, 0.1);
            sw.method_14199(class_2398.field_11221, this.method_23317(), this.method_23318() + 1.0, this.method_23321(),
                2, 0.5, 0.5, 0.5, 0.0);
            sw.method_8396(null, this.method_24515(), ModSounds.SCREECH,
                class_3419.field_15251, 1.0f, 0.4f);

            // Split into mini clones if allowed
            if (splitCount > 0) {
                // Splitting is refused once 8 or more ShadowCloneEntity instances are in the box
                // grown by 100.0. Math.min below also caps spawns at two even if a loaded
                // SplitCount is larger.
                List<ShadowCloneEntity> nearby = sw.method_8390(
                    ShadowCloneEntity.class, this.method_5829().method_1014(100.0), e -> true);
                if (nearby.size() < 8) {
                    for (int i = 0; i < Math.min(splitCount, 2); i++) {
                        // Each mini is offset by a draw minus 2 on x and z, so draws of 0 and 4
                        // give -2 and +2. summon ignores the y and uses the column height instead.
                        // A null result skips that mini, and those created get splitCount 0 so
                        // their own deaths never split.
                        ShadowCloneEntity mini = summon(sw,
                            this.method_24515().method_10069(
                                this.method_59922().method_43048(5) - 2, 0, this.method_59922().method_43048(5) - 2));
                        if (mini != null) {
                            mini.splitCount = 0;
                            mini.method_5665(
                                class_2561.method_43471("herobrinemod.entity.mini_clone")
                                .method_27695(class_124.field_1063, class_124.field_1056));
                        }
                    }
                }
            }

            // Burst on all nearby players
            for (class_1657 p : sw.method_18456()) {
                // Each player in sw.method_18456() is checked, and those with method_5858 below
                // 100.0 (10 squared) get the effect and 3.0 through a source from method_48831.
                if (p.method_5858(this) < 100.0) {
                    p.method_6092(new class_1293(
                        class_1294.field_5919, 40, 0, false, true, true));
                    p.method_5643(this.method_48923().method_48831(), 3.0f);
                }
            }
            sw.method_14199(class_2398.field_11207, this.method_23317(), this.method_23318() + 1.0, this.method_23321(),
                20, 1.5, 1.5, 1.5, 0.1);
        }
    }

    /**
     * Returns null when method_5883 does. Otherwise it centers the clone on the column of pos at
     * the height from method_8624, with yaw method_43057() times 360, adds it to the world, then
     * plays APPEAR with particles one block above.
     */
    public static ShadowCloneEntity summon(class_3218 world, class_2338 pos) {
        ShadowCloneEntity e = HerobrineMod.SHADOW_CLONE_ENTITY_TYPE.method_5883(world);
        if (e == null) return null;
        int topY = world.method_8624(class_2902.class_2903.field_13203, pos.method_10263(), pos.method_10260());
        e.method_5808(pos.method_10263() + 0.5, topY, pos.method_10260() + 0.5,
            world.method_8409().method_43057() * 360.0f, 0.0f);
        world.method_8649(e);
        world.method_8396(null, pos, ModSounds.APPEAR, class_3419.field_15251, 0.6f, 0.8f);
        world.method_14199(class_2398.field_11214, pos.method_10263() + 0.5, topY + 1.0, pos.method_10260() + 0.5,
            20, 0.5, 1.0, 0.5, 0.1);
        return e;
    }

    public int getLifetimeTicks() { return lifetimeTicks; }
    public void setLifetimeTicks(int ticks) { this.lifetimeTicks = ticks; }
    public boolean isBossMinion() { return this.field_6011.method_12789(IS_BOSS_MINION); }
    public void setBossMinion(boolean bossMinion) { this.field_6011.method_12778(IS_BOSS_MINION, bossMinion); }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10569("LifetimeTicks", lifetimeTicks);
        nbt.method_10569("SplitCount", splitCount);
        nbt.method_10556("BossMinion", isBossMinion());
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        this.lifetimeTicks = nbt.method_10550("LifetimeTicks");
        // A zero or negative stored lifetime is replaced by 600, so a clone is never loaded
        // already expired. SplitCount below is taken as stored, so a loaded mini keeps 0.
        if (this.lifetimeTicks <= 0) this.lifetimeTicks = 600;
        this.splitCount = nbt.method_10550("SplitCount");
        this.setBossMinion(nbt.method_10577("BossMinion"));
    }

    public boolean method_5974(double distanceSquared) { return false; }
}
