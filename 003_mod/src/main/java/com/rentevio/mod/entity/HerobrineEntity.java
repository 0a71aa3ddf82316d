package com.rentevio.mod.entity;

import com.rentevio.mod.HerobrineMod;
import com.rentevio.mod.block.ModBlocks;
import com.rentevio.mod.config.HerobrineConfig;
import com.rentevio.mod.entity.ai.HerobrineCombatGoal;
import com.rentevio.mod.entity.ai.HerobrineDisappearGoal;
import com.rentevio.mod.entity.ai.HerobrineStalkGoal;
import com.rentevio.mod.entity.ai.HerobrineTeleportGoal;
import com.rentevio.mod.entity.ai.WatchClosestPlayerGoal;
import com.rentevio.mod.item.ModItems;
import com.rentevio.mod.sound.ModSounds;
import com.rentevio.mod.world.VoidZoneManager;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1259;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1538;
import net.minecraft.class_1542;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_2400;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3213;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3486;
import net.minecraft.class_3532;
import net.minecraft.class_3610;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

public class HerobrineEntity extends class_1588 {
   /**
    * Synced tracker keys: the server writes them through setPhase and setNightmare, and the client
    * reads the same values in tickClientEffects, so both sides agree on phase and mode. Their
    * starting values are registered in method_5693.
    */
   private static final class_2940<Integer> PHASE = class_2945.method_12791(HerobrineEntity.class, class_2943.field_13327);
   private static final class_2940<Boolean> NIGHTMARE = class_2945.method_12791(HerobrineEntity.class, class_2943.field_13323);
   /**
    * Server-side countdown, decremented once per tick in method_5773; when it reaches zero below
    * PHASE_BOSS the entity vanishes. Example: a visibleDurationSeconds of 30 gives 600 ticks.
    * setNightmare raises it to at least 1200, setBossMode sets Integer.MAX_VALUE, and the value is
    * saved and restored through NBT.
    */
   private int lifetimeTicks;
   /**
    * Set once by startDisappearing, so the vanish sequence and removal run a single time even if
    * startDisappearing is called again.
    */
   private boolean disappearing = false;
   /**
    * Becomes true on the first tick any player is found in range and in sight. Only this class
    * writes it and nothing here sets it back, so each entity hands out the haunt once and later
    * arrivals get none. It is not saved, so a reloaded entity can haunt again.
    */
   private boolean curseApplied = false;
   /**
    * Ticks until the next stalker or nightmare teleport is allowed; set to 200 or 300 after such a
    * teleport and counted down at the end of each server tick. The boss attacks that teleport
    * neither check nor set it.
    */
   private int teleportCooldown = 0;
   /**
    * Shared gate for the random stalker, tormentor and nightmare events and the boss attack roll:
    * each waits for it to reach zero, and most events set it (120 to 600 ticks) when they fire, so
    * one event holds back the others until it counts down.
    */
   private int eventCooldown = 0;
   /**
    * Counts nightmare ticks toward the next phase step; reset to 0 on each step and never saved,
    * so after a reload a nightmare entity waits a full interval again.
    */
   private int phaseTransitionTimer = 0;
   /**
    * Counts ticks only while eventCooldown is zero and is reset when an attack fires, so the
    * health-based interval in tickBossBehavior is measured from the end of the previous attack's
    * cooldown.
    */
   private int bossAttackTimer = 0;
   /**
    * Set to 600 when phase-3-or-higher health first drops below a quarter, then counted down each
    * tick. While positive, attacks come every 20 ticks and three extra attack kinds can be rolled.
    * If health is still below a quarter when it reaches zero, the enrage burst fires again.
    */
   private int enrageTimer = 0;
   /**
    * Created only on the server by setNightmare; cleared with method_14094 and set to null by
    * onBossDefeated, startDisappearing or setNightmare(false), so null means no bar exists.
    */
   private class_3213 bossBar;
   private int comboCount = 0;
   /**
    * While positive, method_5655 and method_5679 both report true, and every call to method_5679
    * spawns particles. Set to 40 on each phase step and 60 after attackApocalypseBlast; counted
    * down once per server tick.
    */
   private int shieldTimer = 0;
   /**
    * Phase numbers are compared with >= and < throughout, so their order is the escalation order
    * and behaviour for a lower phase keeps running in every higher one.
    */
   public static final int PHASE_WATCHER = 0;
   public static final int PHASE_STALKER = 1;
   public static final int PHASE_TORMENTOR = 2;
   public static final int PHASE_NIGHTMARE = 3;
   public static final int PHASE_BOSS = 4;
   public static final float BOSS_MAX_HEALTH = 200.0F;

   /**
    * The config is read here and again only when a loaded entity has no positive stored lifetime,
    * so a config change reaches only entities created or loaded afterwards. method_5880 starts
    * false and setNightmare turns it on.
    */
   public HerobrineEntity(class_1299<? extends class_1588> entityType, class_1937 world) {
      super(entityType, world);
      this.method_5665(class_2561.method_43471("entity.herobrinemod.herobrine").method_27692(class_124.field_1068));
      this.method_5880(false);
      this.lifetimeTicks = HerobrineConfig.get().visibleDurationSeconds * 20;
      this.field_6194 = 5000;
   }

   /**
    * Registers the synced entries with their defaults, phase 0 and not nightmare; super runs first
    * so the parent's own entries are registered too.
    */
   protected void method_5693(class_2945.class_9222 builder) {
      super.method_5693(builder);
      builder.method_56912(PHASE, PHASE_WATCHER);
      builder.method_56912(NIGHTMARE, false);
   }

   /**
    * Starts from the parent class's builder (method_26918) and sets seven attribute values in one
    * chain; each method_26868 call adds or overrides one entry, and the first takes
    * BOSS_MAX_HEALTH.
    */
   public static class_5132.class_5133 createHerobrineAttributes() {
      return class_1588.method_26918()
         .method_26868(class_5134.field_23716, BOSS_MAX_HEALTH)
         .method_26868(class_5134.field_23719, 0.28)
         .method_26868(class_5134.field_23721, 5.0)
         .method_26868(class_5134.field_23718, 0.3)
         .method_26868(class_5134.field_23717, 64.0)
         .method_26868(class_5134.field_23724, 5.0)
         .method_26868(class_5134.field_23722, 0.5);
   }

   /**
    * The first argument is the priority, and the selector orders goals by it rather than by the
    * order of these calls, so the stalk goal at 1 ranks ahead of the watch goal at 2 although it
    * is added later.
    */
   protected void method_5959() {
      this.field_6201.method_6277(0, new HerobrineCombatGoal(this));
      this.field_6201.method_6277(2, new WatchClosestPlayerGoal(this, 64.0F));
      this.field_6201.method_6277(1, new HerobrineStalkGoal(this));
      this.field_6201.method_6277(3, new HerobrineTeleportGoal(this));
      this.field_6201.method_6277(4, new HerobrineDisappearGoal(this));
   }

   /**
    * True for as long as shieldTimer is positive, false once it has counted down to zero.
    */
   public boolean method_5655() {
      return this.shieldTimer > 0;
   }

