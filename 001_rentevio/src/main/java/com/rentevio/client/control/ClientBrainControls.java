/*
 * Keeps the client's copy of the brain state and the developer data the server sends, and wires
 * the Fabric hooks that move both. initialize registers a tick handler, a disconnect handler, the
 * HUD element and two payload receivers. On each tick the handler reports pause changes and ages
 * the developer data. While the developer HUD or the screen's developer tab is visible, and the
 * latest snapshot allows management, it asks the server for fresh developer data. The receivers
 * store each payload in static fields that the screens and DeveloperView read, and disconnect
 * clears them.
 */
package com.rentevio.client.control;

import com.rentevio.learning.BrainSettings;
import com.rentevio.network.BrainRequest;
import com.rentevio.network.BrainSnapshot;
import com.rentevio.network.DeveloperSnapshot;
import com.rentevio.network.PlayerPauseState;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.Identifier;

public final class ClientBrainControls {
    /**
     * Null until the first BrainSnapshot arrives and again after disconnect; every management
     * check fails while it is null.
     */
    private static BrainSnapshot latest;
    private static DeveloperSnapshot developer;
    private static boolean developerHud;
    /**
     * dataAge counts ticks since the last DeveloperSnapshot and drives the staleness cutoff in
     * developer().
     */
    private static int developerTicks, dataAge;
    /**
     * Last pause flag sent to the server; null means nothing has been sent yet, so the next
     * eligible tick sends unconditionally.
     */
    private static Boolean sentPause;

    public static BrainSnapshot latest() {
        return latest;
    }

    public static DeveloperSnapshot developer() {
        // Data older than 100 ticks is hidden: at dataAge 99 the snapshot is returned, at 100 it
        // is null.
        return dataAge < 100 ? developer : null;
    }

    public static boolean developerHud() {
        // The toggle alone does not show the HUD; the latest snapshot must also grant management.
        return developerHud && latest != null && latest.canManage();
    }

    public static void toggleDeveloperHud() {
        developerHud = !developerHud;
    }

    private ClientBrainControls() {
    }

    public static void initialize() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Runs before the early returns, so pause state is reported even for players who
            // cannot manage.
            syncPause(client);
            dataAge++;
            if (client.player == null || latest == null || !latest.canManage()) return;
            if (!developerHud && !(client.gui.screen() instanceof HerobrineControlScreen s && s.developerTab())) {
                return;
            }
            // Poll the server every 20 ticks while developer data is on screen.
            if (++developerTicks % 20 == 0) send(BrainRequest.DEVELOPER, latest.settings());
        });
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            sentPause = null;
            latest = null;
            developer = null;
            developerHud = false;
            // Setting the age to 100 makes developer() return null at once.
            dataAge = 100;
        });
        HudElementRegistry.attachElementBefore(VanillaHudElements.CHAT,
                Identifier.fromNamespaceAndPath("herobrine", "developer"), DeveloperView::hud);
        ClientPlayNetworking.registerGlobalReceiver(DeveloperSnapshot.TYPE, (payload, context) -> {
            developer = payload;
            dataAge = 0;
            if (context.client().gui.screen() instanceof HerobrineControlScreen s) s.refreshDeveloper();
        });
        ClientPlayNetworking.registerGlobalReceiver(BrainSnapshot.TYPE, (payload, context) -> {
            latest = payload;
            net.minecraft.client.Minecraft client = context.client();
            // Opens the control screen only when the server asks and none is already open, keeping
            // the current screen as its parent.
            if (payload.openMenu() && !(client.gui.screen() instanceof HerobrineControlScreen)) {
                client.gui.setScreen(new HerobrineControlScreen(client.gui.screen(), payload));
            }
            // Also reached for a screen just opened above, so it receives the payload too.
            if (client.gui.screen() instanceof HerobrineControlScreen s) s.accept(payload);
        });
    }

    private static void syncPause(net.minecraft.client.Minecraft client) {
        if (client.player == null || !ClientPlayNetworking.canSend(PlayerPauseState.TYPE)) return;
        net.minecraft.client.gui.screens.Screen screen = client.gui.screen();
        // A pause-type screen counts as paused even when the game itself keeps running.
        boolean paused = client.isPaused() || screen != null && screen.isPauseScreen();
        // Sends only on a change, so the server sees one packet per transition.
        if (sentPause == null || sentPause != paused) {
            ClientPlayNetworking.send(new PlayerPauseState(paused));
            sentPause = paused;
        }
    }

    public static void open(Screen parent) {
        // Stops a control screen from being stacked on top of itself.
        if (parent instanceof HerobrineControlScreen) return;
        Minecraft.getInstance().gui.setScreen(new HerobrineControlScreen(parent, latest));
        // Without a snapshot the status request carries the default settings.
        send(BrainRequest.STATUS, latest == null ? BrainSettings.DEFAULT : latest.settings());
    }

    public static void send(int action, BrainSettings settings) {
        // If the server has not registered the channel, the request is dropped without error.
        if (ClientPlayNetworking.canSend(BrainRequest.TYPE)) {
            ClientPlayNetworking.send(new BrainRequest(action, settings));
        }
    }
}
