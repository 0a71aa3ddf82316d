package com.rentevio.forge;

import static org.junit.jupiter.api.Assertions.*;

import com.rentevio.HerobrineMod;
import com.rentevio.entity.HerobrineEntity;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.ForgeLauncher;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Forge edition as ForgeLauncher starts it: HerobrineMod constructed from mods.toml, its subscribers on the Forge bus. */
class ForgeEditionTest {
    static final BlockPos ALTAR = new BlockPos(3, 65, 3);
    @TempDir Path dir;
    ForgeLauncher game;
    ServerLevel level;

    @BeforeEach
    void start() {
        game = new ForgeLauncher(dir, Dist.CLIENT);
        level = game.player.level();
    }

    @AfterEach
    void stop() {
        game.stop();
    }

    List<HerobrineEntity> herobrines(double from, double to) {
        return level.getAllEntities().stream().filter(e -> e instanceof HerobrineEntity && e.isAlive()
                && e.distanceTo(game.player) >= from && e.distanceTo(game.player) <= to).map(e -> (HerobrineEntity) e).toList();
    }

    boolean said(String text) {
        return game.player.messages.stream().anyMatch(m -> m.getString().equals(text));
    }

    void altar() {
        for (BlockPos pos : BlockPos.betweenClosed(ALTAR.offset(-1, -1, -1), ALTAR.offset(1, -1, 1))) level.setBlock(pos, Blocks.GOLD_BLOCK.defaultBlockState(), 3);
        level.setBlock(ALTAR, Blocks.NETHERRACK.defaultBlockState(), 3);
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.FLINT_AND_STEEL));
    }

    @Test
    void job1EntityTypeWithAttributes() {
        assertInstanceOf(HerobrineMod.class, ForgeLauncher.loadMods(Dist.CLIENT).getFirst());
        assertSame(HerobrineMod.HEROBRINE.get(), BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse("herobrine:herobrine")));
        HerobrineEntity herobrine = HerobrineMod.HEROBRINE.get().create(level);
        assertEquals(200, herobrine.getHealth());
        assertEquals(0, herobrine.getAttributeValue(Attributes.MOVEMENT_SPEED));
        assertEquals(1, herobrine.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE));
    }

    @Test
    void job2NightSpawnTimer() {
        level.setDefaultClockTime(18000);
        game.tick(1199);
        assertTrue(herobrines(0, 7).isEmpty());
        game.tick();
        assertEquals(1, herobrines(3, 7).size());
        assertTrue(level.isThundering());
        assertTrue(level.sounds.stream().anyMatch(s -> s.sound().getPath().equals("ambient.cave")));
        assertTrue(game.player.messages.stream().anyMatch(m -> m.getString().startsWith("Herobrine: ")));
    }

    @Test
    void job3NightScares() {
        level.setDefaultClockTime(18000);
        boolean watcher = false, bolt = false, whisper = false;
        for (int t = 0; t < 5000 && !(watcher && bolt && whisper); t++) {
            game.tick();
            watcher |= !herobrines(15, 30).isEmpty();
            bolt |= level.getAllEntities().stream().anyMatch(e -> e instanceof LightningBolt && e.distanceTo(game.player) > 19);
            whisper |= game.player.messages.stream().anyMatch(m -> !m.getString().startsWith("Herobrine"));
        }
        assertTrue(watcher && bolt && whisper);
        game.tick(60);
        assertTrue(herobrines(15, 30).isEmpty(), "watchers flicker away");
    }

    @Test
    void job4AltarRitual() {
        altar();
        game.use(ALTAR);
        assertTrue(said("Herobrine: u have 20 seconds"));
        assertTrue(level.isThundering() && level.isDarkOutside());
        assertTrue(level.getAllEntities().stream().anyMatch(e -> e instanceof LightningBolt));
        game.tick(399);
        assertTrue(game.player.overlayMessages.stream().anyMatch(m -> m.getString().equals("Herobrine: 1s")));
        assertTrue(level.particles.stream().anyMatch(p -> p.particle().equals("minecraft:dust")));
        assertTrue(herobrines(0, 50).stream().noneMatch(HerobrineEntity::isCharging));
        game.tick();
        assertTrue(said("Herobrine: HE IS HERE. RUN."));
        HerobrineEntity herobrine = herobrines(9, 11).getFirst();
        assertTrue(herobrine.isCharging());
        game.player.teleportTo(40, 64, 40);
        game.tick();
        assertTrue(herobrine.distanceTo(game.player) < 6, "the 9-block leash");
        game.tick(20);
        assertTrue(game.player.isDeadOrDying() && !herobrine.isCharging());
        assertTrue(said("Player died (herobrine)"));
    }

    @Test
    void job5LogoutClearsTimerAndRitual() {
        altar();
        game.use(ALTAR);
        game.tick(300);
        game.stop();
        game = new ForgeLauncher(dir, Dist.CLIENT);
        level = game.player.level();
        level.setDefaultClockTime(18000);
        game.tick(1000);
        assertFalse(said("Herobrine: HE IS HERE. RUN."));
        assertTrue(herobrines(0, 12).isEmpty());
    }
}
