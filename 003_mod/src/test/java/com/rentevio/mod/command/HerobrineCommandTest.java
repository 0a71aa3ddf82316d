/*
 * Drives the /herobrine command through a Host and the server's command dispatcher. It checks the
 * permission rules, the argument bounds, and the entities, blocks, messages and config file each
 * subcommand leaves behind. h.run returns the command's result: 0 in every refused case shown,
 * otherwise 1, or the number of entities the command made or removed. Values a test writes into
 * HerobrineConfig.get() hold for the commands it runs afterwards.
 */
package com.rentevio.mod.command;

import static org.junit.jupiter.api.Assertions.*;

import com.rentevio.mod.HerobrineMod;
import com.rentevio.mod.Host;
import com.rentevio.mod.block.ModBlocks;
import com.rentevio.mod.config.HerobrineConfig;
import com.rentevio.mod.entity.HerobrineEntity;
import com.rentevio.mod.entity.HerobrineHauntState;
import com.rentevio.mod.entity.ShadowCloneEntity;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.class_1294;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

import org.junit.jupiter.api.Test;

class HerobrineCommandTest {
    /**
     * Lists every Herobrine in the world through an always-true filter; clones below does the same
     * for shadow clones.
     */
    static List<? extends HerobrineEntity> herobrines(class_3218 w) { return w.method_18198(HerobrineMod.HEROBRINE_ENTITY_TYPE, e -> true); }
    static List<? extends ShadowCloneEntity> clones(class_3218 w) { return w.method_18198(HerobrineMod.SHADOW_CLONE_ENTITY_TYPE, e -> true); }

    @Test
    void needsPermissionTwoAndAPlayerSourceUnlessAPlayerIsNamed() {
        Host h = new Host(1);
        // Until the player holds operator level 2, even status is refused with 0.
        assertEquals(0, h.run("/herobrine status"));
        h.server.method_3760().setOperator("Steve", 2);
        assertEquals(1, h.run("/herobrine status"));
        class_2168 console = h.server.method_3739();
        // From the console source each of these fails with the same message. Passing the
        // subcommand as the assertion message shows which one broke.
        for (String sub : List.of("summon", "boss", "spawnclones 2", "healcurse", "buildtemple", "buildstructure 1", "randomstructure", "cursedweather")) {
            assertEquals(0, h.server.method_3734().method_44252(console, "/herobrine " + sub), sub);
            assertEquals("A player is required to run this command here", h.server.consoleMessages.getLast().getString());
        }
        // None of the refused console runs may leave a Herobrine or clone behind.
        assertTrue(herobrines(h.steve.method_51469()).isEmpty() && clones(h.steve.method_51469()).isEmpty());
        // haunt names its target, so the console can run it.
        assertEquals(1, h.server.method_3734().method_44252(console, "/herobrine haunt Steve"));
        assertTrue(HerobrineHauntState.isHaunted(h.steve));
    }

    @Test
    void refusesArgumentsOutOfRangeAndTakesTheBounds() {
        Host h = new Host(2);
        // Each value sits just outside an accepted bound: clone counts 0 and 17 around 16, haunt
        // seconds 9 and 86401, nightmare seconds 29 and 601, structure indexes -1 and 15. "maybe"
        // is not a boolean.
        for (String sub : List.of("spawnclones 0", "spawnclones 17", "haunt Steve 9", "haunt Steve 86401", "nightmare Steve 29",
                "nightmare Steve 601", "buildstructure -1", "buildstructure 15", "setencounter maybe"))
            assertEquals(0, h.run("/herobrine " + sub), sub);
        assertFalse(HerobrineHauntState.isHaunted(h.steve));
        // The result is the number of clones made, so the upper bound 16 returns 16.
        assertEquals(16, h.run("/herobrine spawnclones 16 Steve"));
        assertEquals(1, h.run("/herobrine haunt Steve 86400"));
        assertEquals(1, h.run("/herobrine nightmare Steve 30"));
        // Index 14 is the highest accepted, and it names the Herobrine Monument.
        assertEquals(1, h.run("/herobrine buildstructure 14"));
        assertEquals("Built: Herobrine Monument.", h.lastMessage());
    }

    @Test
    void summonBossAndClonesThenStopBanishesThemAll() {
        Host h = new Host(2);
        class_3218 w = h.steve.method_51469();
        // Setting nightmareMode before summoning makes the summoned Herobrine start as a
        // nightmare.
        HerobrineConfig.get().nightmareMode = true;
        assertEquals(1, h.run("/herobrine summon"));
        assertEquals("Herobrine was summoned near Steve.", h.lastMessage());
        assertTrue(herobrines(w).getFirst().isNightmare());

        assertEquals(1, h.run("/herobrine boss Steve"));
        HerobrineEntity boss = herobrines(w).getLast();
        assertEquals(List.of(20.5, 20.5, HerobrineEntity.PHASE_BOSS), List.of(boss.method_23317(), boss.method_23321(), boss.getPhase()));
        assertTrue(h.steve.method_6059(class_1294.field_5912));
        assertTrue(h.steve.messages.stream().anyMatch(m -> m.text().getString().equals("Herobrine has come for a final battle!")));
        // The boss brings three minion clones with a 2400-tick lifetime, twice the 1200 of the
        // clones that spawnclones makes.
        assertEquals(3, clones(w).size());
        for (ShadowCloneEntity c : clones(w)) assertTrue(c.isBossMinion() && c.getLifetimeTicks() == 2400);

        assertEquals(5, h.run("/herobrine spawnclones 5"));
        // Indexes 3 to 7 are the five new clones, given that the list keeps spawn order after the
        // three minions. Each must land within 11 blocks of the origin on both x and z.
        List<? extends ShadowCloneEntity> fresh = clones(w).subList(3, 8);
        for (ShadowCloneEntity c : fresh)
            assertTrue(c.getLifetimeTicks() == 1200 && Math.abs(c.method_23317()) <= 11 && Math.abs(c.method_23321()) <= 11);
        // stop removes everything: 1 summoned + 1 boss + 3 minions + 5 clones = 10.
        assertEquals(10, h.run("/herobrine stop"));
        assertEquals("Banished 10 Herobrines and clones.", h.lastMessage());
        assertTrue(herobrines(w).isEmpty() && clones(w).isEmpty());
    }

