/*
 * Starts the mod as a Fabric server would and checks what its start leaves behind: the Herobrine
 * entity type and vanish sound in the built-in registries, the brain snapshot payload type, the
 * dream level, a refused second Herobrine, and the menu command answering with a snapshot.
 */
package com.rentevio;

import static org.junit.jupiter.api.Assertions.*;

import com.rentevio.entity.HerobrineEntities;
import com.rentevio.entity.HerobrineEntity;
import com.rentevio.learning.DreamDirector;
import com.rentevio.network.BrainSnapshot;

import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.impl.ModLoading;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FabricStartTest {
    @Test
    void startsAsFabricMod(@TempDir Path dir) {
        // Must come before the lookups below, which read what the mod registered when it started.
        ModLoading.start(EnvType.SERVER, dir);
        assertEquals(HerobrineEntities.HEROBRINE, BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse("herobrine:herobrine")));
        assertNotNull(BuiltInRegistries.SOUND_EVENT.getValue(Identifier.parse("herobrine:vanish")));
        assertTrue(PayloadTypeRegistry.clientboundPlay().contains(BrainSnapshot.TYPE.id()));
        MinecraftServer server = new MinecraftServer(dir.resolve("world"), 1L);
        server.start();
        assertNotNull(server.getLevel(DreamDirector.DREAM));
        ServerPlayer player = server.getPlayerList().join("Steve");
        server.tick(40);
        HerobrineEntity first = new HerobrineEntity(HerobrineEntities.HEROBRINE, player.level());
        first.snapTo(5, 64, 5, 0, 0);
        assertTrue(player.level().addFreshEntity(first));
        // A second HerobrineEntity is refused while the first is in the level.
        assertFalse(player.level().addFreshEntity(new HerobrineEntity(HerobrineEntities.HEROBRINE, player.level())));
        // Runs as the player at permission level 4; a result of 1 is one success, and the player's
        // last payload must then be the snapshot.
        assertEquals(1, server.getCommands().performPrefixedCommand(CommandSourceStack.of(player, 4), "/herobrine_menu"));
        assertInstanceOf(BrainSnapshot.class, player.connection.sentPayloads.getLast());
        server.stop();
    }
}