   /**
    * Returns true for any source while shieldTimer is positive, with no check of the source
    * itself, and spawns an 8-particle burst at chest height each time it is asked on a server
    * world; on the client the burst is skipped but the answer is the same.
    */
   public boolean method_5679(class_1282 source) {
      if (this.shieldTimer > 0) {
         if (this.method_37908() instanceof class_3218 serverWorld) {
            serverWorld.method_14199(
               class_2398.field_11215,
               this.method_23317(),
               this.method_23318() + 1.0,
               this.method_23321(),
               8,
               0.5,
               0.5,
               0.5,
               1.0
            );
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Fixed answers that never depend on state: method_5822, method_5810, method_17326,
    * method_23734 and method_5974 always return false.
    */
   public boolean method_5822(boolean portalLogic) {
      return false;
   }

   public boolean method_5810() {
      return false;
   }

   /**
    * True for any fluid state in the class_3486.field_15517 tag and false for every other fluid.
    */
   public boolean method_26319(class_3610 state) {
      return state.method_15767(class_3486.field_15517);
   }

   /**
    * Both method_5733 and method_27071 follow the synced nightmare flag, so they change together
    * the moment setNightmare flips it, on both sides.
    */
   public boolean method_5733() {
      return this.isNightmare();
   }

   protected boolean method_27071() {
      return this.isNightmare();
   }

   public boolean method_17326() {
      return false;
   }

   public boolean method_23734() {
      return false;
   }

   @Override
   public void method_5773() {
      super.method_5773();
      // The client side only draws particles; every timer, phase step and attack below runs on the
      // server alone, so client copies never advance their own counters.
      if (this.method_37908().field_9236) {
         this.tickClientEffects();
      } else {
         // Health checks apply only from phase 3 up. Health of zero or less ends the fight through
         // onBossDefeated and returns at once, so no timer or behaviour runs on that tick.
         if (this.getPhase() >= PHASE_NIGHTMARE) {
            if (this.method_6032() <= 0.0F) {
               this.onBossDefeated();
               return;
            }

            // Ratio of current to maximum health. Example with a maximum of 200: 45 gives 0.225,
            // below 0.25, so with enrageTimer at 0 the burst fires and enrageTimer becomes 600; it
            // cannot fire again until those 600 ticks have run down.
            float hpPercent = this.method_6032() / this.method_6063();
            if (hpPercent < 0.25F && this.enrageTimer <= 0) {
               this.enrageTimer = 600;
               this.method_5665(class_2561.method_43471("herobrinemod.entity.herobrine_enraged"));
               if (this.bossBar != null) {
                  this.bossBar.method_5413(class_2561.method_43471("herobrinemod.entity.herobrine_enraged"));
               }

               class_3218 serverWorld = (class_3218)this.method_37908();
               serverWorld.method_8396(null, this.method_24515(), ModSounds.BOSS_ROAR, class_3419.field_15251, 3.0F, 0.2F);
               serverWorld.method_14199(
                  class_2398.field_11221, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 15, 4.0, 4.0, 4.0, 0.0
               );
               serverWorld.method_14199(
                  class_2398.field_29644, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 30, 3.0, 3.0, 3.0, 1.0
               );

               // Five strikes at random points up to 10 blocks from this entity on each axis, each
               // raised to the surface height of its column; the (int) casts truncate toward zero.
               for (int i = 0; i < 5; i++) {
                  double lx = this.method_23317() + (this.method_59922().method_43058() - 0.5) * 20.0;
                  double lz = this.method_23321() + (this.method_59922().method_43058() - 0.5) * 20.0;
                  class_1538 lightning = class_1299.field_6112.method_5883(serverWorld);
                  lightning.method_24203(lx, serverWorld.method_8624(class_2902.class_2903.field_13203, (int)lx, (int)lz), lz);
                  lightning.method_29498(true);
                  serverWorld.method_8649(lightning);
               }

               // 2500 is 50 squared, so every player in this world within 50 blocks gets the four
               // effects and the warning message.
               for (class_1657 p : serverWorld.method_18456()) {
                  if (p.method_5858(this) < 2500.0) {
                     p.method_6092(new class_1293(class_1294.field_5909, 100, 3));
                     p.method_6092(new class_1293(class_1294.field_5911, 100, 2));
                     p.method_6092(new class_1293(class_1294.field_38092, 80, 0, false, true, true));
                     p.method_6092(new class_1293(class_1294.field_5916, 60, 0, false, true, true));
                     p.method_7353(class_2561.method_43471("herobrinemod.message.enraged_warning").method_27692(class_124.field_1079), true);
                  }
               }
            }
         }

         // Both timers run down on every server tick that gets past the defeat check, whatever the
         // phase, so a shield set while still in phase 0 expires too.
         if (this.enrageTimer > 0) {
            this.enrageTimer--;
         }

         if (this.shieldTimer > 0) {
            this.shieldTimer--;
         }

         // Progress reads 1.0 until nightmare mode, then the health ratio clamped to 0..1;
         // updateBossBarPlayers then adds or removes viewers by distance on every tick.
         if (this.bossBar != null && this.method_37908() instanceof class_3218) {
            float hpPercent = this.isNightmare() ? this.method_6032() / this.method_6063() : 1.0F;
            this.bossBar.method_5408(Math.max(0.0F, Math.min(1.0F, hpPercent)));
            this.updateBossBarPlayers();
         }

         // The decrement runs every tick because it sits first in the condition, even in phase 4,
         // where the phase test keeps the entity from vanishing. On the tick the vanish starts,
         // the else block is skipped, so no behaviour, sound or cooldown step happens then.
         if (--this.lifetimeTicks <= 0 && !this.disappearing && this.getPhase() < PHASE_BOSS) {
            this.startDisappearing();
         } else {
            // While method_5799 is true and the entity is below method_8615() + 0.5, 0.12 is added
            // to its vertical velocity each tick. Every 40 ticks it renews two 80-tick effects;
            // since 80 exceeds 40 they are reapplied before they run out.
            if (this.method_5799()) {
               if (this.method_23318() < this.method_37908().method_8615() + 0.5) {
                  this.method_18799(this.method_18798().method_1031(0.0, 0.12, 0.0));
               }

               if (this.field_6012 % 40 == 0) {
                  this.method_6092(new class_1293(class_1294.field_5923, 80, 0, false, false, true));
                  this.method_6092(new class_1293(class_1294.field_5900, 80, 0, false, false, true));
               }
            }

            // The transition runs before the phase is read, so a step from 3 to 4 starts the boss
            // behaviour in the same tick.
            this.tickPhaseTransition();
            int phase = this.getPhase();
            // The checks are cumulative: phase 4 runs all four methods in this order, phase 2 runs
            // the stalker and tormentor ones, phase 0 runs none. A method that sets eventCooldown
            // keeps the later methods' gated events from firing in the same tick.
            if (phase >= PHASE_STALKER) {
               this.tickStalkerBehavior();
            }

            if (phase >= PHASE_TORMENTOR) {
               this.tickTormentorBehavior();
            }

            if (phase >= PHASE_NIGHTMARE) {
               this.tickNightmareBehavior();
            }

            if (phase >= PHASE_BOSS) {
               this.tickBossBehavior();
            }

            // Box grown by 64 around this entity, narrowed to players closer than 64 blocks (4096
            // is 64 squared) for whom method_6057 holds. Haunt length is hauntDurationSeconds *
            // 20, doubled in nightmare mode: 30 seconds gives 600 or 1200 ticks.
            if (!this.curseApplied) {
               List<class_1657> nearby = this.method_37908()
                  .method_8390(
                     class_1657.class,
                     this.method_5829().method_1014(64.0),
                     candidate -> candidate.method_5858(this) < 4096.0 && candidate.method_6057(this)
                  );
               if (!nearby.isEmpty()) {
                  // Set before the loop, so the haunt is given on this tick alone, to exactly the
                  // players in the list.
                  this.curseApplied = true;

                  for (class_1657 p : nearby) {
                     int duration = this.isNightmare() ? HerobrineConfig.get().hauntDurationSeconds * 40 : HerobrineConfig.get().hauntDurationSeconds * 20;
                     HerobrineHauntState.beginHaunt(p, duration);
                     p.method_7353(
                        class_2561.method_43471("herobrinemod.message.see_him")
                           .method_27695(new class_124[]{class_124.field_1061, class_124.field_1056}),
                        true
                     );
                  }
               }
            }

            // Every 80 ticks a 1-in-3 roll allows a sound. The pick is 1 in 3 for WHISPER, then
            // half of the remaining two thirds each for DRONE and FOOTSTEPS, so each is 1 in 3.
            // Pitch is 0.6 plus up to 0.4.
            if (this.field_6012 % 80 == 0 && this.method_59922().method_43048(3) == 0) {
               class_3414 sound = this.method_59922().method_43048(3) == 0
                  ? ModSounds.WHISPER
                  : (this.method_59922().method_43048(2) == 0 ? ModSounds.DRONE : ModSounds.FOOTSTEPS);
               this.method_37908()
                  .method_8396(null, this.method_24515(), sound, class_3419.field_15251, 0.4F, 0.6F + this.method_59922().method_43057() * 0.4F);
            }

            // Every 40 ticks in nightmare mode a heartbeat plays at the position of each player
            // within 32 blocks (1024 is 32 squared).
            if (this.isNightmare() && this.field_6012 % 40 == 0) {
               for (class_1657 p : this.method_37908()
                  .method_8390(class_1657.class, this.method_5829().method_1014(32.0), candidate -> candidate.method_5858(this) < 1024.0)) {
                  this.method_37908()
                     .method_8396(null, p.method_24515(), ModSounds.HEARTBEAT, class_3419.field_15251, 0.6F, 0.8F);
               }
            }

            // In phase 4 a quiet drone plays every 20 ticks, pitch 0.5 to 0.8.
            if (this.getPhase() >= PHASE_BOSS && this.field_6012 % 20 == 0) {
               this.method_37908()
                  .method_8396(
                     null,
                     this.method_24515(),
                     ModSounds.DRONE,
                     class_3419.field_15251,
                     0.3F,
                     0.5F + this.method_59922().method_43057() * 0.3F
                  );
            }

            // Every 60 ticks in nightmare mode, players within 48 blocks (2304 is 48 squared) get
            // effects by tier. The tiers add up: at a ratio of 0.1 a player gets the below-0.5,
            // below-0.25 and below-0.15 parts, the last only with a 1-in-10 roll for one of five
            // whispers.
            if (this.isNightmare() && this.field_6012 % 60 == 0) {
               float hpPct = this.method_6032() / this.method_6063();

               for (class_1657 p : this.method_37908()
                  .method_8390(class_1657.class, this.method_5829().method_1014(48.0), candidate -> candidate.method_5858(this) < 2304.0)) {
                  if (hpPct < 0.5F) {
                     p.method_6092(new class_1293(class_1294.field_38092, 80, 0, false, true, true));
                  }

                  if (hpPct < 0.25F) {
                     p.method_6092(new class_1293(class_1294.field_5916, 60, 0, false, true, true));
                     p.method_6092(new class_1293(class_1294.field_5912, 80, 0, false, false, true));
                  }

                  if (hpPct < 0.15F && this.method_59922().method_43048(10) == 0) {
                     class_2561[] whispers = new class_2561[]{
                        class_2561.method_43471("herobrinemod.whisper.he_watches"),
                        class_2561.method_43471("herobrinemod.whisper.cannot_escape"),
                        class_2561.method_43471("herobrinemod.whisper.curse_eternal"),
                        class_2561.method_43471("herobrinemod.whisper.behind_you"),
                        class_2561.method_43471("herobrinemod.whisper.close_death")
                     };
                     p.method_7353(whispers[this.method_59922().method_43048(whispers.length)], true);
                  }
               }
            }

            // Cooldowns count down last and only on ticks that reach this block, so a cooldown set
            // earlier in this tick already loses one tick here: an attack setting 120 leaves 119.
            if (this.teleportCooldown > 0) {
               this.teleportCooldown--;
            }

            if (this.eventCooldown > 0) {
               this.eventCooldown--;
            }
         }
      }
   }

   /**
    * Runs every server tick in phase 4. The nearest player within 64 blocks is the target; with
    * none present, only bossAttackTimer can advance.
    */
   private void tickBossBehavior() {
      class_3218 serverWorld = (class_3218)this.method_37908();
      class_1657 target = serverWorld.method_18460(this, 64.0);
      if (target != null) {
         // These two timed strikes follow the tick counter field_6012, not eventCooldown: a void
         // zone at the target's block every 200 ticks (called with 3 and 200), and a strike within
         // 3 blocks of the target on each axis every 150 ticks at the target's own height. Both
         // land on multiples of 600.
         if (this.field_6012 % 200 == 0) {
            class_2338 playerPos = target.method_24515();
            VoidZoneManager.createVoidZone(serverWorld, playerPos, 3, 200);
         }

         if (this.field_6012 % 150 == 0) {
            double lx = target.method_23317() + (this.method_59922().method_43058() - 0.5) * 6.0;
            double lz = target.method_23321() + (this.method_59922().method_43058() - 0.5) * 6.0;
            class_1538 lightning = class_1299.field_6112.method_5883(serverWorld);
            if (lightning != null) {
               lightning.method_23327(lx, target.method_23318(), lz);
               serverWorld.method_8649(lightning);
            }

            serverWorld.method_14199(
               class_2398.field_22246, lx, target.method_23318() + 1.0, lz, 15, 1.0, 2.0, 1.0, 0.1
            );
         }
      }

      if (this.eventCooldown <= 0) {
         this.bossAttackTimer++;
         if (target != null) {
            float bossHP = this.method_6032();
            float hpPercent = bossHP / this.method_6063();
            boolean enraged = this.enrageTimer > 0;
            // Interval by health ratio: above 0.75 gives 80 ticks, above 0.5 gives 60, above 0.25
            // gives 40, otherwise 30, and 20 while enraged. Example: 0.6 gives 60, and exactly
            // 0.75 also gives 60 because the tests are strict. With no target the timer still
            // climbs, so a returning player can face an attack on the first tick.
            int baseInterval = enraged ? 20 : (hpPercent > 0.75F ? 80 : (hpPercent > 0.5F ? 60 : (hpPercent > 0.25F ? 40 : 30)));
            if (this.bossAttackTimer >= baseInterval) {
               this.bossAttackTimer = 0;
               // nextInt(15) yields 0 to 14, so cases 15 to 17 are reachable only while enraged;
               // every case has the same 1-in-15 or 1-in-18 chance.
               int maxAttack = enraged ? 18 : 15;
               int attack = this.method_59922().method_43048(maxAttack);
               switch (attack) {
                  case 0:
                     this.attackLightningBarrage(serverWorld, target);
                     break;
                  case 1:
                     this.attackTeleportStrike(serverWorld, target);
                     break;
                  case 2:
                     this.attackWitherWave(serverWorld, target);
                     break;
                  case 3:
                     this.attackCloneSummon(serverWorld, target);
                     break;
                  case 4:
                     this.attackDarknessNova(serverWorld, target);
                     break;
                  case 5:
                     this.attackBossRoar(serverWorld, target);
                     break;
                  case 6:
                     this.attackGroundPound(serverWorld, target);
                     break;
                  case 7:
                     this.attackVoidBeam(serverWorld, target);
                     break;
                  case 8:
                     this.attackZombieArmy(serverWorld, target);
                     break;
                  case 9:
                     this.attackTimeFreeze(serverWorld, target);
                     break;
                  case 10:
                     this.attackSoulStorm(serverWorld, target);
                     break;
                  case 11:
                     this.attackCursedGround(serverWorld, target);
                     break;
                  case 12:
                     this.attackDimensionRift(serverWorld, target);
                     break;
                  case 13:
                     this.attackShadowCage(serverWorld, target);
                     break;
                  case 14:
                     this.attackApocalypseBlast(serverWorld, target);
                     break;
                  case 15:
                     this.attackMobPossession(serverWorld, target);
                     break;
                  case 16:
                     this.attackFireRain(serverWorld, target);
                     break;
                  case 17:
                     this.attackSoulDrain(serverWorld, target);
               }
            }
         }
      }
   }

   /**
    * Three strikes while enraged, one otherwise, each placed by spawnLightningNear within 10
    * blocks of the target on each axis.
    */
   private void attackLightningBarrage(class_3218 serverWorld, class_1657 target) {
      int count = this.enrageTimer > 0 ? 3 : 1;

      for (int i = 0; i < count; i++) {
         this.spawnLightningNear(serverWorld, target);
      }

      this.eventCooldown = 120;
   }

   private void attackTeleportStrike(class_3218 serverWorld, class_1657 target) {
      this.teleportNearPlayer(target, 3.0);
      // 36 is 6 squared. teleportNearPlayer places the entity 3 to 6 blocks away before rounding to
      // a block column and surface height. The hit lands when the landing spot ends up within
      // 6 blocks.
      if (target.method_5858(this) < 36.0) {
         target.method_5643(this.method_48923().method_48812(this), 4.0F);
         target.method_6092(new class_1293(class_1294.field_5911, 60, 0));
      }

      // The particles are spawned after the teleport, so they appear at the landing spot.
      serverWorld.method_14199(
         class_2398.field_22246, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 5, 0.5, 0.5, 0.5, 0.05
      );
      this.eventCooldown = 120;
   }

   /**
    * Every player in this world within 30 blocks (900 is 30 squared) of this entity, not of the
    * target, gets the effect; the target argument is not read.
    */
   private void attackWitherWave(class_3218 serverWorld, class_1657 target) {
      for (class_1657 p : serverWorld.method_18456()) {
         if (p.method_5858(this) < 900.0) {
            p.method_6092(new class_1293(class_1294.field_5920, 60, 0));
         }
      }

      serverWorld.method_14199(
         class_2398.field_11216, this.method_23317(), this.method_23318() + 1.5, this.method_23321(), 10, 1.5, 1.0, 1.5, 0.1
      );
      serverWorld.method_14199(
         class_2398.field_11207, this.method_23317(), this.method_23318() + 2.0, this.method_23321(), 8, 2.0, 1.0, 2.0, 0.05
      );
      this.eventCooldown = 160;
   }

   /**
    * Existing clones are counted in a box grown by 200 around this entity. At 4 or more nothing
    * spawns and a shorter 200-tick cooldown is set. The count is checked once before the loop, so
    * 3 existing plus an enraged spawn of 2 gives 5. Offsets are nextInt(20) - 10, that is -10 to 9
    * on each axis.
    */
   private void attackCloneSummon(class_3218 serverWorld, class_1657 target) {
      int count = this.enrageTimer > 0 ? 2 : 1;
      long existingClones = serverWorld.method_8390(ShadowCloneEntity.class, this.method_5829().method_1014(200.0), candidate -> true).size();
      if (existingClones >= 4L) {
         this.eventCooldown = 200;
      } else {
         for (int i = 0; i < count; i++) {
            ShadowCloneEntity clone = ShadowCloneEntity.summon(
               serverWorld,
               this.method_24515()
                  .method_10069(this.method_59922().method_43048(20) - 10, 0, this.method_59922().method_43048(20) - 10)
            );
            if (clone != null) {
               // Each clone gets a 400-tick lifetime and the boss-minion mark; a null from summon
               // is skipped. attackMobPossession leaves clones out of its targets.
               clone.setLifetimeTicks(400);
               clone.setBossMinion(true);
            }
         }

         serverWorld.method_8396(null, this.method_24515(), ModSounds.LAUGH, class_3419.field_15251, 1.5F, 0.3F);
         this.eventCooldown = 400;
      }
   }

   /**
    * Players within 40 blocks (1600 is 40 squared) get three effects; then eight particles ring
    * this entity at 45-degree steps, 6 blocks out.
    */
   private void attackDarknessNova(class_3218 serverWorld, class_1657 target) {
      for (class_1657 p : serverWorld.method_18456()) {
         if (p.method_5858(this) < 1600.0) {
            p.method_6092(new class_1293(class_1294.field_38092, 200, 0, false, true, true));
            p.method_6092(new class_1293(class_1294.field_5919, 100, 0, false, true, true));
            p.method_6092(new class_1293(class_1294.field_5916, 60, 0, false, true, true));
         }
      }

      for (int i = 0; i < 360; i += 45) {
         double angle = Math.toRadians(i);
         double px = this.method_23317() + Math.cos(angle) * 6.0;
         double pz = this.method_23321() + Math.sin(angle) * 6.0;
         serverWorld.method_14199(class_2398.field_11251, px, this.method_23318() + 1.0, pz, 1, 0.3, 0.5, 0.3, 0.02);
      }

      this.eventCooldown = 160;
   }

   /**
    * Players within 20 blocks (400 is 20 squared) are pushed away from this entity: the offset to
    * the player is normalised, scaled to 1.5 and lifted by 0.5, then added to their current
    * velocity before the damage and effect.
    */
   private void attackBossRoar(class_3218 serverWorld, class_1657 target) {
      serverWorld.method_8396(null, this.method_24515(), ModSounds.LAUGH, class_3419.field_15251, 2.0F, 0.4F);
      serverWorld.method_14199(class_2398.field_11221, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 3, 2.0, 2.0, 2.0, 0.0);

      for (class_1657 p : serverWorld.method_8390(class_1657.class, this.method_5829().method_1014(20.0), candidate -> candidate.method_5858(this) < 400.0)) {
         class_243 knock = p.method_19538().method_1020(this.method_19538()).method_1029().method_1021(1.5).method_1031(0.0, 0.5, 0.0);
         p.method_18799(p.method_18798().method_1019(knock));
         p.method_5643(this.method_48923().method_48812(this), 4.0F);
         p.method_6092(new class_1293(class_1294.field_5909, 60, 1));
      }

      this.eventCooldown = 200;
   }

   /**
    * Teleports to the block 10 above the target first, so every distance below is measured from
    * that raised spot.
    */
   private void attackGroundPound(class_3218 serverWorld, class_1657 target) {
      this.teleportTo(class_2338.method_49637(target.method_23317(), target.method_23318() + 10.0, target.method_23321()));
      serverWorld.method_8396(null, this.method_24515(), ModSounds.BOSS_ROAR, class_3419.field_15251, 2.0F, 0.3F);
      double radius = 20.0;

      // Damage falls off linearly over 20 blocks with a floor of 2: the target, about 10 blocks
      // below, takes 8 * (1 - 10/20) = 4, and at 16 blocks 1.6 becomes 2. The test includes
      // exactly 20 blocks, where the formula gives 0 and the floor gives 2.
      for (class_1657 p : serverWorld.method_18456()) {
         if (!(p.method_5858(this) > radius * radius)) {
            double dist = p.method_5739(this);
            float dmg = (float)(8.0 * (1.0 - dist / radius));
            p.method_5643(this.method_48923().method_48812(this), Math.max(dmg, 2.0F));
            class_243 knock = p.method_19538().method_1020(this.method_19538()).method_1029().method_1021(2.0).method_1031(0.0, 0.8, 0.0);
            p.method_18799(p.method_18798().method_1019(knock));
            p.method_6092(new class_1293(class_1294.field_5909, 40, 1));
         }
      }

      // Eight particle bursts ring the landing spot 10 blocks out at 45-degree steps, then a
      // class_3417 sound plays at the same block.
      for (int i = 0; i < 360; i += 45) {
         double angle = Math.toRadians(i);
         double px = this.method_23317() + Math.cos(angle) * 10.0;
         double pz = this.method_23321() + Math.sin(angle) * 10.0;
         serverWorld.method_14199(class_2398.field_11216, px, this.method_23318() + 0.5, pz, 2, 0.2, 0.5, 0.2, 0.0);
      }

      serverWorld.method_14199(
         class_2398.field_11221, this.method_23317(), this.method_23318(), this.method_23321(), 2, 2.0, 0.5, 2.0, 0.0
      );
      serverWorld.method_8396(null, this.method_24515(), class_3417.field_15152.comp_349(), class_3419.field_15251, 2.0F, 0.5F);
      this.eventCooldown = 300;
   }

   /**
    * The direction is the normalised offset to the target, so the points sit 5, 10, 15, 20 and 25
    * blocks along it, lifted by 1, with a final burst at 25 whatever the target's distance. It
    * only plays a sound and draws particles; nothing here touches players or blocks.
    */
   private void attackVoidBeam(class_3218 serverWorld, class_1657 target) {
      class_243 direction = target.method_19538().method_1020(this.method_19538()).method_1029();
      serverWorld.method_8396(null, this.method_24515(), ModSounds.SCREECH, class_3419.field_15251, 2.0F, 0.3F);

      for (int point = 0; point < 5; point++) {
         double beamDist = 5.0 * (point + 1);
         double bx = this.method_23317() + direction.field_1352 * beamDist;
         double by = this.method_23318() + 1.0 + direction.field_1351 * beamDist;
         double bz = this.method_23321() + direction.field_1350 * beamDist;
         serverWorld.method_14199(class_2398.field_11216, bx, by, bz, 3, 0.3, 0.3, 0.3, 0.1);
      }

      double endX = this.method_23317() + direction.field_1352 * 25.0;
      double endY = this.method_23318() + 1.0 + direction.field_1351 * 25.0;
      double endZ = this.method_23321() + direction.field_1350 * 25.0;
      serverWorld.method_14199(class_2398.field_11221, endX, endY, endZ, 1, 1.0, 1.0, 1.0, 0.0);
      this.eventCooldown = 200;
   }

   private void attackZombieArmy(class_3218 serverWorld, class_1657 target) {
      // Enraged spawns 4 mobs; otherwise 2 plus nextInt(2), so 2 or 3. They are spaced evenly
      // around the target, 2π / count apart (90 degrees for 4), at 8 to 16 blocks, on the surface
      // at the column centre.
      int count = this.enrageTimer > 0 ? 4 : 2 + serverWorld.method_8409().method_43048(2);
      serverWorld.method_8396(null, this.method_24515(), ModSounds.CHANT, class_3419.field_15251, 1.5F, 0.3F);

      for (int i = 0; i < count; i++) {
         double angle = Math.PI * 2 / count * i;
         double dist = 8.0 + serverWorld.method_8409().method_43058() * 8.0;
         int x = (int)(target.method_23317() + Math.cos(angle) * dist);
         int z = (int)(target.method_23321() + Math.sin(angle) * dist);
         int topY = serverWorld.method_8624(class_2902.class_2903.field_13203, x, z);
         // Type roll: 1 in 4 for field_6076; otherwise 1 in 3 of the rest for field_6137, so each
         // of those comes out 1 in 4 and field_6051 takes the remaining 1 in 2.
         class_1299<? extends class_1588> mobType = serverWorld.method_8409().method_43048(4) == 0
            ? class_1299.field_6076
            : (serverWorld.method_8409().method_43048(3) == 0 ? class_1299.field_6137 : class_1299.field_6051);
         class_1308 mob = mobType.method_5883(serverWorld);
         if (mob != null) {
            mob.method_5808(x + 0.5, topY, z + 0.5, serverWorld.method_8409().method_43057() * 360.0F, 0.0F);
            // Both effects last 600 ticks; the first is one level higher while enraged.
            mob.method_6092(new class_1293(class_1294.field_5910, 600, this.enrageTimer > 0 ? 2 : 1));
            mob.method_6092(new class_1293(class_1294.field_5904, 600, 1));
            serverWorld.method_8649(mob);
         }
      }

      serverWorld.method_14199(
         class_2398.field_22246, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 8, 1.5, 1.0, 1.5, 0.1
      );
      serverWorld.method_8396(null, this.method_24515(), ModSounds.VANISH, class_3419.field_15251, 1.0F, 0.4F);
      this.eventCooldown = 400;
   }

   /**
    * Reaches every player in this world, with no distance test, and sends each the message.
    * Afterwards the entity gives itself a 60-tick effect and teleports 5 to 10 blocks from the
    * target.
    */
   private void attackTimeFreeze(class_3218 serverWorld, class_1657 target) {
      serverWorld.method_8396(null, this.method_24515(), ModSounds.THUNDER_CRACK, class_3419.field_15251, 2.0F, 0.2F);

      for (class_1657 p : serverWorld.method_18456()) {
         p.method_6092(new class_1293(class_1294.field_5909, 100, 2));
         p.method_6092(new class_1293(class_1294.field_5919, 60, 0, false, true, true));
         p.method_6092(new class_1293(class_1294.field_38092, 60, 0));
         serverWorld.method_14199(
            class_2398.field_28013, p.method_23317(), p.method_23318() + 1.0, p.method_23321(), 3, 0.5, 0.8, 0.5, 0.02
         );
         p.method_7353(class_2561.method_43471("herobrinemod.message.time_frozen_boss").method_27692(class_124.field_1075), true);
      }

      this.method_6092(new class_1293(class_1294.field_5905, 60, 0, false, false, true));
      this.teleportNearPlayer(target, 5.0);
      this.eventCooldown = 300;
   }

   private void attackSoulStorm(class_3218 serverWorld, class_1657 target) {
      serverWorld.method_8396(null, this.method_24515(), ModSounds.SCREECH, class_3419.field_15251, 2.0F, 0.2F);
      serverWorld.method_8396(null, this.method_24515(), ModSounds.LAUGH, class_3419.field_15251, 1.0F, 0.3F);

      // Three particle rings of six points each (60-degree steps), each turned 20 degrees from the
      // last, at radii 3, 6 and 9 and raised 1.5 blocks per ring.
      for (int ring = 0; ring < 3; ring++) {
         for (int i = 0; i < 360; i += 60) {
            double angle = Math.toRadians(i + ring * 20);
            double radius = 3.0 + ring * 3.0;
            double px = this.method_23317() + Math.cos(angle) * radius;
            double pz = this.method_23321() + Math.sin(angle) * radius;
            double py = this.method_23318() + ring * 1.5;
            serverWorld.method_14199(class_2398.field_22246, px, py, pz, 2, 0.2, 0.3, 0.2, 0.05);
         }
      }

      // Players within 25 blocks (625 is 25 squared) of this entity take 5 from the argument-free
      // method_48831 source, unlike the method_48812(this) source used by other attacks, plus a
      // 40-tick effect.
      for (class_1657 p : serverWorld.method_18456()) {
         if (p.method_5858(this) < 625.0) {
            p.method_5643(this.method_48923().method_48831(), 5.0F);
            p.method_6092(new class_1293(class_1294.field_5920, 40, 0));
         }
      }

      this.eventCooldown = 250;
   }

   private void attackCursedGround(class_3218 serverWorld, class_1657 target) {
      serverWorld.method_8396(null, this.method_24515(), ModSounds.CHANT, class_3419.field_15251, 1.5F, 0.2F);
      class_2338 center = target.method_24515().method_10074();

      for (int dx = -4; dx <= 4; dx++) {
         for (int dz = -4; dz <= 4; dz++) {
            // Disc of radius 4 (dx*dx + dz*dz <= 16) at the level of the ground below the target's
            // feet. Each matching block has a 1-in-5 chance.
            if (dx * dx + dz * dz <= 16) {
               class_2338 pos = center.method_10069(dx, 0, dz);
               class_2680 state = serverWorld.method_8320(pos);
               // Only the two listed block kinds change, each position with a 1-in-5 roll, so
               // across the 49 positions in the disc about a fifth of the matching ones become
               // INFECTED_DIRT.
               if ((state.method_27852(class_2246.field_10219) || state.method_27852(class_2246.field_10566)) && serverWorld.method_8409().method_43048(5) == 0
                  )
                {
                  serverWorld.method_8501(pos, ModBlocks.INFECTED_DIRT.method_9564());
               }
            }
         }
      }

      serverWorld.method_14199(
         class_2398.field_11216, target.method_23317(), target.method_23318() + 0.5, target.method_23321(), 10, 3.0, 0.5, 3.0, 0.05
      );

      // The effects and message reach players within 40 blocks of this entity, not of the target,
      // so a target far from the boss gets the ground changed but no effects.
      for (class_1657 p : serverWorld.method_18456()) {
         if (p.method_5858(this) < 1600.0) {
            p.method_6092(new class_1293(class_1294.field_5911, 100, 1));
            p.method_6092(new class_1293(class_1294.field_5909, 60, 0));
            p.method_7353(
               class_2561.method_43471("herobrinemod.message.ground_corrupt")
                  .method_27695(new class_124[]{class_124.field_1061, class_124.field_1056}),
               true
            );
         }
      }

      this.eventCooldown = 200;
   }

   private void attackDimensionRift(class_3218 serverWorld, class_1657 target) {
      serverWorld.method_8396(null, this.method_24515(), ModSounds.PORTAL_HUM, class_3419.field_15251, 3.0F, 0.1F);
      serverWorld.method_8396(null, this.method_24515(), ModSounds.DIMENSION_GATE, class_3419.field_15251, 2.0F, 0.2F);

      // Four rift spots at 90-degree steps, each 6 to 10 blocks from the target at the column's
      // surface height. A spot gets two stacked VOID_CHASM blocks and its particles only when the
      // surface position passes method_26215; otherwise it is skipped.
      for (int i = 0; i < 4; i++) {
         double angle = Math.PI / 2 * i;
         double dist = 6.0 + serverWorld.method_8409().method_43058() * 4.0;
         int x = (int)(target.method_23317() + Math.cos(angle) * dist);
         int z = (int)(target.method_23321() + Math.sin(angle) * dist);
         int topY = serverWorld.method_8624(class_2902.class_2903.field_13203, x, z);
         class_2338 riftPos = new class_2338(x, topY, z);
         if (serverWorld.method_8320(riftPos).method_26215()) {
            serverWorld.method_8501(riftPos, ModBlocks.VOID_CHASM.method_9564());
            serverWorld.method_8501(riftPos.method_10084(), ModBlocks.VOID_CHASM.method_9564());
            serverWorld.method_14199(
               class_2398.field_11214, riftPos.method_10263() + 0.5, riftPos.method_10264() + 1, riftPos.method_10260() + 0.5, 5, 0.5, 1.0, 0.5, 0.1
            );
            serverWorld.method_14199(
               class_2398.field_11216, riftPos.method_10263() + 0.5, riftPos.method_10264() + 1, riftPos.method_10260() + 0.5, 3, 0.5, 0.5, 0.5, 0.05
            );
         }
      }

      // Every player in this world, at any distance, gets the two effects and the message.
      for (class_1657 p : serverWorld.method_18456()) {
         p.method_6092(new class_1293(class_1294.field_38092, 200, 1, false, true, true));
         p.method_6092(new class_1293(class_1294.field_5916, 100, 0));
         p.method_7353(class_2561.method_43471("herobrinemod.message.dim_rifts").method_27692(class_124.field_1064), true);
      }

      this.eventCooldown = 250;
   }

   private void attackShadowCage(class_3218 serverWorld, class_1657 target) {
      serverWorld.method_8396(null, this.method_24515(), ModSounds.VANISH, class_3419.field_15251, 1.5F, 0.3F);
      class_2338 center = target.method_24515();

      // The loops cover a 5 by 5 square on four levels from the target's feet up; the condition
      // keeps only the outer ring of 16 columns, so up to 64 positions get PHANTOM_BLOCK and the
      // top stays open. Positions that fail method_26215 are left as they are.
      for (int dy = 0; dy <= 3; dy++) {
         for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
               if ((Math.abs(dx) == 2 || Math.abs(dz) == 2) && (dx != 0 || dz != 0 || dy >= 3)) {
                  class_2338 pos = center.method_10069(dx, dy, dz);
                  if (serverWorld.method_8320(pos).method_26215()) {
                     serverWorld.method_8501(pos, ModBlocks.PHANTOM_BLOCK.method_9564());
                  }
               }
            }
         }
      }

      serverWorld.method_14199(
         class_2398.field_11207, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 5, 1.0, 1.0, 1.0, 0.02
      );
      target.method_6092(new class_1293(class_1294.field_5919, 40, 0, false, true, true));
      target.method_7353(class_2561.method_43471("herobrinemod.message.trapped_shadow").method_27692(class_124.field_1063), true);
      // After the cage is built, the entity teleports 10 to 20 blocks from the target.
      this.teleportNearPlayer(target, 10.0);
      this.eventCooldown = 300;
   }

   private void attackApocalypseBlast(class_3218 serverWorld, class_1657 target) {
      serverWorld.method_8396(null, this.method_24515(), ModSounds.BOSS_ROAR, class_3419.field_15251, 2.5F, 0.1F);
      serverWorld.method_8396(null, this.method_24515(), ModSounds.LAUGH, class_3419.field_15251, 2.0F, 0.2F);
      serverWorld.method_8396(null, this.method_24515(), class_3417.field_38830, class_3419.field_15251, 1.5F, 0.3F);

      // Twelve directions at 30-degree steps, each at radii 3 and 8 (the next step, 13, is past
      // 12), rising 0.3 blocks per block of radius.
      for (int i = 0; i < 360; i += 30) {
         double angle = Math.toRadians(i);

         for (double r = 3.0; r <= 12.0; r += 5.0) {
            double px = this.method_23317() + Math.cos(angle) * r;
            double pz = this.method_23321() + Math.sin(angle) * r;
            double py = this.method_23318() + r * 0.3;
            serverWorld.method_14199(class_2398.field_11221, px, py, pz, 1, 0.3, 0.3, 0.3, 0.0);
         }
      }

      serverWorld.method_14199(
         class_2398.field_22246, this.method_23317(), this.method_23318() + 2.0, this.method_23321(), 10, 3.0, 2.0, 3.0, 0.1
      );

      // Players within 30 blocks, bound included, take 12 * (1 - distance/30) with a floor of 3:
      // at 10 blocks 8, at 25 blocks 2, raised to 3. Knockback is 2 away from this entity plus 1
      // upward.
      for (class_1657 p : serverWorld.method_18456()) {
         if (!(p.method_5858(this) > 900.0)) {
            double dist = p.method_5739(this);
            float dmg = (float)(12.0 * (1.0 - dist / 30.0));
            p.method_5643(this.method_48923().method_48812(this), Math.max(dmg, 3.0F));
            class_243 knock = p.method_19538().method_1020(this.method_19538()).method_1029().method_1021(2.0).method_1031(0.0, 1.0, 0.0);
            p.method_18799(p.method_18798().method_1019(knock));
            p.method_6092(new class_1293(class_1294.field_5920, 60, 0));
            p.method_6092(new class_1293(class_1294.field_5919, 60, 0));
            p.method_6092(new class_1293(class_1294.field_5909, 60, 1));
         }
      }

      // Clears a dome above the entity's feet: offsets -2..2 sideways and 0..2 up whose squared
      // length is at most 8, so (2,0,2) and (2,2,0) are in and (2,2,2), at 12, is out. Blocks
      // whose method_26214 value is 50 or more, and CURSED_OBSIDIAN, are kept; the rest become the
      // default state of class_2246.field_10124.
      for (int dx = -2; dx <= 2; dx++) {
         for (int dy = 0; dy <= 2; dy++) {
            for (int dz = -2; dz <= 2; dz++) {
               if (dx * dx + dy * dy + dz * dz <= 8) {
                  class_2338 pos = this.method_24515().method_10069(dx, dy, dz);
                  class_2680 state = serverWorld.method_8320(pos);
                  if (!(state.method_26214(serverWorld, pos) >= 50.0F) && !state.method_27852(ModBlocks.CURSED_OBSIDIAN)) {
                     serverWorld.method_8501(pos, class_2246.field_10124.method_9564());
                  }
               }
            }
         }
      }

      // The blast ends with a 60-tick shield and a 60-tick self effect, and the message goes to
      // every player in this world.
      this.shieldTimer = 60;
      this.method_6092(new class_1293(class_1294.field_5898, 60, 2));

      for (class_1657 p : serverWorld.method_18456()) {
         p.method_7353(class_2561.method_43471("herobrinemod.message.apocalypse_blast").method_27692(class_124.field_1061), true);
      }

      this.eventCooldown = 400;
   }

   private void attackMobPossession(class_3218 serverWorld, class_1657 target) {
      // Candidates are mobs within 30 blocks that pass method_5805, except this entity and any
      // HerobrineEntity or ShadowCloneEntity. The first five in list order get four 600-tick
      // effects; the rest are untouched.
      List<class_1308> mobs = serverWorld.method_8390(
         class_1308.class,
         this.method_5829().method_1014(30.0),
         candidate -> candidate != this && candidate.method_5805() && !(candidate instanceof HerobrineEntity) && !(candidate instanceof ShadowCloneEntity)
      );
      int possessed = 0;

      for (class_1308 mob : mobs) {
         if (possessed >= 5) {
            break;
         }

         mob.method_6092(new class_1293(class_1294.field_5910, 600, 3));
         mob.method_6092(new class_1293(class_1294.field_5904, 600, 2));
         mob.method_6092(new class_1293(class_1294.field_5924, 600, 1));
         mob.method_6092(new class_1293(class_1294.field_5912, 600, 0, false, false, true));
         serverWorld.method_14199(
            class_2398.field_22246, mob.method_23317(), mob.method_23318() + 1.0, mob.method_23321(), 10, 0.5, 1.0, 0.5, 0.1
         );
         possessed++;
      }

      serverWorld.method_8396(null, this.method_24515(), ModSounds.CHANT, class_3419.field_15251, 2.0F, 0.1F);
      serverWorld.method_8396(null, this.method_24515(), ModSounds.LAUGH, class_3419.field_15251, 1.0F, 0.2F);

      // The message reaches players within 40 blocks even when no mob was found.
      for (class_1657 p : serverWorld.method_18456()) {
         if (p.method_5858(this) < 1600.0) {
            p.method_7353(class_2561.method_43471("herobrinemod.message.possess_creatures").method_27692(class_124.field_1064), true);
         }
      }

      this.eventCooldown = 350;
   }

   private void attackFireRain(class_3218 serverWorld, class_1657 target) {
      serverWorld.method_8396(null, this.method_24515(), class_3417.field_14970, class_3419.field_15251, 2.0F, 0.2F);

      // Eight tries at random angles, 3 to 13 blocks from the target, on the surface. A
      // class_2246.field_10036 block is placed only where the spot passes method_26215 and the
      // block below passes method_26206 for its upper face; the particles appear either way.
      for (int i = 0; i < 8; i++) {
         double angle = this.method_59922().method_43058() * Math.PI * 2.0;
         double dist = 3.0 + this.method_59922().method_43058() * 10.0;
         int x = (int)(target.method_23317() + Math.cos(angle) * dist);
         int z = (int)(target.method_23321() + Math.sin(angle) * dist);
         int topY = serverWorld.method_8624(class_2902.class_2903.field_13203, x, z);
         class_2338 firePos = new class_2338(x, topY, z);
         if (serverWorld.method_8320(firePos).method_26215()
            && serverWorld.method_8320(firePos.method_10074()).method_26206(serverWorld, firePos.method_10074(), class_2350.field_11036)) {
            serverWorld.method_8501(firePos, class_2246.field_10036.method_9564());
         }

         serverWorld.method_14199(
            class_2398.field_11240,
            firePos.method_10263() + 0.5,
            firePos.method_10264() + 0.5,
            firePos.method_10260() + 0.5,
            5,
            0.3,
            0.5,
            0.3,
            0.05
         );
      }

      // Players within 30 blocks of this entity take 4 from the method_48813 source whether or not
      // any block was placed.
      for (class_1657 p : serverWorld.method_18456()) {
         if (p.method_5858(this) < 900.0) {
            p.method_5643(this.method_48923().method_48813(), 4.0F);
         }
      }

      this.eventCooldown = 200;
   }

   private void attackSoulDrain(class_3218 serverWorld, class_1657 target) {
      serverWorld.method_8396(null, this.method_24515(), ModSounds.CHANT, class_3419.field_15251, 2.0F, 0.1F);

      // Players within 40 blocks, bound included, each take 6 and get three effects, and the
      // entity heals 6 per player drained, so three players give 18. The message uses a strict
      // bound, so a player exactly 40 blocks away is drained without it.
      for (class_1657 p : serverWorld.method_18456()) {
         if (!(p.method_5858(this) > 1600.0)) {
            p.method_5643(this.method_48923().method_48831(), 6.0F);
            p.method_6092(new class_1293(class_1294.field_5920, 80, 1));
            p.method_6092(new class_1293(class_1294.field_5911, 100, 2));
            p.method_6092(new class_1293(class_1294.field_5903, 200, 1));
            this.method_6025(6.0F);
         }
      }

      serverWorld.method_14199(
         class_2398.field_11216, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 20, 2.0, 2.0, 2.0, 0.2
      );
      serverWorld.method_14199(
         class_2398.field_23190, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 10, 1.0, 1.0, 1.0, 0.1
      );

      for (class_1657 p : serverWorld.method_18456()) {
         if (p.method_5858(this) < 1600.0) {
            p.method_7353(class_2561.method_43471("herobrinemod.message.soul_drained").method_27692(class_124.field_1061), true);
         }
      }

      this.eventCooldown = 250;
   }

   /**
    * Offsets of nextInt(21) - 10, so -10 to 10 on x and z, at the target's own block height rather
    * than the surface; method_24953 turns the block position into a point. A null from method_5883
    * means no strike.
    */
   private void spawnLightningNear(class_3218 serverWorld, class_1657 target) {
      class_2338 lp = target.method_24515().method_10069(this.method_59922().method_43048(21) - 10, 0, this.method_59922().method_43048(21) - 10);
      class_1538 lightning = class_1299.field_6112.method_5883(serverWorld);
      if (lightning != null) {
         class_243 v = class_243.method_24953(lp);
         lightning.method_23327(v.field_1352, v.field_1351, v.field_1350);
         serverWorld.method_8649(lightning);
      }
   }

   /**
    * Scans a disc of radius 8 (197 columns) one block below the entity's feet, in order of
    * increasing dx and then dz. Each position has a 1-in-40 roll; a hit turns one of three listed
    * block kinds into INFECTED_DIRT, CURSED_STONE or CURSED_OBSIDIAN by kind, and rolls on other
    * blocks count for nothing.
    */
   private void corruptArena(class_3218 serverWorld) {
      class_2338 center = this.method_24515();
      int radius = 8;
      int corrupted = 0;

      for (int dx = -radius; dx <= radius; dx++) {
         for (int dz = -radius; dz <= radius; dz++) {
            if (dx * dx + dz * dz <= radius * radius) {
               class_2338 pos = center.method_10069(dx, -1, dz);
               class_2680 state = serverWorld.method_8320(pos);
               // The count is checked before the roll, and return leaves both loops at once, so
               // after three conversions the low-dx side of the disc has had first chance at all
               // three slots.
               if (corrupted >= 3) {
                  return;
               }

               if (serverWorld.method_8409().method_43048(40) == 0) {
                  if (state.method_27852(class_2246.field_10219) || state.method_27852(class_2246.field_10566)) {
                     serverWorld.method_8501(pos, ModBlocks.INFECTED_DIRT.method_9564());
                     serverWorld.method_14199(
                        class_2398.field_11216, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, 2, 0.2, 0.2, 0.2, 0.0
                     );
                     corrupted++;
                  } else if (state.method_27852(class_2246.field_10340)) {
                     serverWorld.method_8501(pos, ModBlocks.CURSED_STONE.method_9564());
                     corrupted++;
                  } else if (state.method_27852(class_2246.field_10540)) {
                     serverWorld.method_8501(pos, ModBlocks.CURSED_OBSIDIAN.method_9564());
                     corrupted++;
                  }
               }
            }
         }
      }
   }

   /**
    * Acts only on a server world. Called from method_5773 when health in phase 3 or above reaches
    * zero and from method_6078 in nightmare mode; the bar is cleared and dropped before
    * method_31472 removes the entity.
    */
   private void onBossDefeated() {
      if (this.method_37908() instanceof class_3218 serverWorld) {
         serverWorld.method_8396(null, this.method_24515(), ModSounds.LAUGH, class_3419.field_15251, 3.0F, 0.8F);
         serverWorld.method_8396(null, this.method_24515(), ModSounds.VANISH, class_3419.field_15251, 3.0F, 0.3F);
         serverWorld.method_8396(null, this.method_24515(), ModSounds.THUNDER_CRACK, class_3419.field_15251, 3.0F, 0.5F);
         serverWorld.method_14199(
            class_2398.field_11221, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 10, 3.0, 3.0, 3.0, 0.0
         );
         serverWorld.method_14199(
            class_2398.field_22246, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 150, 4.0, 4.0, 4.0, 0.2
         );
         serverWorld.method_14199(
            class_2398.field_11214, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 100, 3.0, 5.0, 3.0, 0.15
         );
         serverWorld.method_14199(
            class_2398.field_11216, this.method_23317(), this.method_23318() + 2.0, this.method_23321(), 80, 5.0, 5.0, 5.0, 0.1
         );
         serverWorld.method_14199(
            class_2398.field_11207, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 60, 6.0, 6.0, 6.0, 0.05
         );
         serverWorld.method_14199(
            class_2398.field_23190, this.method_23317(), this.method_23318() + 2.0, this.method_23321(), 100, 5.0, 5.0, 5.0, 0.2
         );
         serverWorld.method_14199(
            class_2398.field_29643, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 60, 3.0, 3.0, 3.0, 0.1
         );

         // Players within 50 blocks get three effects; the next loop gives every player in the
         // world the message and two effects, so nearby players receive field_5912 and field_5924
         // a second time.
         for (class_1657 p : serverWorld.method_18456()) {
            if (p.method_5858(this) < 2500.0) {
               p.method_6092(new class_1293(class_1294.field_5912, 600, 0));
               p.method_6092(new class_1293(class_1294.field_5924, 600, 3));
               p.method_6092(new class_1293(class_1294.field_5902, 60, 2));
            }
         }

         for (class_1657 p : serverWorld.method_18456()) {
            p.method_7353(class_2561.method_43471("herobrinemod.message.herobrine_defeated"), true);
            p.method_6092(new class_1293(class_1294.field_5912, 600, 0));
            p.method_6092(new class_1293(class_1294.field_5924, 600, 3));
         }

         // Rewards are separate item entities at small offsets 2 to 3 blocks above the entity;
         // stack counts are 16 for the first two, 3 for TEARS_OF_THE_VOID and WITHER_ORB, and 1
         // for the rest.
         serverWorld.method_8649(
            new class_1542(serverWorld, this.method_23317(), this.method_23318() + 2.0, this.method_23321(), new class_1799(ModItems.CURSED_EMERALD, 16))
         );
         serverWorld.method_8649(
            new class_1542(serverWorld, this.method_23317() + 0.5, this.method_23318() + 2.0, this.method_23321() + 0.5, new class_1799(ModItems.VOID_CRYSTAL, 16))
         );
         serverWorld.method_8649(
            new class_1542(serverWorld, this.method_23317() - 0.5, this.method_23318() + 2.0, this.method_23321() + 0.5, new class_1799(ModItems.PHANTOM_BLADE, 1))
         );
         serverWorld.method_8649(
            new class_1542(serverWorld, this.method_23317() + 0.5, this.method_23318() + 2.0, this.method_23321() - 0.5, new class_1799(ModItems.BLOOD_FANG, 1))
         );
         serverWorld.method_8649(
            new class_1542(serverWorld, this.method_23317() - 0.5, this.method_23318() + 2.0, this.method_23321() - 0.5, new class_1799(ModItems.CURSED_CROWN, 1))
         );
         serverWorld.method_8649(
            new class_1542(serverWorld, this.method_23317(), this.method_23318() + 2.5, this.method_23321(), new class_1799(ModItems.DIMENSION_KEY, 1))
         );
         serverWorld.method_8649(
            new class_1542(serverWorld, this.method_23317() + 0.3, this.method_23318() + 2.0, this.method_23321() + 0.3, new class_1799(ModItems.HEROBRINE_SCYTHE, 1))
         );
         serverWorld.method_8649(
            new class_1542(serverWorld, this.method_23317() - 0.3, this.method_23318() + 2.0, this.method_23321() - 0.3, new class_1799(ModItems.NECRONOMICON, 1))
         );
         serverWorld.method_8649(
            new class_1542(serverWorld, this.method_23317(), this.method_23318() + 3.0, this.method_23321(), new class_1799(ModItems.HEROBRINE_TOTEM, 1))
         );
         serverWorld.method_8649(
            new class_1542(serverWorld, this.method_23317() + 1.0, this.method_23318() + 2.0, this.method_23321(), new class_1799(ModItems.VOID_BLADE, 1))
         );
         serverWorld.method_8649(
            new class_1542(serverWorld, this.method_23317() - 1.0, this.method_23318() + 2.0, this.method_23321(), new class_1799(ModItems.HEROBRINE_STAFF, 1))
         );
         serverWorld.method_8649(
            new class_1542(serverWorld, this.method_23317(), this.method_23318() + 2.0, this.method_23321() + 1.0, new class_1799(ModItems.NIGHTMARE_EYE, 1))
         );
         serverWorld.method_8649(
            new class_1542(serverWorld, this.method_23317(), this.method_23318() + 2.0, this.method_23321() - 1.0, new class_1799(ModItems.SACRED_RELIC, 1))
         );
         serverWorld.method_8649(
            new class_1542(serverWorld, this.method_23317() + 0.7, this.method_23318() + 2.0, this.method_23321() + 0.7, new class_1799(ModItems.TEARS_OF_THE_VOID, 3))
         );
         serverWorld.method_8649(
            new class_1542(serverWorld, this.method_23317() - 0.7, this.method_23318() + 2.0, this.method_23321() + 0.7, new class_1799(ModItems.WITHER_ORB, 3))
         );
         serverWorld.method_8649(
            new class_1542(serverWorld, this.method_23317() + 0.7, this.method_23318() + 2.0, this.method_23321() - 0.7, new class_1799(ModItems.SHADOW_CLOAK, 1))
         );
         serverWorld.method_8649(
            new class_1542(serverWorld, this.method_23317() - 0.7, this.method_23318() + 2.0, this.method_23321() - 0.7, new class_1799(ModItems.DARK_HEART, 1))
         );

         // Last, players within 50 blocks get four more effects for 600 ticks each.
         for (class_1657 p : serverWorld.method_18456()) {
            if (p.method_5858(this) < 2500.0) {
               p.method_6092(new class_1293(class_1294.field_5924, 600, 2));
               p.method_6092(new class_1293(class_1294.field_5907, 600, 3));
               p.method_6092(new class_1293(class_1294.field_5898, 600, 4));
               p.method_6092(new class_1293(class_1294.field_5910, 600, 1));
            }
         }

         if (this.bossBar != null) {
            this.bossBar.method_14094();
            this.bossBar = null;
         }

         this.method_31472();
      }
   }

   @Override
   public boolean method_5643(class_1282 source, float amount) {
      // The first call of any kind turns on nightmare mode, which sets phase 3 and refills health
      // before the damage below is applied, so that first blow lands on a full bar.
      if (!this.isNightmare()) {
         this.setNightmare(true);
      }

      float healthBefore = this.method_6032();
      // When the attacker from method_5529 is a player, the item from method_6047 scales the
      // damage: 8 with HEROBRINE_SCYTHE becomes 40, with NIGHTMARE_EYE 20. Any other item keeps
      // 1.0, and then no particles or message are sent.
      if (source.method_5529() instanceof class_1657 player) {
         class_1799 held = player.method_6047();
         float bonusMult = 1.0F;
         if (held.method_7909() == ModItems.HEROBRINE_SCYTHE) {
            bonusMult = 5.0F;
         } else if (held.method_7909() == ModItems.HEROBRINE_STAFF) {
            bonusMult = 4.0F;
         } else if (held.method_7909() == ModItems.VOID_BLADE) {
            bonusMult = 4.0F;
         } else if (held.method_7909() == ModItems.PHANTOM_BLADE) {
            bonusMult = 3.5F;
         } else if (held.method_7909() == ModItems.BLOOD_FANG) {
            bonusMult = 3.0F;
         } else if (held.method_7909() == ModItems.HEROBRINE_BOW) {
            bonusMult = 3.0F;
         } else if (held.method_7909() == ModItems.HEROBRINE_SWORD) {
            bonusMult = 2.5F;
         } else if (held.method_7909() == ModItems.CURSED_DIAMOND) {
            bonusMult = 2.0F;
         } else if (held.method_7909() == ModItems.SACRED_RELIC) {
            bonusMult = 3.0F;
         } else if (held.method_7909() == ModItems.NIGHTMARE_EYE) {
            bonusMult = 2.5F;
         }

         amount *= bonusMult;
         if (bonusMult > 1.0F && this.method_37908() instanceof class_3218 serverWorld) {
            serverWorld.method_14199(
               class_2398.field_11215,
               this.method_23317(),
               this.method_23318() + 1.0,
               this.method_23321(),
               15,
               0.5,
               0.5,
               0.5,
               1.0
            );
            // Whole multipliers are passed as integers and fractional ones as floats, so 4.0
            // prints as 4 and 3.5 as 3.5.
            player.method_7353(
               class_2561.method_43469("herobrinemod.message.weapon_bonus", new Object[]{bonusMult % 1.0F == 0.0F ? (Object)(int)bonusMult : bonusMult}).method_27692(class_124.field_1065), true
            );
         }
      }

      // super.method_5643 decides whether the hit counts; only then do the hit particles and sound
      // play.
      boolean hit = super.method_5643(source, amount);
      if (hit && this.method_37908() instanceof class_3218 serverWorld) {
         serverWorld.method_14199(
            class_2398.field_11205, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 8, 0.5, 0.5, 0.5, 0.0
         );
         serverWorld.method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15251, 0.6F, 1.0F);
         float healthAfter = this.method_6032();
         float maxHP = this.method_6063();
         // Detects the crossing of a quarter of max health by comparing health before and after
         // this hit, so the screech plays once per crossing; healing back above and falling again
         // plays it again.
         if (healthAfter < maxHP * 0.25F && healthBefore >= maxHP * 0.25F) {
            serverWorld.method_8396(null, this.method_24515(), ModSounds.SCREECH, class_3419.field_15251, 2.0F, 0.3F);
            serverWorld.method_14199(
               class_2398.field_11221, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 5, 2.0, 2.0, 2.0, 0.0
            );
         }
      }

      return hit;
   }

