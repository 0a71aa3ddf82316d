package com.rentevio.client;

import com.rentevio.HerobrineMod;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Client-only initialization and rendering helpers for the Herobrine mod.
 *
 * Responsible for registering entity renderers and managing client-side
 * camera effects (camera shake and FOV punch) used by the jumpscare system.
 */
@Mod.EventBusSubscriber(modid = HerobrineMod.MOD_ID, value = Dist.CLIENT)
public class HerobrineClient {
    /** Current shake amount (decays over time) */
    private static float shake = 0f;

    /**
     * Register client lifecycle listeners.
     *
     * @param modBus the mod event bus used to subscribe client setup events
     */
    public static void init(IEventBus modBus) {
        modBus.addListener(HerobrineClient::onClientSetup);
    }

    /**
     * Client setup phase: wire the entity renderer for the mod's entity type.
     */
    private static void onClientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> EntityRenderers.register(HerobrineMod.HEROBRINE.get(), HerobrineRenderer::new));
    }

    /**
     * Client-side tick handler that decays the shake value toward zero.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Tick events fire in two phases, and acting only at END keeps decay to one step per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (shake > 0f) {
            // A strong shake of 4.5 takes 3.0/0.025 = 120 ticks to reach 1.5, then about 43 more,
            // for roughly 163 ticks in total.
            float decay = (shake > 1.5f) ? 0.025f : 0.035f; // faster decay for smaller values
            shake = Math.max(0f, shake - decay);
        }
    }

    /**
     * Apply a camera shake. If {@code strong} is true the magnitude is larger.
     */
    public static void triggerShake(boolean strong) {
        // This overwrites rather than adds, so repeated triggers never stack beyond 4.5.
        shake = strong ? 4.5f : 2.8f;
    }

    /**
     * Camera angle computation hook: applies a small pseudo-random offset to
     * yaw/pitch/roll based on the current {@link #shake} intensity.
     */
    @SubscribeEvent
    public static void onCameraAngle(ViewportEvent.ComputeCameraAngles event) {
        if (shake <= 0f) return;
        // Each offset is uniform within ±k/2. At shake 4.5, k is 20.25, so yaw and pitch move up
        // to about 10 degrees and roll up to about 16.
        float k = shake * 4.5f; // multiplier for perceived intensity
        ThreadLocalRandom r = ThreadLocalRandom.current();
        float yaw = event.getYaw() + (r.nextFloat() - 0.5f) * k;
        float pitch = event.getPitch() + (r.nextFloat() - 0.5f) * k;
        float roll = event.getRoll() + (r.nextFloat() - 0.5f) * k * 1.6f;
        event.setYaw(yaw);
        event.setPitch(pitch);
        event.setRoll(roll);
    }

    /**
     * Compute FOV hook that applies the overlay FOV punch multiplier when
     * active.
     */
    @SubscribeEvent
    public static void onFovCompute(ViewportEvent.ComputeFov event) {
        double punch = HerobrineJumpscareOverlay.fovPunch();
        if (punch > 0.0) {
            // This multiplies rather than adds, so a punch of 2.2 makes the field of view 3.2
            // times its current value.
            event.setFOV(event.getFOV() * (1.0 + punch));
        }
    }
}
