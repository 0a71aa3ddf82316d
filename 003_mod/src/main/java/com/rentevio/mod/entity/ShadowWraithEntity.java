/*
 * Implements a short-lived class_1588 entity whose remaining lifetime is held in the tracked
 * LIFETIME value. On the server, method_5773 spends one unit per update, emits particles, hurts
 * players pressed against it, sinks it near the end and sometimes whispers, then removes it
 * through onDespawn once LIFETIME is zero; the client only draws particles. Two inner goals steer
 * it: FlyTargetGoal sets velocity toward the nearest player within 64, and FlyAttackGoal hits one
 * within 3.5 on a 40-call cooldown. The static summon creates, names and announces a wraith.
 */
package com.rentevio.mod.entity;

import com.rentevio.mod.HerobrineMod;

import java.util.EnumSet;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1352;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

public class ShadowWraithEntity extends class_1588 {

    /**
     * Remaining lifetime, defaulted to MAX_LIFETIME by method_5693 and saved as WraithLifetime.
     */
    private static final class_2940<Integer> LIFETIME =
        class_2945.method_12791(ShadowWraithEntity.class, class_2943.field_13327);

    // Lifetime in ticks (~30 seconds)
    private static final int MAX_LIFETIME = 600;

    public ShadowWraithEntity(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
        this.field_5960 = true;     // phases through blocks
        this.method_5875(true);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(LIFETIME, MAX_LIFETIME);
    }

    @Override
    protected void method_5959() {
        // Both goals report method_6264 true on every check and register different class_4134
        // flags in their constructors.
        this.field_6201.method_6277(1, new FlyTargetGoal());
        this.field_6201.method_6277(2, new FlyAttackGoal());
    }

    public static class_5132.class_5133 createShadowWraithAttributes() {
        return class_1588.method_26918()
            .method_26868(class_5134.field_23716, 40.0)
            .method_26868(class_5134.field_23721, 8.0)
            .method_26868(class_5134.field_23719, 0.5)
            .method_26868(class_5134.field_23717, 64.0);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Gameplay logic below runs only where field_9236 is false; the client path draws
        // particles and returns.
        if (this.method_37908().field_9236) {
            this.tickClientEffects();
            return;
        }

        // Lifetime countdown
        int life = this.field_6011.method_12789(LIFETIME);
        // The value is tested before it is lowered, so from 600 the wraith reaches 0 on its 600th
        // server update and is removed on the 601st.
        if (life <= 0) {
            this.onDespawn();
            return;
        }
        this.field_6011.method_12778(LIFETIME, life - 1);

        // Particle aura
        if (this.field_6012 % 3 == 0 && method_37908() instanceof class_3218 sw) {
            sw.method_14199(class_2398.field_22246, this.method_23317(), this.method_23318() + 0.5, this.method_23321(),
                2, 0.3, 0.3, 0.3, 0.02);
            sw.method_14199(class_2398.field_11251, this.method_23317(), this.method_23318(), this.method_23321(),
                1, 0.2, 0.2, 0.2, 0.01);
        }

        // Damage nearby players on contact
        if (this.field_6012 % 10 == 0) {
            // A player is hurt only if its position lies inside the box grown by 1.5 and
            // method_5739 is also below 3.0. The check runs only when field_6012 is a multiple of
            // 10.
            class_238 box = this.method_5829().method_1014(1.5);
            for (class_1657 player : this.method_37908().method_18456()) {
                if (box.method_1006(player.method_19538()) && player.method_5739(this) < 3.0) {
                    player.method_5643(this.method_48923().method_48812(this), 6.0f);
                    player.method_6092(new class_1293(
                        class_1294.field_5919, 60, 0, false, true, true));
                    player.method_6092(new class_1293(
                        class_1294.field_5909, 40, 1, false, true, true));
                }
            }
        }

        // Sink downward as lifetime runs out
        if (life < 60 && this.field_6012 % 4 < 2) {
            // Uses the value read before the decrement. For life 59 down to 1 the wraith drops 0.5
            // whenever field_6012 % 4 is 0 or 1.
            this.method_5814(this.method_23317(), this.method_23318() - 0.5, this.method_23321());
        }

        // Occasional tease
        if (this.field_6012 % 150 == 0 && this.method_59922().method_43048(3) == 0) {
            // Runs when field_6012 is a multiple of 150 and method_43048(3) returns 0. Only the
            // single closest player within 20 gets a whisper, and nothing happens if method_18460
            // finds none.
            class_1657 closest = this.method_37908().method_18460(this, 20.0);
            if (closest != null) {
                class_2561[] whispers = new class_2561[]{
                    class_2561.method_43471("herobrinemod.whisper.shadow_move")
                        .method_27695(class_124.field_1063, class_124.field_1056),
                    class_2561.method_43471("herobrinemod.whisper.something_near")
                        .method_27695(class_124.field_1063, class_124.field_1056),
                    class_2561.method_43470("...behind you...")
                        .method_27695(class_124.field_1063, class_124.field_1056)
                };
                closest.method_7353(whispers[this.method_59922().method_43048(whispers.length)], true);
            }
        }
    }