   @Override
   public void method_6078(class_1282 source) {
      // In nightmare mode the parent's method_6078 is never called; onBossDefeated handles the
      // drops, effects and removal instead. Outside nightmare mode the parent handles it.
      if (this.isNightmare()) {
         this.onBossDefeated();
      } else {
         super.method_6078(source);
      }
   }

   /**
    * Client-only particles keyed to the tick counter field_6012. One random value r is drawn per
    * tick and reused, so within a tick the x and z offsets are equal and particles fall on a
    * diagonal line through the entity.
    */
   private void tickClientEffects() {
      double x = this.method_23317();
      double y = this.method_23318();
      double z = this.method_23321();
      double r = this.method_59922().method_43058();
      // Bands: phase 0 and below here, phases 1 and 2 next, then nightmare mode and phase 4 each
      // add their own sets, with a low-health set on top.
      if (this.getPhase() <= PHASE_WATCHER) {
         if (this.field_6012 % 15 == 0 && r < 0.4) {
            this.method_37908()
               .method_8406(
                  class_2398.field_11207, x + (r - 0.5) * 1.2, y + r * 2.0, z + (r - 0.5) * 1.2, 0.0, 0.02, 0.0
               );
         }

         if (this.field_6012 % 40 == 0) {
            this.method_37908()
               .method_8406(
                  class_2398.field_29643, x + (r - 0.5) * 2.0, y + 0.5 + r, z + (r - 0.5) * 2.0, 0.0, 0.01, 0.0
               );
         }
      }

      if (this.getPhase() >= PHASE_STALKER && this.getPhase() < PHASE_NIGHTMARE) {
         if (this.field_6012 % 8 == 0) {
            // Every 8 ticks one of two particle types, chosen by r below or above 0.5.
            class_2400 p = r < 0.5 ? class_2398.field_11207 : class_2398.field_29643;
            this.method_37908().method_8406(p, x + (r - 0.5) * 1.5, y + r * 2.0, z + (r - 0.5) * 1.5, 0.0, 0.02, 0.0);
         }

         if (this.field_6012 % 20 == 0) {
            this.method_37908()
               .method_8406(
                  class_2398.field_11251, x + (r - 0.5) * 2.0, y + r * 1.5, z + (r - 0.5) * 2.0, 0.0, 0.03, 0.0
               );
         }
      }

      if (this.isNightmare()) {
         if (this.field_6012 % 5 == 0) {
            this.method_37908()
               .method_8406(
                  class_2398.field_22246,
                  x + (r - 0.5) * 1.8,
                  y + r * 2.5,
                  z + (r - 0.5) * 1.8,
                  (r - 0.5) * 0.02,
                  0.04,
                  (r - 0.5) * 0.02
               );
         }

         if (this.field_6012 % 7 == 0) {
            this.method_37908().method_8406(class_2398.field_11240, x + (r - 0.5) * 0.8, y + 0.05, z + (r - 0.5) * 0.8, 0.0, 0.05, 0.0);
            if (this.field_6012 % 14 == 0) {
               this.method_37908()
                  .method_8406(class_2398.field_11239, x + (r - 0.5) * 0.5, y + 0.05, z + (r - 0.5) * 0.5, 0.0, 0.01, 0.0);
            }
         }

         if (this.field_6012 % 2 == 0) {
            // Two orbiting points: the first turns 0.2 radians per tick at radius 2.2, taking
            // about 31 ticks a lap; the second turns 0.15 per tick at radius 1.5, half a circle
            // ahead, one block higher.
            double angle = this.field_6012 * 0.2 % (Math.PI * 2);
            double px = x + Math.cos(angle) * 2.2;
            double pz = z + Math.sin(angle) * 2.2;
            this.method_37908().method_8406(class_2398.field_29644, px, y + 0.5, pz, 0.0, 0.15, 0.0);
            angle = (this.field_6012 * 0.15 + Math.PI) % (Math.PI * 2);
            px = x + Math.cos(angle) * 1.5;
            pz = z + Math.sin(angle) * 1.5;
            this.method_37908().method_8406(class_2398.field_29644, px, y + 1.5, pz, 0.0, 0.08, 0.0);
         }

         if (this.field_6012 % 10 == 0) {
            this.method_37908().method_8406(class_2398.field_23114, x + (r - 0.5) * 2.5, y, z + (r - 0.5) * 2.5, 0.0, 0.25, 0.0);
         }

         if (this.field_6012 % 12 == 0) {
            this.method_37908()
               .method_8406(
                  class_2398.field_23190, x + (r - 0.5) * 1.5, y - 0.5, z + (r - 0.5) * 1.5, (r - 0.5) * 0.1, -0.05, (r - 0.5) * 0.1
               );
         }

         if (this.field_6012 % 18 == 0) {
            this.method_37908()
               .method_8406(
                  class_2398.field_11216,
                  x + (r - 0.5) * 3.0,
                  y + r * 2.0,
                  z + (r - 0.5) * 3.0,
                  (r - 0.5) * 0.03,
                  0.02,
                  (r - 0.5) * 0.03
               );
         }

         if (this.field_6012 % 25 == 0) {
            this.method_37908()
               .method_8406(class_2398.field_11209, x + (r - 0.5) * 2.0, y + 1.0 + r, z + (r - 0.5) * 2.0, 0.0, 0.01, 0.0);
         }
      }

      if (this.getPhase() >= PHASE_BOSS) {
         if (this.field_6012 % 4 == 0) {
            this.method_37908()
               .method_8406(
                  class_2398.field_11216,
                  x + (r - 0.5) * 2.5,
                  y + r * 2.5,
                  z + (r - 0.5) * 2.5,
                  (r - 0.5) * 0.06,
                  0.04,
                  (r - 0.5) * 0.06
               );
         }

         if (this.field_6012 % 2 == 0) {
            // Three points 120 degrees apart turn 0.25 radians per tick; ring n sits at radius 2 +
            // 0.5n, 0.5 + 0.5n blocks up, with its own particle type.
            for (int ring = 0; ring < 3; ring++) {
               double offset = ring * Math.PI * 2 / 3;
               double angle = (this.field_6012 * 0.25 + offset) % (Math.PI * 2);
               double radius = 2.0 + ring * 0.5;
               double px = x + Math.cos(angle) * radius;
               double pz = z + Math.sin(angle) * radius;
               double py = y + 0.5 + ring * 0.5;
               this.method_37908()
                  .method_8406(
                     ring == 0 ? class_2398.field_29644 : (ring == 1 ? class_2398.field_22246 : class_2398.field_11207),
                     px,
                     py,
                     pz,
                     0.0,
                     0.1,
                     0.0
                  );
            }
         }

         if (this.field_6012 % 8 == 0) {
            this.method_37908()
               .method_8406(class_2398.field_29643, x + (r - 0.5) * 3.0, y, z + (r - 0.5) * 3.0, 0.0, 0.05, 0.0);
         }

         if (this.field_6012 % 6 == 0) {
            this.method_37908()
               .method_8406(
                  class_2398.field_11215, x + (r - 0.5) * 1.5, y + r * 2.0, z + (r - 0.5) * 1.5, 0.0, 0.1, 0.0
               );
         }
      }

      // The client has no enrage timer; it sees the synced phase and health the server enrages on.
      if (this.getPhase() >= PHASE_NIGHTMARE && this.method_6032() / this.method_6063() < 0.25F) {
         if (this.field_6012 % 3 == 0) {
            this.method_37908()
               .method_8406(
                  class_2398.field_22246,
                  x + (r - 0.5) * 3.5,
                  y + r * 3.0,
                  z + (r - 0.5) * 3.5,
                  (r - 0.5) * 0.15,
                  0.15,
                  (r - 0.5) * 0.15
               );
         }

         if (this.field_6012 % 10 == 0) {
            // One particle at a random angle, 3 to 5 blocks out.
            double angle = r * Math.PI * 2;
            double dist = 3.0 + r * 2.0;
            this.method_37908().method_8406(class_2398.field_17430, x + Math.cos(angle) * dist, y, z + Math.sin(angle) * dist, 0.0, 0.08, 0.0);
         }

         if (this.field_6012 % 15 == 0) {
            this.method_37908().method_8406(class_2398.field_17909, x, y + 1.0, z, 0.0, 0.0, 0.0);
         }
      }

      // Every 60 ticks below a quarter health, five particles are spawned; since r is fixed for
      // the tick, all five share one position and velocity.
      if (this.isNightmare() && this.field_6012 % 60 == 0) {
         float hpPct = this.method_6032() / this.method_6063();
         if (hpPct < 0.25F) {
            for (int i = 0; i < 5; i++) {
               this.method_37908()
                  .method_8406(
                     class_2398.field_11233,
                     x + (r - 0.5) * 4.0,
                     y + 1.0 + r * 2.0,
                     z + (r - 0.5) * 4.0,
                     (r - 0.5) * 0.2,
                     0.1,
                     (r - 0.5) * 0.2
                  );
            }
         }
      }
   }

