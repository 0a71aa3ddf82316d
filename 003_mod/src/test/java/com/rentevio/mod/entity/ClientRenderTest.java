/*
 * Runs a server world and a client world side by side and checks that each mod entity's renderer
 * draws the client copy with the expected texture. Each step ticks the server Host first and the
 * client after, so the client copies pick up spawns, the nightmare flag, low health and removal.
 * The later checks cover the nightmare texture, the particles the client shows for nightmare and
 * low health, and that a vanished Herobrine has no client copy.
 */
package com.rentevio.mod.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.rentevio.mod.HerobrineMod;

import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.loader.impl.ModLoading;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_638;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientRenderTest {
    @TempDir Path dir;

    /**
     * The cast to T is unchecked because the copy arrives as a plain class_1297.
     */
    @SuppressWarnings("unchecked")
    private static <T extends class_1297> class_4597.Draw draw(class_1299<T> type, class_1297 copy, class_4587 matrices) {
        class_4597 out = new class_4597();
        EntityRendererRegistry.get(type).create(new class_5617.class_5618()).method_4054((T) copy, 0, 1, matrices, out, 15);
        class_4597.Draw d = out.draws.get(0);
        String tex = d.layer().texture().toString();
        assertNotNull(ClientRenderTest.class.getResource("/assets/" + tex.replace(":", "/")), tex);
        return d;
    }

    @Test
    void renderersDrawTheSyncedClientCopies() {
        Host h = new Host(dir);
        ModLoading.start(EnvType.CLIENT, dir);
        class_638 client = new class_638(h.world);
        HerobrineEntity hero = h.herobrine(20, 20);
        ShadowCloneEntity clone = ShadowCloneEntity.summon(h.world, new class_2338(-20, 64, 20));
        ShadowWraithEntity wraith = ShadowWraithEntity.summon(h.world, new class_2338(-20, 70, -20));
        h.tick(1);
        client.tick();
        assertEquals("herobrinemod:textures/entity/herobrine.png", draw(HerobrineMod.HEROBRINE_ENTITY_TYPE, client.copyOf(hero), new class_4587()).layer().texture().toString());
        assertEquals("herobrinemod:textures/entity/shadow_clone.png", draw(HerobrineMod.SHADOW_CLONE_ENTITY_TYPE, client.copyOf(clone), new class_4587()).layer().texture().toString());
        class_4587 m = new class_4587();
        class_4597.Draw w = draw(HerobrineMod.SHADOW_WRAITH_ENTITY_TYPE, client.copyOf(wraith), m);
        assertEquals("entity_translucent", w.layer().name());
        assertEquals("herobrinemod:textures/entity/shadow_wraith.png", w.layer().texture().toString());
        // The wraith's y scale is 1.1 plus a wobble from its client copy's field_6012: sin(value ×
        // 0.15) × 0.1. At 0 it is exactly 1.1.
        float wobble = (float) Math.sin(client.copyOf(wraith).field_6012 * 0.15f) * 0.1f;
        assertEquals(1.1f + wobble, w.pose().getScale(new org.joml.Vector3f()).y, 0.01f);
        assertTrue(m.method_22911(), "push and pop paired");

        hero.setNightmare(true);
        // Clearing the particles first means only those made after the switch to nightmare count.
        client.particles.clear();
        h.tick(20);
        for (int i = 0; i < 20; i++) client.tick();
        assertEquals("herobrinemod:textures/entity/herobrine_nightmare.png", draw(HerobrineMod.HEROBRINE_ENTITY_TYPE, client.copyOf(hero), new class_4587()).layer().texture().toString());
        assertTrue(client.particles.stream().anyMatch(p -> p.effect() == class_2398.field_22246), "nightmare aura on the client");
        // Health drops to a fifth of the maximum, and ten paired ticks let the client copy show
        // the enraged particles.
        hero.method_6033(hero.method_6063() * 0.2F);
        for (int i = 0; i < 10; i++) {
            h.tick(1);
            client.tick();
        }
        assertTrue(client.particles.stream().anyMatch(p -> p.effect() == class_2398.field_17430), "enraged on the client");
        // One tick after startDisappearing is enough for the client to drop its copy.
        hero.startDisappearing();
        h.tick(1);
        client.tick();
        assertNull(client.copyOf(hero));
    }
}