    /**
     * Client particles: a scattered one on multiples of 3 with x and z offset by (draw minus 0.5)
     * times 0.8, and a ring one on multiples of 6.
     */
    private void tickClientEffects() {
        if (this.field_6012 % 3 == 0) {
            this.method_37908().method_8406(class_2398.field_22246,
                this.method_23317() + (this.method_59922().method_43058() - 0.5) * 0.8,
                this.method_23318() + this.method_59922().method_43058() * 1.8,
                this.method_23321() + (this.method_59922().method_43058() - 0.5) * 0.8,
                0.0, 0.02, 0.0);
        }
        if (this.field_6012 % 6 == 0) {
            // The angle advances 0.15 per field_6012 step, so emissions 6 steps apart move 0.9
            // radian around a radius of 0.6. At field_6012 = 12 the angle is 1.8.
            double angle = (this.field_6012 * 0.15) % (Math.PI * 2);
            double px = this.method_23317() + Math.cos(angle) * 0.6;
            double pz = this.method_23321() + Math.sin(angle) * 0.6;
            this.method_37908().method_8406(class_2398.field_23190,
                px, this.method_23318() + 0.5, pz, 0.0, 0.01, 0.0);
        }
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        return super.method_5643(source, amount);
    }

    @Override
    public void method_6078(class_1282 source) {
        super.method_6078(source);
        // Runs only on a server-side class_3218 world, after super. It then hurts every player
        // whose method_5858 is below 64.0 (8 squared) by 2.0 through method_48831.
        if (!this.method_37908().field_9236 && this.method_37908() instanceof class_3218 sw) {
            sw.method_14199(class_2398.field_22246, this.method_23317(), this.method_23318() + 1.0, this.method_23321(),
                40, 1.0, 1.5, 1.0, 0.1);
            sw.method_14199(class_2398.field_11221, this.method_23317(), this.method_23318() + 1.0, this.method_23321(),
                2, 0.5, 0.5, 0.5, 0.0);
            sw.method_8396(null, this.method_24515(), class_3417.field_14964,
                class_3419.field_15251, 0.8f, 0.4f);

            // Burst on all nearby players
            for (class_1657 p : sw.method_18456()) {
                if (p.method_5858(this) < 64.0) {
                    p.method_6092(new class_1293(
                        class_1294.field_5919, 60, 0, false, true, true));
                    p.method_5643(this.method_48923().method_48831(), 2.0f);
                }
            }
        }
    }

    public boolean method_5810() { return false; }

    private void onDespawn() {
        if (this.method_37908() instanceof class_3218 sw) {
            sw.method_14199(class_2398.field_22246, this.method_23317(), this.method_23318() + 1.0, this.method_23321(),
                30, 0.5, 1.5, 0.5, 0.05);
            sw.method_14199(class_2398.field_11251, this.method_23317(), this.method_23318() + 1.0, this.method_23321(),
                10, 0.5, 1.0, 0.5, 0.02);
            sw.method_8396(null, this.method_24515(), class_3417.field_14964,
                class_3419.field_15251, 0.5f, 0.6f);
        }
        this.method_31472();
    }