   /**
    * Advances only in nightmare mode: the timer counts every tick and, at 100 ticks in
    * apocalypseMode or 200 otherwise, raises the phase by one until PHASE_BOSS. From
    * setNightmare's phase 3 this is a single step, reached 10 seconds after nightmare starts at
    * the default interval; after that the timer keeps counting with no effect.
    */
   private void tickPhaseTransition() {
      if (this.isNightmare()) {
         this.phaseTransitionTimer++;
         int phase = this.getPhase();
         int interval = HerobrineConfig.get().apocalypseMode ? 100 : 200;
         if (this.phaseTransitionTimer >= interval && phase < PHASE_BOSS) {
            this.setPhase(phase + 1);
            this.phaseTransitionTimer = 0;
            this.method_37908().method_8396(null, this.method_24515(), ModSounds.LAUGH, class_3419.field_15251, 1.0F, 0.5F);
            class_3218 serverWorld = (class_3218)this.method_37908();
            serverWorld.method_14199(
               class_2398.field_11221, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 5, 2.0, 2.0, 2.0, 0.0
            );
            serverWorld.method_14199(
               class_2398.field_23190, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 40, 3.0, 3.0, 3.0, 0.3
            );
            serverWorld.method_14199(
               class_2398.field_29644, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 20, 2.0, 2.0, 2.0, 0.5
            );
            serverWorld.method_8396(null, this.method_24515(), ModSounds.SCREECH, class_3419.field_15251, 1.5F, 0.4F);

            // Players within 40 blocks get the new phase's name, chosen by the switch on phase +
            // 1, and two short effects; the 40-tick shield set after the loop covers the step.
            for (class_1657 p : serverWorld.method_18456()) {
               if (p.method_5858(this) < 1600.0) {
                  String phaseName;
                  switch (phase + 1) {
                     case 1:
                        phaseName = "STALKER";
                        break;
                     case 2:
                        phaseName = "TORMENTOR";
                        break;
                     case 3:
                        phaseName = "NIGHTMARE";
                        break;
                     case 4:
                        phaseName = "BOSS";
                        break;
                     default:
                        phaseName = "???";
                  }

                  p.method_7353(
                     class_2561.method_43469("herobrinemod.message.phase", new Object[]{phaseName}).method_27692(class_124.field_1061), true
                  );
                  p.method_6092(new class_1293(class_1294.field_38092, 60, 0, false, true, true));
                  p.method_6092(new class_1293(class_1294.field_5909, 40, 0, false, true, true));
               }
            }

            this.shieldTimer = 40;
         }
      }
   }

