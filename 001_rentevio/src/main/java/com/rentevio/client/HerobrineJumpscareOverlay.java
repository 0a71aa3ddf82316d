package com.rentevio.client;

import com.rentevio.net.HerobrineNetwork;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side jumpscare effects: layered sounds, camera shake, FOV punch,
 * screen tints and flashes, and a full-screen image on kill.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT)
public class HerobrineJumpscareOverlay {
	/**
	 * This is wall-clock milliseconds, not ticks, so the image still expires while ticks are
	 * paused.
	 */
	private static final long IMAGE_DURATION_MS = 3000L;

	/**
	 * The id is registered only while a texture is held, and it is released on expiry and when no
	 * world is loaded.
	 */
	private static final Identifier TEXTURE_ID = Identifier.fromNamespaceAndPath("herobrine", "scare");

	private static DynamicTexture texture;
	private static int texWidth, texHeight;

	/**
	 * All of this state is static and shared across worlds, and onClientTick clears it when no
	 * world is loaded.
	 */
	private static boolean visible = false;
	private static long expireAt = 0L;


	// FOV punch / red pulse / white flash / chase
	private static double fovPunch = 0.0; // decays each tick
	private static double redPulse = 0.0; // decays each tick
	private static boolean chaseMode = false;
	private static long chaseUntil = 0L;
	private static long flashUntil = 0L;

	// Ritual active: used to hide quit/save buttons on the pause screen
	private static long ritualActiveUntil = 0L;

	/**
	 * Triggers appropriate client-side effects for the given scare type.
	 */
    public static void trigger(HerobrineNetwork.ScareType type) {
		Minecraft mc = Minecraft.getInstance();
		switch (type) {
			case LOOK_HEAVY:
				// Stronger sting: shake + loud sounds + FOV push + slight flash
				HerobrineClient.triggerShake(true);
				blastSounds(mc, SoundEvents.WITHER_SPAWN, 0.7f, 5.0f);
				blastSounds(mc, SoundEvents.ELDER_GUARDIAN_CURSE, 1.0f, 5.0f);
				// Math.max keeps a stronger punch already in progress from being cut short by a
				// weaker one.
				fovPunch = Math.max(fovPunch, 2.2);
				// The flash ends at a wall-clock time, unlike fovPunch and redPulse, which decay
				// per tick.
				flashUntil = System.currentTimeMillis() + 250; // brief pop
				break;
			case LOOK:
				HerobrineClient.triggerShake(false);
				// Startling look: loud sounds + small FOV pulse
				blastSounds(mc, SoundEvents.ELDER_GUARDIAN_CURSE, 1.3f, 4.0f);
				blastSounds(mc, SoundEvents.RAVAGER_ROAR, 1.1f, 4.0f);
				fovPunch = Math.max(fovPunch, 1.2);
				flashUntil = System.currentTimeMillis() + 150;
				break;
			case KILL:
				HerobrineClient.triggerShake(true);
				blastKill(mc);
				fovPunch = Math.max(fovPunch, 2.2);
				redPulse = Math.max(redPulse, 1.2);
				flashUntil = System.currentTimeMillis() + 300;
				startImage(mc);
				break;
			// This plays no shake or flash and sets the pause-screen lock to 2.5 s from now.
			case RITUAL_PULSE:
				blastSounds(mc, SoundEvents.WARDEN_HEARTBEAT, 0.9f, 5.0f);
				redPulse = Math.max(redPulse, 1.0);
				ritualActiveUntil = System.currentTimeMillis() + 2500;
				break;
			case RITUAL_CHASE:
				// Chase vision started: loud sounds and chase overlay
				blastSounds(mc, SoundEvents.WARDEN_HEARTBEAT, 1.2f, 6.0f);
				blastSounds(mc, SoundEvents.WARDEN_SONIC_BOOM, 0.9f, 4.0f);
				redPulse = Math.max(redPulse, 1.2);
				// Drawing also needs now < chaseUntil, and the tick handler clears the flag after
				// that time.
				chaseMode = true;
				chaseUntil = System.currentTimeMillis() + 2500;
				ritualActiveUntil = System.currentTimeMillis() + 2500;
				break;
			default:
				break;
		}
	}

	/** Play several layered sounds simultaneously for maximum impact. */
	private static void blastKill(Minecraft mc) {
		// The same three sounds are started three times at once, stacking volume rather than
		// spacing them out.
		for (int i = 0; i < 3; i++) {
			blastSounds(mc, SoundEvents.WITHER_SPAWN, 0.6f, 6.0f);
			blastSounds(mc, SoundEvents.ELDER_GUARDIAN_CURSE, 1.0f, 6.0f);
			blastSounds(mc, SoundEvents.WARDEN_HEARTBEAT, 1.2f, 6.0f);
		}
		blastSounds(mc, SoundEvents.WARDEN_SONIC_BOOM, 0.8f, 6.0f);
	}