    @Test
    void hauntNightmarePurgeAndHealcurse() {
        Host h = new Host(2);
        // Purge on an unhaunted player and healcurse with no curse both return 0.
        assertEquals(0, h.run("/herobrine purge Steve"));
        assertEquals(0, h.run("/herobrine healcurse"));
        assertEquals("Steve is not haunted.", h.lastMessage());
        // Without a seconds argument, the haunt length comes from the config, which is 10 here.
        HerobrineConfig.get().hauntDurationSeconds = 10;
        assertEquals(1, h.run("/herobrine haunt Steve"));
        assertEquals("Steve is haunted for 10 seconds.", h.lastMessage());
        assertEquals(1, h.run("/herobrine purge Steve"));
        assertFalse(HerobrineHauntState.isHaunted(h.steve));
        assertEquals(1, h.run("/herobrine nightmare Steve 30"));
        assertTrue(HerobrineHauntState.isNightmare(h.steve));
        // Both values are lowered first, to 5 and 3, so the test can see healcurse lift both back
        // to 20.
        h.steve.method_6033(5);
        h.steve.method_7344().method_7580(3);
        // healcurse also ends the haunt that the nightmare command started.
        assertEquals(1, h.run("/herobrine healcurse Steve"));
        assertFalse(HerobrineHauntState.isHaunted(h.steve));
        assertEquals(20, h.steve.method_6032());
        assertEquals(20, h.steve.method_7344().method_7586());
    }

    @Test
    void buildsTempleAndStructuresAndCallsCursedNight() {
        Host h = new Host(2);
        class_3218 w = h.steve.method_51469();
        assertEquals(1, h.run("/herobrine buildtemple"));
        assertTrue(w.method_8320(new class_2338(0, 66, 3)).method_27852(ModBlocks.HEROBRINE_ALTAR));
        h.steve.method_5808(200.5, 64, 0.5, 0, 0);
        // Structures are built around the player: after the move to x 200.5, the BLOOD_BRICKS turn
        // up at x 200.
        assertEquals(1, h.run("/herobrine buildstructure 3"));
        assertEquals("Built: Blood Altar.", h.lastMessage());
        assertTrue(w.method_8320(new class_2338(200, 67, 0)).method_27852(ModBlocks.BLOOD_BRICKS));
        h.steve.method_5808(-200.5, 64, 0.5, 0, 0);
        assertEquals(1, h.run("/herobrine randomstructure"));
        assertTrue(h.lastMessage().startsWith("Built: "));

        // The time is set to 30000, and cursedweather moves it 7000 later to 37000. It also gives
        // the player two effects of 600 ticks each.
        w.method_29199(30000);
        assertEquals(1, h.run("/herobrine cursedweather"));
        assertEquals(37000, w.method_8532());
        assertEquals(600, h.steve.method_6112(class_1294.field_38092).method_5584());
        assertEquals(600, h.steve.method_6112(class_1294.field_5912).method_5584());
    }

    @Test
    void statusReloadAndTogglesSave() throws Exception {
        Host h = new Host(2);
        h.run("/herobrine summon");
        assertEquals(1, h.run("/herobrine status"));
        String status = h.lastMessage();
        // Each expected line includes the § formatting codes of the status text. The values are
        // the defaults, 600 s and 35 %, plus the one summoned Herobrine.
        for (String line : List.of("Random encounters: §r§aON", "Haunt duration: §r600s", "Encounter chance: §r§f35%", "Active Herobrines: §r§41", "Haunted players: §r§c0"))
            assertTrue(status.contains(line), line);
        assertEquals(1, h.run("/herobrine setencounter false"));
        assertEquals(1, h.run("/herobrine setjumpscares false"));
        assertEquals("Jumpscares turned off.", h.lastMessage());
        // The toggles are written to the config file immediately, with no reload.
        String saved = Files.readString(Host.configFile());
        assertTrue(saved.contains("\"enableRandomEncounters\": false") && saved.contains("\"enableJumpscares\": false"));
        // The rewritten file has only hauntDurationSeconds. After reload enableJumpscares is true
        // again, so any key missing from the file returns to its default rather than keeping the
        // in-memory value.
        Files.writeString(Host.configFile(), "{\"hauntDurationSeconds\": 77}");
        assertEquals(1, h.run("/herobrine reload"));
        assertEquals(77, HerobrineConfig.get().hauntDurationSeconds);
        assertTrue(HerobrineConfig.get().enableJumpscares);
    }
}