   /**
    * Needs both cooldowns at zero and a 1-in-200 roll each tick, and teleports only when the
    * nearest player within 64 blocks is more than 16 away (256 is 16 squared). teleportCooldown is
    * set only when the jump happens.
    */
   private void tickStalkerBehavior() {
      if (this.eventCooldown <= 0) {
         if (this.teleportCooldown <= 0 && this.method_59922().method_43048(200) == 0) {
            class_1657 closest = this.method_37908().method_18460(this, 64.0);
            if (closest != null && closest.method_5858(this) > 256.0) {
               this.teleportBehindPlayer(closest);
               this.teleportCooldown = 200;
            }
         }
      }
   }

   private void tickTormentorBehavior() {
      if (this.eventCooldown <= 0) {
         // One roll in 0..299 per tick while eventCooldown is zero; values 0 to 4 each pick one
         // event, so each has a 1-in-300 chance per tick and the other 295 values do nothing. An
         // event with no player in range sets no cooldown.
         int roll = this.method_59922().method_43048(300);
         if (roll == 0) {
            class_1657 t = this.method_37908().method_18460(this, 48.0);
            if (t != null) {
               // Torch clearing within 16 blocks of the player, then a 200-tick cooldown.
               this.extinguishTorchesNear(t.method_24515(), 16);
               this.eventCooldown = 200;
            }
         } else if (roll == 1) {
            class_1657 t = this.method_37908().method_18460(this, 48.0);
            if (t != null) {
               this.placeHauntedSignNear(t.method_24515());
               // The 400-tick cooldown is set even when all 20 placement tries fail.
               this.eventCooldown = 400;
            }
         } else if (roll == 2 && this.method_37908() instanceof class_3218 serverWorld) {
            class_1657 t = serverWorld.method_18460(this, 64.0);
            if (t != null) {
               this.spawnLightningNear(serverWorld, t);
               this.eventCooldown = 600;
            }
         } else if (roll == 3) {
            class_1657 t = this.method_37908().method_18460(this, 64.0);
            if (t != null) {
               // Lands 6 to 12 blocks from the player and plays the laugh at the player's block,
               // then a 300-tick cooldown.
               this.teleportNearPlayer(t, 6.0);
               this.method_37908().method_8396(null, t.method_24515(), ModSounds.LAUGH, class_3419.field_15251, 1.0F, 0.3F);
               this.eventCooldown = 300;
            }
         } else if (roll == 4 && this.method_37908() instanceof class_3218 serverWorld) {
            class_1657 t = serverWorld.method_18460(this, 48.0);
            if (t != null) {
               class_2338 center = t.method_24515();

               // Eight spots on a circle of radius 5 around the player at 45-degree steps,
               // truncated to ints and raised to surface height. BLOOD_STONE goes where the spot
               // passes method_26215 and the block below passes method_26206 for its upper face.
               for (int i = 0; i < 360; i += 45) {
                  double angle = Math.toRadians(i);
                  int bx = (int)(center.method_10263() + Math.cos(angle) * 5.0);
                  int bz = (int)(center.method_10260() + Math.sin(angle) * 5.0);
                  class_2338 bp = new class_2338(bx, serverWorld.method_8624(class_2902.class_2903.field_13203, bx, bz), bz);
                  if (serverWorld.method_8320(bp).method_26215()
                     && serverWorld.method_8320(bp.method_10074()).method_26206(serverWorld, bp.method_10074(), class_2350.field_11036)) {
                     serverWorld.method_8501(bp, ModBlocks.BLOOD_STONE.method_9564());
                  }
               }

               serverWorld.method_8396(null, center, ModSounds.CHANT, class_3419.field_15251, 0.8F, 0.3F);
               this.eventCooldown = 400;
            }
         }
      }
   }

