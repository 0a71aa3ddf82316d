/*
 * Runs the boss's close-combat behaviour against the nearest living player within 64 blocks once
 * the mob reaches the nightmare phase. Each tick first counts down the cooldown fields it shares
 * with the attack methods. It then picks a chase speed from health and phase, repaths and strafes
 * at mid range. Next it rolls for melee, whirlwind, dash, beam, flight dive and ambush in that
 * fixed order, and the tick sets each attack's cooldown after it fires. The combo counter is
 * raised by melee and dash hits and is cleared by distance in the tick or by the sixth melee hit.
 */
package com.rentevio.mod.entity.ai;

import com.rentevio.mod.entity.HerobrineEntity;
import com.rentevio.mod.sound.ModSounds;

import java.util.EnumSet;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1352;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public class HerobrineCombatGoal extends class_1352 {

    private final HerobrineEntity mob;
    /**
     * Player being fought; it is checked for null and life before the tick or any attack method
     * touches it.
     */
    private class_1657 target;
    /**
     * Either +1 or -1; flipping the sign swaps the side the mob circles toward.
     */
    private int strafeDir = 1;
    private int strafeTimer = 0;
    private int meleeCooldown = 0;
    /**
     * Consecutive hits landed by melee or dash; it raises melee damage and unlocks extra effects
     * at 3, 5 and 6.
     */
    private int comboCount = 0;
    /**
     * dashTimer, beamTimer, flightTimer and ambushTimer, like meleeCooldown, drop by one per tick,
     * and their attack may fire only at zero or below.
     */
    private int dashTimer = 0;
    private int beamTimer = 0;
    private int flightTimer = 0;
    /**
     * Ticks until the chase path is rebuilt. It is decremented without a floor and reset to 20
     * after each rebuild; dash and ambush set it to 0 to force a rebuild on the next tick.
     */
    private int pathRecalcTimer = 0;
    private int ambushTimer = 0;

    /**
     * Base cooldowns in ticks. Melee, beam and dash are halved with integer division when enraged,
     * so MELEE_CD becomes 12, BEAM_CD 50 and DASH_CD 100.
     */
    private static final int MELEE_CD = 25;
    private static final int BEAM_CD = 100;
    private static final int DASH_CD = 200;
    private static final int FLIGHT_CD = 400;

    public HerobrineCombatGoal(HerobrineEntity mob) {
        this.mob = mob;
        // Reserves three control flags, so other goals needing any of them are paused while this
        // one runs.
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18406, class_1352.class_4134.field_18405,
                class_1352.class_4134.field_18407));
    }

    @Override
    public boolean method_6264() {
        // Below the nightmare phase this goal never starts.
        if (mob.getPhase() < HerobrineEntity.PHASE_NIGHTMARE) return false;
        // Only the nearest player within 64 blocks is considered, and a dead one doesn't count.
        class_1657 closest = mob.method_37908().method_18460(mob, 64);
        if (closest != null && closest.method_5805()) {
            target = closest;
            return true;
        }
        return false;
    }

    @Override
    public boolean method_6266() {
        if (target == null || !target.method_5805()) return false;
        // 4096 is 64 squared, so the fight ends once the target is more than 64 blocks away, the
        // same radius used to start.
        return mob.method_5858(target) < 4096;
    }

    @Override
    public boolean method_6267() {
        // Lets higher-priority goals interrupt the fight.
        return true;
    }

    @Override
    public void method_6269() {
        // Looks up the nearest player again; if none is found the target is null and the continue
        // check ends the goal. Zeroing the timer forces a fresh path on the first tick.
        target = mob.method_37908().method_18460(mob, 64);
        pathRecalcTimer = 0;
    }

    @Override
    public void method_6270() {
        target = null;
        // Stops navigation, so the mob doesn't keep walking toward a player it no longer fights.
        mob.method_5942().method_6340();
    }

    @Override
    public void method_6268() {
        // The attack methods use the target and a server world without checks of their own, so
        // both are confirmed here first.
        if (target == null || !target.method_5805()) return;
        if (!(mob.method_37908() instanceof class_3218 sw)) return;

        // Each cooldown drops by one here, before any attack check reads it.
        if (meleeCooldown > 0) meleeCooldown--;
        if (dashTimer > 0) dashTimer--;
        if (beamTimer > 0) beamTimer--;
        if (flightTimer > 0) flightTimer--;
        if (ambushTimer > 0) ambushTimer--;

        double distSq = mob.method_5858(target);
        double dist = Math.sqrt(distSq);
        float bossHP = mob.getBossHealth();
        float hpPercent = bossHP / HerobrineEntity.BOSS_MAX_HEALTH;
        // Enraged below a quarter of BOSS_MAX_HEALTH; for example, health at 24% of the maximum
        // gives 0.24 and turns rage on.
        boolean enraged = hpPercent < 0.25f;

        // Speed passed to navigation: 0.36 when enraged, otherwise 0.30 from the boss phase on and
        // 0.25 before it.
        double chaseSpeed = enraged ? 0.36 : (mob.getPhase() >= HerobrineEntity.PHASE_BOSS ? 0.30 : 0.25);

        // Enraged effects
        if (enraged && mob.field_6012 % 20 == 0) {
            // While enraged, three 80-tick effects are reapplied every 20 ticks of the mob's age,
            // so they are refreshed long before they could run out.
            mob.method_6092(new class_1293(class_1294.field_5904, 80, 3, false, false, true));
            mob.method_6092(new class_1293(class_1294.field_5910, 80, 2, false, false, true));
            mob.method_6092(new class_1293(class_1294.field_5907, 80, 1, false, false, true));
        }

        // Smart pathfinding — recalculate path periodically or when idle
        pathRecalcTimer--;
        // A new path is requested when navigation is idle or the 20-tick timer has run down. No
        // path is requested within 2 blocks, where melee range takes over.
        boolean needsNewPath = mob.method_5942().method_6357() || pathRecalcTimer <= 0;
        if (needsNewPath && dist > 2.0) {
            mob.method_5942().method_6335(target, (float) chaseSpeed);
            pathRecalcTimer = 20;
        }

        // Aggressive strafing at mid range
        if (dist > 4.0 && dist < 14.0) {
            strafeTimer++;
            // The side flips after 41 ticks of mid-range strafing, or after 21 when enraged. The
            // counter keeps its value while the target is outside the 4–14 block band.
            if (strafeTimer > (enraged ? 20 : 40)) {
                strafeDir *= -1;
                strafeTimer = 0;
            }
            double angle = Math.atan2(target.method_23321() - mob.method_23321(), target.method_23317() - mob.method_23317());
            // Adding a quarter turn to the bearing toward the target gives a sideways direction.
            // 0.08 is added to velocity along it every tick, so the mob circles while pathing
            // closes in.
            double strafeAngle = angle + (Math.PI / 2) * strafeDir;
            mob.method_18799(mob.method_18798().method_1031(
                Math.cos(strafeAngle) * 0.08, 0, Math.sin(strafeAngle) * 0.08));
        }

        // The combo is dropped once the target is more than 4 blocks away (16 = 4²), e.g. from
        // knockback or by running between hits.
        if (mob.method_5858(target) > 16) comboCount = 0;

        // Melee attack
        if (dist < 3.5 && meleeCooldown <= 0) {
            performMeleeAttack(sw);
            // The cooldown is set only when a swing happened: 12 ticks when enraged instead of 25.
            meleeCooldown = enraged ? MELEE_CD / 2 : MELEE_CD;
        }

        // Spinning whirlwind
        if (dist < 5.0 && meleeCooldown <= 60 && mob.field_6012 % 100 == 0 && mob.getPhase() >= HerobrineEntity.PHASE_BOSS) {
            // Fires only on ticks where the mob's age is a multiple of 100, within 5 blocks, from
            // the boss phase on, and when meleeCooldown is at most 60, which holds right after a
            // melee swing. It then raises meleeCooldown to 80, or 60 when enraged, which blocks
            // melee for that long.
            performWhirlwind(sw);
            meleeCooldown = enraged ? 60 : 80;
        }

        // Dash attack
        if (dist > 8.0 && dist < 25.0 && dashTimer <= 0 && mob.method_59922().method_43048(40) == 0) {
            // Each tick in the 8–25 block band has a 1 in 40 chance, so after the cooldown ends a
            // dash waits about 40 ticks on average.
            performDashAttack(sw);
            dashTimer = enraged ? DASH_CD / 2 : DASH_CD;
        }

        // Soul beam
        if (dist > 5.0 && beamTimer <= 0 && mob.method_59922().method_43048(30) == 0) {
            // The beam needs more than 5 blocks of distance and a 1 in 30 roll per tick; it has no
            // upper range limit.
            performSoulBeam(sw);
            beamTimer = enraged ? BEAM_CD / 2 : BEAM_CD;
        }

        // Flight (phase 4+)
        if (flightTimer <= 0 && mob.method_59922().method_43048(200) == 0 && mob.getPhase() >= HerobrineEntity.PHASE_BOSS) {
            // The dive rolls 1 in 200 per tick from the boss phase at any distance, then waits 400
            // ticks; rage does not shorten this.
            performFlightDive(sw);
            flightTimer = FLIGHT_CD;
        }

        // Teleport ambush — teleport above target and dive down
        if (ambushTimer <= 0 && mob.method_59922().method_43048(150) == 0 && mob.getPhase() >= HerobrineEntity.PHASE_BOSS) {
            // Each attack check is independent, so several attacks, this ambush included, can fire
            // on the same tick. The ambush rolls 1 in 150, then waits 300 ticks.
            performTeleportAmbush(sw);
            ambushTimer = 300;
        }

        // Turns the head toward the target's eye height every tick.
        mob.method_5988().method_6230(target.method_23317(), target.method_23320(), target.method_23321(), 60.0f, 30.0f);
    }

    private void performMeleeAttack(class_3218 sw) {
        // 5 damage from the boss phase on, 3 before it.
        float baseDamage = mob.getPhase() >= HerobrineEntity.PHASE_BOSS ? 5.0f : 3.0f;
        float hpPercent = mob.getBossHealth() / HerobrineEntity.BOSS_MAX_HEALTH;
        comboCount++;

        // Each hit adds 0.5, capped at 3. For example, the third hit in the boss phase without
        // rage deals 5 + 1.5 = 6.5; with rage it deals 8.5.
        float comboBonus = Math.min(comboCount * 0.5f, 3.0f);
        float totalDamage = baseDamage + comboBonus + (hpPercent < 0.25f ? 2.0f : 0.0f);

        target.method_5643(mob.method_48923().method_48812(mob), totalDamage);

        // Combo effects
        if (comboCount >= 3) {
            // From the third consecutive hit on, the target also gets a 30-tick effect.
            target.method_6092(new class_1293(class_1294.field_5920, 30, 0));
        }
        if (comboCount >= 5) {
            // From the fifth hit, a push pointing from mob to target, scaled to 0.5 with 0.3
            // upward, is added to the target's velocity.
            class_243 knockback = target.method_19538().method_1020(mob.method_19538()).method_1029()
                .method_1021(0.5).method_1031(0, 0.3, 0);
            target.method_18799(target.method_18798().method_1019(knockback));
        }
        if (comboCount >= 6) {
            // Finisher combo
            target.method_6092(new class_1293(class_1294.field_5909, 40, 1));
            target.method_6092(new class_1293(class_1294.field_5919, 20, 0, false, true, true));
            sw.method_14199(class_2398.field_11221,
                target.method_23317(), target.method_23318() + 1, target.method_23321(), 1, 0.3, 0.3, 0.3, 0);
            sw.method_8396(null, mob.method_24515(), ModSounds.BOSS_ROAR, class_3419.field_15251, 1.0f, 0.4f);
            // Resetting here makes the sixth hit the last of a combo, and the next swing counts
            // from 1 again.
            comboCount = 0;
        }

        // Hit impact particles
        sw.method_14199(class_2398.field_22246,
            target.method_23317(), target.method_23318() + 1, target.method_23321(), 4, 0.3, 0.5, 0.3, 0.1);
        sw.method_14199(class_2398.field_11205,
            target.method_23317(), target.method_23318() + 1, target.method_23321(), 3, 0.2, 0.3, 0.2, 0);

        // Weapon swing sound
        if (comboCount > 0) {
            // The sound is skipped after a finisher because comboCount is 0 then. Pitch rises 0.1
            // per hit, giving 0.8 on the third.
            sw.method_8396(null, mob.method_24515(), class_3417.field_14706,
                class_3419.field_15251, 0.8f, 0.5f + comboCount * 0.1f);
        }
    }

    private void performDashAttack(class_3218 sw) {
        // Horizontal bearing from mob to target, used for the particle trail and the yaw after the
        // jump.
        double angle = Math.atan2(target.method_23321() - mob.method_23321(), target.method_23317() - mob.method_23317());

        // Particle trail
        for (int i = 0; i < 3; i++) {
            // Three bursts at 3, 6 and 9 blocks along the bearing, measured from the spot the mob
            // is leaving.
            double trailDist = (i + 1) * 3.0;
            double tx = mob.method_23317() + Math.cos(angle) * trailDist;
            double tz = mob.method_23321() + Math.sin(angle) * trailDist;
            sw.method_14199(class_2398.field_22246,
                tx, mob.method_23318() + 1, tz, 2, 0.3, 0.5, 0.3, 0.1);
        }

        // Teleport behind target
        class_243 behindTarget = target.method_19538().method_1020(target.method_5828(1.0f).method_1021(2.0));
        // The destination lies 2 blocks behind the target, found by stepping back along its facing
        // direction, so the dash reaches the target from anywhere in the 8–25 band.
        mob.method_5808(behindTarget.field_1352, behindTarget.field_1351, behindTarget.field_1350,
            (float) Math.toDegrees(-angle), 0);
        // Clears the old path, which led from the mob's former spot.
        mob.method_5942().method_6340();

        sw.method_14199(class_2398.field_11237,
            mob.method_23317(), mob.method_23318() + 1, mob.method_23321(), 3, 0.3, 0.5, 0.3, 0.05);

        // Dash damage
        float dmg = mob.getPhase() >= HerobrineEntity.PHASE_BOSS ? 6.0f : 4.0f;
        target.method_5643(mob.method_48923().method_48812(mob), dmg);

        // Knockback + effects
        class_243 knock = target.method_19538().method_1020(mob.method_19538()).method_1029()
            .method_1021(1.0).method_1031(0, 0.4, 0);
        // The push is computed after the move, so it points from the mob's new spot through the
        // target, roughly along the target's own facing.
        target.method_18799(target.method_18798().method_1019(knock));
        target.method_6092(new class_1293(class_1294.field_5911, 30, 0));

        // Sound
        sw.method_8396(null, mob.method_24515(), ModSounds.SCREECH, class_3419.field_15251, 1.0f, 0.3f);
        sw.method_8396(null, mob.method_24515(), class_3417.field_14706,
            class_3419.field_15251, 1.0f, 0.3f);

        // Counts toward the melee combo. Zeroing pathRecalcTimer forces a new path next tick from
        // the new position.
        comboCount++;
        pathRecalcTimer = 0;
    }

    private void performSoulBeam(class_3218 sw) {
        // Unit vector from the mob's eyes to the target's eyes; every beam point is an offset
        // along it.
        class_243 direction = target.method_33571().method_1020(mob.method_33571()).method_1029();

        sw.method_8396(null, mob.method_24515(), ModSounds.SCREECH, class_3419.field_15251, 1.5f, 0.3f);

        // Beam particles
        for (int step = 0; step < 8; step++) {
            // Eight steps 2.5 blocks apart reach 20 blocks. At each step three particles sit 0.5
            // blocks apart on a horizontal line at right angles to the beam.
            double beamDist = 2.5 * (step + 1);
            for (int offset = -1; offset <= 1; offset++) {
                double perpX = -direction.field_1350 * offset * 0.5;
                double perpZ = direction.field_1352 * offset * 0.5;
                double bx = mob.method_23317() + direction.field_1352 * beamDist + perpX;
                double by = mob.method_23320() + direction.field_1351 * beamDist;
                double bz = mob.method_23321() + direction.field_1350 * beamDist + perpZ;
                sw.method_14199(class_2398.field_22246, bx, by, bz, 1, 0.2, 0.2, 0.2, 0.08);
            }
        }

        // Damage players near a point 15 blocks along the beam
        for (class_1657 p : sw.method_18456()) {
            // The hit point is always 15 blocks along the beam, not at the target, and any player
            // near it is hit. A target 6 blocks away is 9 from the point and escapes; one 12
            // blocks away in line is 3 from it and takes the damage.
            double bx = mob.method_23317() + direction.field_1352 * 15.0;
            double by = mob.method_23320() + direction.field_1351 * 15.0;
            double bz = mob.method_23321() + direction.field_1350 * 15.0;
            // Both points are cut to whole-block coordinates before the 5-block check.
            if (new class_2338((int) bx, (int) by, (int) bz).method_19771(p.method_24515(), 5.0)) {
                p.method_5643(mob.method_48923().method_48831(), 5.0f);
                p.method_6092(new class_1293(class_1294.field_5920, 40, 1));
                p.method_6092(new class_1293(class_1294.field_5909, 40, 0));
            }
        }

        // Beam tip burst
        sw.method_14199(class_2398.field_11221,
            mob.method_23317() + direction.field_1352 * 20, mob.method_23320() + direction.field_1351 * 20,
            mob.method_23321() + direction.field_1350 * 20, 1, 0.5, 0.5, 0.5, 0);
    }

    private void performFlightDive(class_3218 sw) {
        // The dive point is 10 blocks above the target's block, centred by the +0.5 on x and z.
        class_2338 aboveTarget = target.method_24515().method_10086(10);

        sw.method_8396(null, mob.method_24515(), ModSounds.BOSS_ROAR, class_3419.field_15251, 1.5f, 0.2f);

        // Charge up particles
        for (int i = 0; i < 6; i++) {
            // Six particles stacked 2 blocks apart up from the mob, each shifted randomly by up to
            // 1 block sideways.
            sw.method_14199(class_2398.field_22246,
                mob.method_23317() + (mob.method_59922().method_43058() - 0.5) * 2,
                mob.method_23318() + i * 2,
                mob.method_23321() + (mob.method_59922().method_43058() - 0.5) * 2,
                1, 0.2, 0.2, 0.2, 0.05);
        }

        // Teleport up above target
        mob.method_5808(
            aboveTarget.method_10263() + 0.5, aboveTarget.method_10264(), aboveTarget.method_10260() + 0.5,
            mob.method_59922().method_43057() * 360, 90);

        // Clears the old ground path after the teleport.
        mob.method_5942().method_6340();

        sw.method_14199(class_2398.field_11207,
            mob.method_23317(), mob.method_23318(), mob.method_23321(), 6, 1, 1, 1, 0.1);

        // Direct downward velocity for dive
        mob.method_18800(0, -1.5, 0);

        // Dive damage
        float dmg = mob.getPhase() >= HerobrineEntity.PHASE_BOSS ? 8.0f : 5.0f;

        // Damage all players near the target
        for (class_1657 p : sw.method_18456()) {
            // 36 is 6 squared, so every player within 6 blocks of the target, the target included,
            // takes the hit in this same call while the mob is still overhead.
            if (p.method_5858(target) < 36) {
                p.method_5643(mob.method_48923().method_48812(mob), dmg);
                // Pushes each hit player away from the target with strength 1.5 and 0.6 of lift.
                class_243 knock = p.method_19538().method_1020(target.method_19538()).method_1029()
                    .method_1021(1.5).method_1031(0, 0.6, 0);
                p.method_18799(p.method_18798().method_1019(knock));
                p.method_6092(new class_1293(class_1294.field_5909, 40, 1));
            }
        }

        // Impact burst at target location
        sw.method_14199(class_2398.field_11221,
            target.method_23317(), target.method_23318(), target.method_23321(), 1, 1, 0.5, 1, 0);
        sw.method_14199(class_2398.field_11216,
            target.method_23317(), target.method_23318() + 0.5, target.method_23321(), 4, 1, 0.5, 1, 0.1);
    }

    private void performTeleportAmbush(class_3218 sw) {
        // Flash effect at current position
        sw.method_8396(null, mob.method_24515(), ModSounds.VANISH, class_3419.field_15251, 1.5f, 0.2f);
        // Sound and particles mark the spot the mob leaves.
        sw.method_14199(class_2398.field_11237,
            mob.method_23317(), mob.method_23318() + 1, mob.method_23321(), 20, 1, 2, 1, 0.05);
        sw.method_14199(class_2398.field_11214,
            mob.method_23317(), mob.method_23318() + 1, mob.method_23321(), 15, 0.5, 1, 0.5, 0.1);

        // Teleport above target
        class_2338 aboveTarget = target.method_24515().method_10086(15);
        // 15 blocks above the target's block, higher than the flight dive's 10, with pitch 90 so
        // the mob faces down.
        mob.method_5808(
            aboveTarget.method_10263() + 0.5, aboveTarget.method_10264(), aboveTarget.method_10260() + 0.5,
            0, 90);

        sw.method_14199(class_2398.field_11207,
            mob.method_23317(), mob.method_23318(), mob.method_23321(), 8, 0.5, 0.5, 0.5, 0.1);

        // Force dive
        mob.method_18800(0, -2.0, 0);

        // Scream
        sw.method_8396(null, mob.method_24515(), ModSounds.SCREECH, class_3419.field_15251, 1.5f, 0.2f);

        // Damage nearby players
        for (class_1657 p : sw.method_18456()) {
            // 64 is 8 squared, so every player within 8 blocks of the target takes 7 damage, a 2.0
            // push and 1.0 of lift.
            if (p.method_5858(target) < 64) {
                p.method_5643(mob.method_48923().method_48812(mob), 7.0f);
                class_243 knock = p.method_19538().method_1020(target.method_19538()).method_1029()
                    .method_1021(2.0).method_1031(0, 1.0, 0);
                p.method_18799(p.method_18798().method_1019(knock));
                p.method_6092(new class_1293(class_1294.field_5909, 60, 2));
                p.method_6092(new class_1293(class_1294.field_5919, 30, 0, false, true, true));
            }
        }

        // Impact
        sw.method_14199(class_2398.field_11221,
            target.method_23317(), target.method_23318(), target.method_23321(), 2, 2, 1, 2, 0);
        sw.method_14199(class_2398.field_22246,
            target.method_23317(), target.method_23318() + 0.5, target.method_23321(), 10, 2, 1, 2, 0.1);

        // The mob is now far from where the old path led, so the path is cleared and rebuilt on
        // the next tick.
        mob.method_5942().method_6340();
        pathRecalcTimer = 0;
    }

    private void performWhirlwind(class_3218 sw) {
        // Spinning attack - damages all nearby players
        sw.method_8396(null, mob.method_24515(), class_3417.field_14706,
            class_3419.field_15251, 1.5f, 0.3f);
        sw.method_8396(null, mob.method_24515(), ModSounds.BOSS_ROAR, class_3419.field_15251, 0.8f, 0.5f);

        // Spinning particle ring
        for (int i = 0; i < 360; i += 30) {
            // Twelve points every 30 degrees on a 3-block ring; the mob's age in degrees is added,
            // so the ring's starting angle changes between whirlwinds.
            double angle = Math.toRadians(i + mob.field_6012);
            double px = mob.method_23317() + Math.cos(angle) * 3.0;
            double pz = mob.method_23321() + Math.sin(angle) * 3.0;
            sw.method_14199(class_2398.field_22246, px, mob.method_23318() + 1, pz, 1, 0.2, 0.3, 0.2, 0.05);
        }

        // Damage all nearby players
        for (class_1657 p : sw.method_18456()) {
            // 25 is 5 squared: players within 5 blocks of the mob take 5 damage and are pushed
            // outward by 1.5 with 0.5 of lift. The whirlwind leaves the combo counter untouched.
            if (p.method_5858(mob) < 25) {
                p.method_5643(mob.method_48923().method_48812(mob), 5.0f);
                class_243 knock = p.method_19538().method_1020(mob.method_19538()).method_1029()
                    .method_1021(1.5).method_1031(0, 0.5, 0);
                p.method_18799(p.method_18798().method_1019(knock));
            }
        }
    }
}
