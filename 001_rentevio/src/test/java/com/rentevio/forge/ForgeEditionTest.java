/*
 * Runs the Forge edition through a ForgeLauncher client joined to one singleplayer world. Each job
 * is checked by ticking the game and reading what was recorded: entities and sounds in the level,
 * chat and overlay messages, particles, sounds the client played and the frames it drew. Night is
 * set with setDefaultClockTime(18000) and day with 1000. The helpers find living Herobrines by
 * their distance from the player, match messages and sounds exactly, and build the altar that the
 * ritual tests use.
 */
package com.rentevio.forge;

import static org.junit.jupiter.api.Assertions.*;

import com.rentevio.HerobrineMod;
import com.rentevio.entity.HerobrineEntity;
import com.rentevio.net.HerobrineNetwork;
import com.rentevio.net.HerobrineNetwork.ScareType;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import javax.imageio.ImageIO;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.ForgeLauncher;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Forge edition as ForgeLauncher starts it: HerobrineMod from mods.toml, its subscribers on the Forge bus, one world. */
class ForgeEditionTest {
    /**
     * The netherrack block of the altar; altar lays its 3x3 base one block below it.
     */
    static final BlockPos ALTAR = new BlockPos(3, 65, 3);
    @TempDir Path dir;
    /**
     * JUnit builds a new instance for each test, so game is null at the first join; the null check
     * keeps the same launcher when a test joins again after leave.
     */
    ForgeLauncher game;
    ServerPlayer player;
    ServerLevel level;

    @BeforeEach
    void join() {
        if (game == null) game = new ForgeLauncher(dir);
        game.client.joinSingleplayer("World");
        // player and level are read again after every join, so tests that rejoin use the current
        // ones.
        player = (ServerPlayer) game.client.player;
        level = player.level();
    }

    @AfterEach
    void leave() {
        game.client.disconnect();
    }

    List<HerobrineEntity> herobrines(double from, double to) {
        // Distance bounds are inclusive at both ends.
        return level.getAllEntities().stream().filter(e -> e instanceof HerobrineEntity && e.isAlive()
                && e.distanceTo(player) >= from && e.distanceTo(player) <= to).map(e -> (HerobrineEntity) e).toList();
    }

    boolean said(String text) {
        return player.messages.stream().anyMatch(m -> m.getString().equals(text));
    }

    boolean heard(SoundEvent sound, float pitch) {
        // Pitch is compared exactly, so the same sound at another pitch does not match.
        return game.client.getSoundManager().played.stream().anyMatch(s -> s.getIdentifier().equals(sound.location()) && s.getPitch() == pitch);
    }