   private void tickNightmareBehavior() {
      // corruptArena runs every 200 ticks whether or not eventCooldown is zero. The two gated
      // events each need their own 1-in-400 roll; the strike sets eventCooldown, which stops the
      // teleport roll on later ticks but not on this one, since both sit inside the same check.
      if (this.field_6012 % 200 == 0 && this.method_37908() instanceof class_3218 serverWorld) {
         this.corruptArena(serverWorld);
      }

      if (this.eventCooldown <= 0) {
         if (this.method_59922().method_43048(400) == 0 && this.method_37908() instanceof class_3218 serverWorld) {
            class_1657 t = serverWorld.method_18460(this, 48.0);
            if (t != null) {
               this.spawnLightningNear(serverWorld, t);
               this.eventCooldown = 200;
            }
         }

         if (this.teleportCooldown <= 0 && this.method_59922().method_43048(400) == 0) {
            class_1657 t = this.method_37908().method_18460(this, 48.0);
            if (t != null) {
               this.teleportNearPlayer(t, 5.0);
               this.teleportCooldown = 300;
               // 100 is 10 squared. The landing spot is 5 to 10 blocks out, so this hit lands unless
               // rounding and surface height take it beyond 10.
               if (t.method_5858(this) < 100.0) {
                  t.method_5643(this.method_48923().method_48812(this), 3.0F);
                  t.method_6092(new class_1293(class_1294.field_5920, 30, 0));
               }
            }
         }
      }
   }