    /**
     * Unlike the clone's summon, this keeps the y of pos and places the wraith 1.0 above it with
     * no height lookup. It returns null when method_5883 yields null.
     */
    public static ShadowWraithEntity summon(class_3218 world, class_2338 pos) {
        ShadowWraithEntity e = HerobrineMod.SHADOW_WRAITH_ENTITY_TYPE.method_5883(world);
        if (e == null) return null;
        e.method_5808(pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
            world.method_8409().method_43057() * 360.0f, 0.0f);
        // The name and method_5880(true) are applied here rather than in the constructor, so
        // wraiths created by other paths do not get them from this code.
        e.method_5665(class_2561.method_43471("herobrinemod.entity.shadow_wraith")
            .method_27695(class_124.field_1064, class_124.field_1056));
        e.method_5880(true);
        world.method_8649(e);
        world.method_8396(null, pos, class_3417.field_14812,
            class_3419.field_15251, 0.6f, 0.3f);
        world.method_14199(class_2398.field_22246, pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
            20, 0.5, 1.0, 0.5, 0.1);
        world.method_14199(class_2398.field_23190, pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
            15, 0.3, 0.8, 0.3, 0.15);
        return e;
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10569("WraithLifetime", this.field_6011.method_12789(LIFETIME));
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        int life = nbt.method_10550("WraithLifetime");
        // A stored value of zero or less leaves the tracked LIFETIME as it already is, which is
        // the 600 from method_5693 unless something changed it.
        if (life > 0) this.field_6011.method_12778(LIFETIME, life);
    }

    // ─── AI Goals ─────────────────────────────────────────────────────────────

    private class FlyTargetGoal extends class_1352 {
        /**
         * Claims the field_18405 flag. Its method_6268 looks up the nearest player within 64
         * afresh on each call and does nothing when there is none.
         */
        public FlyTargetGoal() {
            this.method_6265(EnumSet.of(class_1352.class_4134.field_18405));
        }

        @Override
        public boolean method_6264() { return true; }

        @Override
        public void method_6268() {
            class_1657 target = ShadowWraithEntity.this.method_37908()
                .method_18460(ShadowWraithEntity.this, 64.0);
            if (target == null) return;

            // Aims one unit above the target's position, then normalizes so that the speed comes
            // from the 0.4 factor alone.
            class_243 dir = target.method_19538()
                .method_1031(0, 1, 0)
                .method_1020(ShadowWraithEntity.this.method_19538())
                .method_1029();

            class_243 vel = dir.method_1021(0.4);
            ShadowWraithEntity.this.method_18799(vel);
            // Yaw in degrees from atan2(-x, z) of the direction: a target straight along +z gives
            // 0, and one along +x gives -90.
            ShadowWraithEntity.this.method_36456(
                (float) Math.toDegrees(Math.atan2(-dir.field_1352, dir.field_1350)));

            // Gentle bobbing
            double wobble = Math.sin(ShadowWraithEntity.this.field_6012 * 0.3) * 0.15;
            // Adds sin(field_6012 * 0.3) * 0.15 vertically after the velocity is set, so the
            // wobble swings between -0.15 and +0.15 on top of the chase.
            ShadowWraithEntity.this.method_5762(0, wobble, 0);
        }
    }

    private class FlyAttackGoal extends class_1352 {
        private int attackCooldown = 0;

        public FlyAttackGoal() {
            this.method_6265(EnumSet.of(class_1352.class_4134.field_18406));
        }

        @Override
        public boolean method_6264() { return true; }

        @Override
        public void method_6268() {
            // While counting down, the goal returns early. After an attack sets 40, the next 40
            // calls only decrement, so the next hit can land on the 41st call.
            if (attackCooldown > 0) { attackCooldown--; return; }

            // Reach is only 3.5 from the nearest player. With nobody in reach the cooldown stays
            // at 0 and the search repeats on the next call.
            class_1657 target = ShadowWraithEntity.this.method_37908()
                .method_18460(ShadowWraithEntity.this, 3.5);
            if (target == null) return;

            target.method_5643(
                ShadowWraithEntity.this.method_48923().method_48812(ShadowWraithEntity.this), 8.0f);
            target.method_6092(new class_1293(
                class_1294.field_5920, 100, 0, false, true, true));
            target.method_6092(new class_1293(
                class_1294.field_38092, 60, 0, false, true, true));

            if (target.method_37908() instanceof class_3218 sw) {
                sw.method_14199(class_2398.field_22246,
                    target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 15, 0.5, 0.5, 0.5, 0.1);
                sw.method_43128(null, target.method_23317(), target.method_23318(), target.method_23321(),
                    class_3417.field_15115, class_3419.field_15248, 1.0f, 0.5f);
            }

            attackCooldown = 40;
        }
    }
}