    /**
     * badX is the base column laid in stone. ALTAR sits at x 3, so its base spans x 2 to 4: 99
     * leaves the base all gold, and 2 puts stone in the west column.
     */
    void altar(int badX) {
        for (BlockPos pos : BlockPos.betweenClosed(ALTAR.offset(-1, -1, -1), ALTAR.offset(1, -1, 1)))
            level.setBlock(pos, (pos.getX() == badX ? Blocks.STONE : Blocks.GOLD_BLOCK).defaultBlockState(), 3);
        level.setBlock(ALTAR, Blocks.NETHERRACK.defaultBlockState(), 3);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.FLINT_AND_STEEL));
    }

    AbstractWidget quit() {
        // Escape opens the pause screen, whose last widget is taken before a second escape closes
        // it; tests read its visible flag afterwards.
        game.client.keyPress(Screen.KEY_ESCAPE);
        AbstractWidget quit = game.client.gui.screen().widgets().getLast();
        game.client.keyPress(Screen.KEY_ESCAPE);
        return quit;
    }

    @Test
    void job1EntityTypeWithAttributes() {
        assertInstanceOf(HerobrineMod.class, ForgeLauncher.loadMods(Dist.CLIENT).getFirst());
        assertSame(HerobrineMod.HEROBRINE.get(), BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse("herobrine:herobrine")));
        HerobrineEntity herobrine = HerobrineMod.HEROBRINE.get().create(level);
        // Health 200, no movement speed and full knockback resistance.
        assertEquals(200, herobrine.getHealth());
        assertEquals(0, herobrine.getAttributeValue(Attributes.MOVEMENT_SPEED));
        assertEquals(1, herobrine.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE));
    }

    @Test
    void job2NightSpawnTimer() {
        level.setDefaultClockTime(18000);
        // 1199 night ticks spawn nothing within 7 blocks; the 1200th brings one 3 to 7 blocks
        // away.
        game.tick(1199);
        assertTrue(herobrines(0, 7).isEmpty());
        game.tick();
        assertEquals(1, herobrines(3, 7).size());
        assertTrue(level.isThundering());
        assertTrue(level.sounds.stream().anyMatch(s -> s.sound().getPath().equals("ambient.cave")));
        assertTrue(player.messages.stream().anyMatch(m -> m.getString().startsWith("Herobrine: ")));
        // He spawns where the player is not looking, so the heavy look sound has not played yet.
        assertFalse(heard(SoundEvents.WITHER_SPAWN, 0.7f), "he stands behind");
        // Turning toward his eyes makes the next tick count as seeing him close.
        player.lookAt(EntityAnchorArgument.Anchor.EYES, herobrines(3, 7).getFirst().getEyePosition());
        game.tick();
        assertTrue(heard(SoundEvents.WITHER_SPAWN, 0.7f), "seen close: LOOK_HEAVY");
        assertTrue(level.isThundering(), "his storm lasts");
    }

    @Test
    void job3NightScares() {
        level.setDefaultClockTime(18000);
        boolean watcher = false, bolt = false, whisper = false;
        // Runs up to 5000 ticks, or until all three have shown up: a watcher 15 to 30 blocks off,
        // a lightning bolt over 19 blocks away, and a chat line that does not start with
        // Herobrine.
        for (int t = 0; t < 5000 && !(watcher && bolt && whisper); t++) {
            game.tick();
            // This runs once: the assertion inside requires a watcher after the rejoin, so the
            // flag is set right after.
            if (!watcher && !herobrines(15, 30).isEmpty()) {
                // The watcher is saved with the world and still flickers away after the rejoin.
                leave();
                join();
                level.setDefaultClockTime(18000);
                game.tick();
                assertFalse(herobrines(15, 30).isEmpty(), "the watcher is saved");
            }
            watcher |= !herobrines(15, 30).isEmpty();
            bolt |= level.getAllEntities().stream().anyMatch(e -> e instanceof LightningBolt && e.distanceTo(player) > 19);
            whisper |= player.messages.stream().anyMatch(m -> !m.getString().startsWith("Herobrine"));
        }
        assertTrue(watcher && bolt && whisper);
        // 60 more ticks let the watcher that was seen trigger the LOOK sound and then vanish.
        game.tick(60);
        assertTrue(heard(SoundEvents.RAVAGER_ROAR, 1.1f), "a watcher seen: LOOK");
        assertTrue(herobrines(15, 30).isEmpty(), "watchers flicker away");
    }

    @Test
    void job4AltarRitual() {
        altar(99);
        game.use(ALTAR);
        assertTrue(said("Herobrine: u have 20 seconds"));
        assertTrue(level.isThundering() && level.isDarkOutside());
        assertTrue(level.getAllEntities().stream().anyMatch(e -> e instanceof LightningBolt));
        // 399 ticks stop one short of 400, twenty seconds at 20 ticks each, when he arrives.
        game.tick(399);
        assertTrue(level.isThundering(), "the storm lasts");
        assertTrue(player.overlayMessages.stream().anyMatch(m -> m.getString().equals("Herobrine: 1s")));
        assertTrue(level.particles.stream().anyMatch(p -> p.particle().equals("minecraft:dust")));
        assertTrue(heard(SoundEvents.WARDEN_HEARTBEAT, 0.9f), "RITUAL_PULSE");
        assertTrue(herobrines(0, 50).stream().noneMatch(HerobrineEntity::isCharging));
        game.tick();
        assertTrue(said("Herobrine: HE IS HERE. RUN."));
        // He appears 9 to 11 blocks away, already charging.
        HerobrineEntity herobrine = herobrines(9, 11).getFirst();
        assertTrue(herobrine.isCharging());
        // The player is moved far away, and by the next tick he is back within 6 blocks.
        player.teleportTo(40, 64, 40);
        game.tick();
        assertTrue(herobrine.distanceTo(player) < 6, "the 9-block leash");
        game.tick(20);
        // Within 20 ticks the charge kills the player and then stops.
        assertTrue(player.isDeadOrDying() && !herobrine.isCharging());
        assertTrue(said("Player died (herobrine)"));
        assertTrue(heard(SoundEvents.WARDEN_SONIC_BOOM, 0.8f), "KILL");
        assertFalse(heard(SoundEvents.WITHER_SPAWN, 0.7f), "the kill ends his scares");
    }

    @Test
    void job5LogoutClearsTimerAndRitual() {
        altar(99);
        game.use(ALTAR);
        // 300 ticks end before the 400-tick arrival.
        game.tick(300);
        leave();
        join();
        level.setDefaultClockTime(18000);
        // 1000 night ticks after the rejoin stay under the 1200 a spawn needs, and the ritual
        // started before the logout never completes.
        game.tick(1000);
        assertFalse(said("Herobrine: HE IS HERE. RUN."));
        assertTrue(herobrines(0, 12).isEmpty());
    }

    @Test
    void job6RendererCameraShakeAndFov() {
        HerobrineEntity herobrine = HerobrineMod.HEROBRINE.get().create(level);
        herobrine.snapTo(0.5, 64, 4.5, 180, 0);
        level.addFreshEntity(herobrine);
        game.tick();
        assertTrue(game.client.worldFrame.drawn.stream().anyMatch(d -> d.contains("herobrine:textures/entity/herobrine.png")));
        assertNotEquals(0, game.camera.getRoll());
        // The base FOV of 70 is scaled by 1 + 2.2 - 0.04 = 3.16, which gives 221.2.
        assertEquals(70 * (1 + 2.2 - 0.04), game.fov.getFOV(), 1e-6);
        // After 200 ticks the shake is over and the FOV is back to 70.
        game.tick(200);
        assertEquals(0, game.camera.getRoll());
        assertEquals(70, game.fov.getFOV());
    }

    @Test
    void job7JumpscareOverlay() throws Exception {
        Files.createDirectories(dir.resolve("config/herobrine"));
        // An 8 by 4 image at the path that the overlay draws from.
        ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "png", dir.resolve("config/herobrine/images.png").toFile());
        HerobrineNetwork.sendScare(player, ScareType.KILL);
        game.tick();
        // The whole 8x4 source is drawn over the full 640x360 screen.
        assertTrue(game.client.frame.drawn.contains("blit herobrine:scare 0 0 640 360 0.0 0.0 8 4 8 4"), "the whole image on the whole screen");
        HerobrineNetwork.sendScare(player, ScareType.LOOK);
        assertTrue(heard(SoundEvents.ELDER_GUARDIAN_CURSE, 1.3f));
        HerobrineNetwork.sendScare(player, ScareType.RITUAL_CHASE);
        game.tick();
        // The chase fills the whole screen with a gradient that uses the same colour at both ends.
        assertTrue(game.client.frame.drawn.contains("fillGradient 0 0 640 360 78b00000 78b00000"));
        assertTrue(heard(SoundEvents.WARDEN_SONIC_BOOM, 0.9f));
        HerobrineNetwork.sendScare(player, ScareType.RITUAL_PULSE);
        // A pulse hides the pause menu's last widget.
        assertFalse(quit().visible, "pause-screen lock");
        leave();
        game.tick();
        // Leaving the world releases the scare texture.
        assertNull(game.client.getTextureManager().getTexture(Identifier.parse("herobrine:scare")));
        // Rejoins, so this test ends in a world like every other test before leave runs.
        join();
    }

    @Test
    void nightTimerPausesByDay() {
        level.setDefaultClockTime(18000);
        // 600 night ticks, then 700 day ticks that the timer does not count, then 599 night ticks:
        // 1199 counted, one short of the spawn.
        game.tick(600);
        level.setDefaultClockTime(1000);
        game.tick(700);
        level.setDefaultClockTime(18000);
        game.tick(599);
        assertTrue(herobrines(0, 7).isEmpty());
        game.tick();
        assertEquals(1, herobrines(3, 7).size());
        // His storm lasts 2400 ticks and darkens the day; a spectator's timer stops, and the day is light again.
        level.setDefaultClockTime(1000);
        // It is day again, but 100 ticks in, his storm still keeps it dark.
        game.tick(100);
        assertTrue(level.isDarkOutside());
        player.setGameMode(GameType.SPECTATOR);
        // 100 plus 2300 ticks reach the end of the 2400-tick storm.
        game.tick(2300);
        assertFalse(level.isDarkOutside());
        assertEquals(1, herobrines(0, 7).size());
    }

    @Test
    void ritualNeedsItemAndBase() {
        // With stone in the west column of the base, the ritual does not start.
        altar(2);
        game.use(ALTAR);
        altar(99);
        // The base is right, but the use is on the block beside the netherrack.
        game.use(ALTAR.offset(1, 0, 0));
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // An empty hand on the right altar.
        game.use(ALTAR);
        // None of the three uses sent a chat message.
        assertTrue(player.messages.isEmpty());
    }

    @Test
    void chaseLastsThirtySeconds() {
        altar(99);
        game.use(ALTAR);
        game.tick(400);
        // The Herobrine that arrived is removed, and the chase heartbeat must still run its
        // course.
        herobrines(9, 11).getFirst().discard();
        game.tick(620);
        // Heartbeats at pitch 1.1 after 620 more ticks, enough for a 30-second chase of 600 ticks.
        List<?> cues = level.sounds.stream().filter(s -> s.pitch() == 1.1f && s.sound().equals(SoundEvents.WARDEN_HEARTBEAT.location())).toList();
        game.tick(100);
        // At least 30 cues, and none added in the 100 ticks after, so the chase has ended.
        assertTrue(cues.size() >= 30);
        assertEquals(cues.size(), level.sounds.stream().filter(s -> s.pitch() == 1.1f && s.sound().equals(SoundEvents.WARDEN_HEARTBEAT.location())).count());
    }

    @Test
    void ritualEndsByDistanceOrDeath() {
        altar(99);
        game.use(ALTAR);
        // The count below shows that a second use during the ritual sends no message.
        game.use(ALTAR);
        // Moving 200 blocks away ends the ritual, so the next use starts a new one.
        player.teleportTo(200, 64, 0);
        game.tick();
        player.teleportTo(0, 64, 0);
        game.use(ALTAR);
        assertEquals(2, player.messages.stream().filter(m -> m.getString().equals("Herobrine: u have 20 seconds")).count());
        player.hurtServer(level, level.damageSources().generic(), 1000);
        // The second ritual ends with the player's death, so no arrival message comes after 400
        // ticks.
        game.tick(400);
        assertFalse(said("Herobrine: HE IS HERE. RUN."));
    }

    @Test
    void overlayClearsOnDeath() {
        HerobrineNetwork.sendScare(player, ScareType.RITUAL_PULSE);
        game.tick();
        // The pulse draws a fill ending in b00000 that is not the chase's 78b00000 fill.
        assertTrue(game.client.frame.drawn.stream().anyMatch(d -> d.endsWith("b00000") && !d.contains("78b00000")));
        player.hurtServer(level, level.damageSources().generic(), 1000);
        game.tick();
        // After death no such fill is drawn.
        assertTrue(game.client.frame.drawn.stream().noneMatch(d -> d.endsWith("b00000")));
        assertTrue(quit().visible, "death lifts the pause-screen lock");
    }
}