   /**
    * Scans a cube of side 2 * radius + 1; radius 16 gives 33 cubed, 35937 positions. Each block of
    * the two listed kinds has a 1-in-3 chance to become class_2246.field_10124, with a sound and
    * particles at that spot.
    */
   private void extinguishTorchesNear(class_2338 center, int radius) {
      if (this.method_37908() instanceof class_3218 serverWorld) {
         for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
               for (int dz = -radius; dz <= radius; dz++) {
                  class_2338 pos = center.method_10069(dx, dy, dz);
                  if ((serverWorld.method_8320(pos).method_27852(class_2246.field_10336)
                        || serverWorld.method_8320(pos).method_27852(class_2246.field_10099))
                     && this.method_59922().method_43048(3) == 0) {
                     serverWorld.method_8501(pos, class_2246.field_10124.method_9564());
                     serverWorld.method_8396(null, pos, class_3417.field_15102, class_3419.field_15245, 0.5F, 1.0F);
                     serverWorld.method_14199(
                        class_2398.field_11251,
                        pos.method_10263() + 0.5,
                        pos.method_10264() + 0.5,
                        pos.method_10260() + 0.5,
                        5,
                        0.1,
                        0.1,
                        0.1,
                        0.02
                     );
                  }
               }
            }
         }
      }
   }

   private void placeHauntedSignNear(class_2338 center) {
      if (this.method_37908() instanceof class_3218 serverWorld) {
         // Up to 20 tries at offsets -8..8, at the center's level. The first spot with a support
         // below that passes method_26206 and a block that passes method_26215 gets the sign. If
         // all tries fail, no sign is placed.
         for (int attempt = 0; attempt < 20; attempt++) {
            class_2338 signPos = center.method_10069(this.method_59922().method_43048(17) - 8, 0, this.method_59922().method_43048(17) - 8);
            if (serverWorld.method_8320(signPos.method_10074()).method_26206(serverWorld, signPos.method_10074(), class_2350.field_11036)
               && serverWorld.method_8320(signPos).method_26215()) {
               serverWorld.method_8501(signPos, ModBlocks.HAUNTED_SIGN.method_9564());
               serverWorld.method_8396(null, signPos, ModSounds.WHISPER, class_3419.field_15251, 0.8F, 0.5F);
               break;
            }
         }
      }
   }

   private void teleportBehindPlayer(class_1657 player) {
      if (this.method_37908() instanceof class_3218 serverWorld) {
         float yaw = player.method_5705(1.0F);
         double dist = 8.0 + this.method_59922().method_43058() * 8.0;
         // Offset 8 to 16 blocks along (sin, -cos) of the method_5705 angle, the reverse of the
         // player's facing, then dropped to the column's surface height.
         double dx = class_3532.method_15374((float)Math.toRadians(yaw)) * dist;
         double dz = -class_3532.method_15362((float)Math.toRadians(yaw)) * dist;
         // method_49637 turns the point into a block position; its y is then replaced by the
         // column's surface height.
         class_2338 target = class_2338.method_49637(player.method_23317() + dx, player.method_23318(), player.method_23321() + dz);
         int topY = serverWorld.method_8624(class_2902.class_2903.field_13203, target.method_10263(), target.method_10260());
         this.teleportTo(new class_2338(target.method_10263(), topY, target.method_10260()));
      }
   }

   /**
    * Lands minDist to 2 * minDist blocks from the player at a random angle: minDist 5 gives 5 to
    * 10. The (int) casts truncate toward zero, so at negative coordinates the spot can shift by up
    * to a block toward zero.
    */
   private void teleportNearPlayer(class_1657 player, double minDist) {
      if (this.method_37908() instanceof class_3218 serverWorld) {
         double angle = this.method_59922().method_43058() * Math.PI * 2;
         double dist = minDist + this.method_59922().method_43058() * minDist;
         int x = (int)(player.method_23317() + Math.cos(angle) * dist);
         int z = (int)(player.method_23321() + Math.sin(angle) * dist);
         int topY = serverWorld.method_8624(class_2902.class_2903.field_13203, x, z);
         this.teleportTo(new class_2338(x, topY, z));
      }
   }

   /**
    * Particle bursts mark the old spot before the move and the new spot after it; on the client
    * only the move happens. The entity is set at the block's centre with a random yaw and pitch 0.
    */
   private void teleportTo(class_2338 pos) {
      if (!this.method_37908().field_9236) {
         ((class_3218)this.method_37908())
            .method_14199(class_2398.field_11237, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 20, 0.3, 1.0, 0.3, 0.05);
      }

      this.method_5808(
         pos.method_10263() + 0.5,
         pos.method_10264(),
         pos.method_10260() + 0.5,
         this.method_59922().method_43057() * 360.0F,
         0.0F
      );
      if (!this.method_37908().field_9236) {
         ((class_3218)this.method_37908())
            .method_14199(class_2398.field_11214, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 20, 0.3, 1.0, 0.3, 0.1);
         this.method_37908().method_8396(null, pos, ModSounds.VANISH, class_3419.field_15251, 0.8F, 0.4F);
      }
   }

   /**
    * Runs once; later calls do nothing. Nightmare mode swaps the burst's particle type and adds a
    * second burst. The bar is cleared and dropped before method_31472 removes the entity.
    */
   public void startDisappearing() {
      if (!this.disappearing) {
         this.disappearing = true;
         if (!this.method_37908().field_9236) {
            this.method_37908().method_8396(null, this.method_24515(), ModSounds.VANISH, class_3419.field_15251, 1.0F, 0.6F);
            ((class_3218)this.method_37908())
               .method_14199(
                  this.isNightmare() ? class_2398.field_22246 : class_2398.field_11237,
                  this.method_23317(),
                  this.method_23318() + 1.0,
                  this.method_23321(),
                  50,
                  0.5,
                  1.5,
                  0.5,
                  0.05
               );
            if (this.isNightmare()) {
               ((class_3218)this.method_37908())
                  .method_14199(class_2398.field_11249, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 30, 1.0, 1.0, 1.0, 0.1);
            }
         }

         if (this.bossBar != null) {
            this.bossBar.method_14094();
            this.bossBar = null;
         }

         this.method_31472();
      }
   }

   /**
    * Returns null when method_5883 gives no entity, and then nothing is added to the world.
    * Otherwise the entity is placed at the block's centre with a random yaw, added, and announced
    * with a sound and two particle bursts at the block.
    */
   public static HerobrineEntity summon(class_3218 world, class_2338 pos) {
      HerobrineEntity e = HerobrineMod.HEROBRINE_ENTITY_TYPE.method_5883(world);
      if (e == null) {
         return null;
      } else {
         e.method_5808(
            pos.method_10263() + 0.5,
            pos.method_10264(),
            pos.method_10260() + 0.5,
            world.method_8409().method_43057() * 360.0F,
            0.0F
         );
         world.method_8649(e);
         world.method_8396(null, pos, ModSounds.APPEAR, class_3419.field_15251, 1.0F, 0.7F);
         world.method_14199(
            class_2398.field_11214, pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5, 30, 0.5, 1.0, 0.5, 0.1
         );
         world.method_14199(
            class_2398.field_22246, pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5, 20, 0.3, 0.8, 0.3, 0.05
         );
         return e;
      }
   }

   public int getPhase() {
      return this.field_6011.method_12789(PHASE);
   }

   /**
    * Only the upper end is capped: 7 becomes 4, while negative values are stored as given.
    */
   public void setPhase(int phase) {
      this.field_6011.method_12778(PHASE, Math.min(phase, PHASE_BOSS));
   }

   public boolean isNightmare() {
      return this.field_6011.method_12789(NIGHTMARE);
   }

   /**
    * Turning it on always resets the phase to 3, even from 4, so setBossMode and method_5749 set
    * the phase again afterwards. It also raises lifetimeTicks to at least 1200, refills health,
    * creates the bar on the server if none exists, and refreshes the viewers. Turning it off drops
    * the bar but leaves the phase.
    */
   public void setNightmare(boolean nightmare) {
      this.field_6011.method_12778(NIGHTMARE, nightmare);
      if (nightmare) {
         this.setPhase(PHASE_NIGHTMARE);
         this.method_5665(class_2561.method_43471("herobrinemod.entity.herobrine_nightmare"));
         this.method_5880(true);
         this.lifetimeTicks = Math.max(this.lifetimeTicks, 1200);
         this.method_6033(this.method_6063());
         if (this.bossBar == null && !this.method_37908().field_9236) {
            this.bossBar = new class_3213(
               class_2561.method_43471("herobrinemod.entity.herobrine_nightmare"),
               class_1259.class_1260.field_5784,
               class_1259.class_1261.field_5795
            );
            this.bossBar.method_5406(true);
            this.bossBar.method_5411(true);
         }

         this.updateBossBarPlayers();
      } else if (this.bossBar != null) {
         this.bossBar.method_14094();
         this.bossBar = null;
      }
   }

   /**
    * Order matters: setNightmare runs first and sets phase 3, the nightmare name and the bar; the
    * lines after replace the phase, name and lifetime. With phase 4 the lifetime test in
    * method_5773 never makes the entity vanish.
    */
   public void setBossMode() {
      this.setNightmare(true);
      this.setPhase(PHASE_BOSS);
      this.method_5665(class_2561.method_43471("herobrinemod.entity.herobrine_boss"));
      this.method_5880(true);
      this.lifetimeTicks = Integer.MAX_VALUE;
      this.method_6033(this.method_6063());
      if (this.bossBar != null) {
         this.bossBar.method_5413(class_2561.method_43471("herobrinemod.entity.herobrine_boss"));
      }
   }

   public float getBossHealth() {
      return this.method_6032();
   }

   /**
    * Saves only lifetime, phase and the nightmare flag; timers, cooldowns, curseApplied and the
    * bar are not saved and start fresh after a reload.
    */
   @Override
   public void method_5652(class_2487 nbt) {
      super.method_5652(nbt);
      nbt.method_10569("LifetimeTicks", this.lifetimeTicks);
      nbt.method_10569("Phase", this.getPhase());
      nbt.method_10556("Nightmare", this.isNightmare());
   }

   @Override
   public void method_5749(class_2487 nbt) {
      super.method_5749(nbt);
      // A stored lifetime of 0 or less is replaced by the config default.
      this.lifetimeTicks = nbt.method_10550("LifetimeTicks");
      if (this.lifetimeTicks <= 0) {
         this.lifetimeTicks = HerobrineConfig.get().visibleDurationSeconds * 20;
      }

      // setNightmare resets the phase to 3, the name and full health, so the stored phase and the
      // health and name read above are put back after it.
      float health = this.method_6032();
      class_2561 name = this.method_5797();
      this.setNightmare(nbt.method_10577("Nightmare"));
      this.setPhase(nbt.method_10550("Phase"));
      this.method_6033(health);
      this.method_5665(name);
      if (this.bossBar != null) {
         this.bossBar.method_5413(name);
      }
   }

   public boolean method_5974(double distanceSquared) {
      return false;
   }

   public boolean isDisappearing() {
      return this.disappearing;
   }

   /**
    * Keeps the bar's viewers in step with world and distance; called every server tick from
    * method_5773 and once from setNightmare.
    */
   private void updateBossBarPlayers() {
      if (this.bossBar != null && this.method_37908() instanceof class_3218 serverWorld) {
         // Players who left this world are not in its list below, so they leave the bar here.
         for (class_3222 p : List.copyOf(this.bossBar.method_14092())) {
            if (p.method_37908() != serverWorld) {
               this.bossBar.method_14089(p);
            }
         }

         // 16000 is about 126.5 squared, so players within roughly 126 blocks see the bar and
         // those farther away are removed from it.
         for (class_3222 p : serverWorld.method_18456()) {
            if (p.method_5858(this) < 16000.0) {
               this.bossBar.method_14088(p);
            } else {
               this.bossBar.method_14089(p);
            }
         }
      }
   }
}