	private static void blastSounds(Minecraft mc, SoundEvent sound, float pitch, float volume) {
		mc.getSoundManager().play(SimpleSoundInstance.forUI(sound, pitch, volume));
	}

	private static void startImage(Minecraft mc) {
		// The jpg is checked first and the png only when it is absent. With neither file, the
		// image is skipped while the other kill effects still run.
		File file = new File(mc.gameDirectory, "config/herobrine/images.jpg");
		if (!file.exists()) file = new File(mc.gameDirectory, "config/herobrine/images.png");
		if (!file.exists()) return; // quiet fail

		try (FileInputStream is = new FileInputStream(file)) {
			NativeImage ni = NativeImage.read(is);
			texWidth = ni.getWidth();
			texHeight = ni.getHeight();
			// The texture is created and registered once, and later kills reuse the same object
			// under the same id.
			if (texture == null) {
				texture = new DynamicTexture(ni);
				mc.getTextureManager().register(TEXTURE_ID, texture);
			} else {
				texture.setPixels(ni);
				texture.upload();
			}
			visible = true;
			expireAt = System.currentTimeMillis() + IMAGE_DURATION_MS;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END) return;
		Minecraft mc = Minecraft.getInstance();
		if (mc.level == null) {
			// Reset any leftover client-side visual state when leaving a world/server
			visible = false;
			redPulse = 0.0;
			chaseMode = false;
			fovPunch = 0.0;
			if (texture != null) {
				mc.getTextureManager().release(TEXTURE_ID);
				texture = null;
			}
			return;
		}
		if (mc.player != null && mc.player.isDeadOrDying()) {
			// Player died during ritual: clear visual effects
			redPulse = 0.0;
			chaseMode = false;
			// Clearing this re-enables quit and save on the next pause screen that opens.
			ritualActiveUntil = 0L;
		}
		// Decay timers
		if (fovPunch > 0) fovPunch = Math.max(0, fovPunch - 0.04);
		if (redPulse > 0) redPulse = Math.max(0, redPulse - 0.02);
		if (chaseMode && System.currentTimeMillis() > chaseUntil) chaseMode = false;
		// Image lifetime
		if (visible && System.currentTimeMillis() > expireAt) {
			visible = false;
			if (texture != null) {
				mc.getTextureManager().release(TEXTURE_ID);
				texture = null;
			}
		}
	}

	/** Query how strongly to punch the FOV. Returns 0 when inactive. */
	public static double fovPunch() { return fovPunch; }

	/** Hide quit/save buttons on the pause screen while the ritual is active. */
	@SubscribeEvent
	public static void onScreenInit(ScreenEvent.Init.Post event) {
		if (!(event.getScreen() instanceof PauseScreen)) return;
		// This is checked only when the screen initializes, so buttons hidden then stay hidden
		// while that screen stays open.
		if (System.currentTimeMillis() > ritualActiveUntil) return;
		for (GuiEventListener listener : event.getListenersList()) {
			if (listener instanceof Button b) {
				// Matching is done on the displayed label text, so it depends on the client's
				// language.
				String text = b.getMessage().getString().toLowerCase();
				if (text.contains("quit") || text.contains("save")) {
					b.visible = false;
					b.active = false;
				}
			}
		}
	}

	@SubscribeEvent
	public static void onRenderOverlay(RenderGuiEvent.Post event) {
		GuiGraphicsExtractor g = event.getGuiGraphics();
		int sw = event.getWindow().getGuiScaledWidth();
		int sh = event.getWindow().getGuiScaledHeight();

		long now = System.currentTimeMillis();
		// The chase tint takes precedence, and the red pulse is drawn only when the chase is not
		// active.
		if (chaseMode && now < chaseUntil) {
			// Red semi-transparent overlay
			int alpha = 0x78 << 24; // ~47%
			g.fillGradient(0, 0, sw, sh, alpha | 0xB00000, alpha | 0xB00000);
		} else if (redPulse > 0) {
			// Red pulse overlay
			int alpha = (int)(90.0 * redPulse);
			if (alpha > 0) {
				int c = (Math.min(alpha, 120) << 24) | 0x00B00000;
				g.fillGradient(0, 0, sw, sh, c, c);
			}
		}

		// White flash
		if (now < flashUntil) {
			// The flash is drawn after the tints so it covers them, and the image, drawn last,
			// covers everything.
			int a = 0xB4 << 24; // ~70%
			g.fillGradient(0, 0, sw, sh, a | 0xFFFFFF, a | 0xFFFFFF);
		}

		// If jumpscare image is active, render it full-screen
		if (visible && texture != null) {
			// The whole image, its stored size texWidth×texHeight, is scaled to the screen size
			// sw×sh.
			g.blit(TEXTURE_ID, 0, 0, sw, sh, 0f, 0f, texWidth, texHeight, texWidth, texHeight);
		}
	}
}
