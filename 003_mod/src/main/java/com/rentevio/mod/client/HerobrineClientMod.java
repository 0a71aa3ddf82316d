/*
 * This is the client entry point. It binds renderer factories to the three entity types that
 * HerobrineMod exposes and defines the texture identifiers those renderers return. The two nested
 * renderers build the same class_591 model from layer class_5602.field_27577 and differ only in
 * how they pick a texture. The Herobrine renderer chooses its texture per entity from
 * isNightmare(), while the clone renderer always returns one fixed texture. The wraith renderer
 * comes from another package.
 */
package com.rentevio.mod.client;

import com.rentevio.mod.HerobrineMod;
import com.rentevio.mod.entity.HerobrineEntity;
import com.rentevio.mod.entity.ShadowCloneEntity;
import com.rentevio.mod.entity.renderer.ShadowWraithEntityRenderer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_909;

public class HerobrineClientMod implements ClientModInitializer {

    /**
     * All identifiers are built through HerobrineMod.id, so they share the namespace that method
     * applies. They are public and static, so code in other classes can refer to them.
     */
    public static final class_2960 HEROBRINE_TEXTURE = HerobrineMod.id("textures/entity/herobrine.png");
    public static final class_2960 HEROBRINE_NIGHTMARE_TEXTURE = HerobrineMod.id("textures/entity/herobrine_nightmare.png");
    public static final class_2960 SHADOW_WRAITH_TEXTURE = HerobrineMod.id("textures/entity/shadow_wraith.png");
    public static final class_2960 SHADOW_CLONE_TEXTURE = HerobrineMod.id("textures/entity/shadow_clone.png");

    @Override
    public void onInitializeClient() {
        // Each register call maps an entity type to a constructor reference. The renderers are
        // therefore built later from a class_5617.class_5618 context, not at the time this method
        // runs.
        EntityRendererRegistry.register(HerobrineMod.HEROBRINE_ENTITY_TYPE, HerobrineEntityRenderer::new);
        EntityRendererRegistry.register(HerobrineMod.SHADOW_CLONE_ENTITY_TYPE, ShadowCloneEntityRenderer::new);
        EntityRendererRegistry.register(HerobrineMod.SHADOW_WRAITH_ENTITY_TYPE,
                ShadowWraithEntityRenderer::new);

        // This logs once, after all three registrations have been made.
        HerobrineMod.LOGGER.info("[Herobrine] Client initialized (v6.0 ULTIMATE).");
    }

    public static class HerobrineEntityRenderer
            extends class_909<HerobrineEntity, class_591<HerobrineEntity>> {

        public HerobrineEntityRenderer(class_5617.class_5618 ctx) {
            // The model is built from layer class_5602.field_27577 with false as its second
            // argument, and 0f is passed to the superclass constructor after it.
            super(ctx, new class_591<>(
                    ctx.method_32167(class_5602.field_27577), false), 0f);
        }

        @Override
        public class_2960 method_3931(HerobrineEntity entity) {
            // The texture is chosen on every call, so when an entity's isNightmare() result
            // changes, the texture it renders with changes too, with no re-registration.
            return entity.isNightmare() ? HEROBRINE_NIGHTMARE_TEXTURE : HEROBRINE_TEXTURE;
        }
    }

    public static class ShadowCloneEntityRenderer
            extends class_909<ShadowCloneEntity, class_591<ShadowCloneEntity>> {

        public ShadowCloneEntityRenderer(class_5617.class_5618 ctx) {
            super(ctx, new class_591<>(
                    ctx.method_32167(class_5602.field_27577), false), 0f);
        }

        @Override
        public class_2960 method_3931(ShadowCloneEntity entity) {
            // The texture is fixed and does not depend on the entity's state.
            return SHADOW_CLONE_TEXTURE;
        }
    }
}
