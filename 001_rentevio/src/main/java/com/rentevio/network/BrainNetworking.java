/*
 * Connects the mod's control channel to the per-server LearningDirector. It registers the
 * payloads, the join hint, the menu and wake commands, and receivers for pause flags and control
 * requests. A request passes through handle, then apply, and is answered with a BrainSnapshot,
 * plus a DeveloperSnapshot for managers.
 */
package com.rentevio.network;

import com.rentevio.learning.DreamDirector;
import com.rentevio.learning.LearningDirector;
import com.rentevio.learning.ObservationTracker;
import com.rentevio.learning.PlayerBrain;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;

public final class BrainNetworking {
    private BrainNetworking() {}

    /**
     * Registers each payload in the direction it travels: BrainRequest and PlayerPauseState are
     * serverbound, while the two snapshots and AtmosphereCue are clientbound.
     */
    public static void initialize() {
        PayloadTypeRegistry.serverboundPlay().register(BrainRequest.TYPE, BrainRequest.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(PlayerPauseState.TYPE, PlayerPauseState.CODEC);
        // The pause packet carries no player id, so the UUID comes from the sending connection and
        // a client can only set its own flag.
        ServerPlayNetworking.registerGlobalReceiver(PlayerPauseState.TYPE, (payload, c) ->
                LearningDirector.get(c.player().level().getServer()).pausePlayer(c.player().getUUID(), payload.paused()));
        // Resets the leaving player's pause flag to false, so a pause left on by their client is
        // not kept.
        ServerPlayConnectionEvents.DISCONNECT.register((h, s) ->
                LearningDirector.get(s).pausePlayer(h.player.getUUID(), false));
        PayloadTypeRegistry.clientboundPlay().register(BrainSnapshot.TYPE, BrainSnapshot.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(DeveloperSnapshot.TYPE, DeveloperSnapshot.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(AtmosphereCue.TYPE, AtmosphereCue.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(BrainRequest.TYPE, (payload, c) -> handle(c.player(), payload));
        ServerPlayConnectionEvents.JOIN.register((h, s, server) -> h.player.sendSystemMessage(Component.literal("Herobrine settings and developer menu: /herobrine_menu or /hb")));
        // herobrine_menu and hb are the same command, and herobrine wake returns 1 only when
        // DreamDirector.wake reports success.
        CommandRegistrationCallback.EVENT.register((dispatcher, access, environment) -> {
            dispatcher.register(Commands.literal("herobrine_menu")
                    .executes(c -> openMenu(c.getSource().getPlayerOrException())));
            dispatcher.register(Commands.literal("hb")
                    .executes(c -> openMenu(c.getSource().getPlayerOrException())));
            dispatcher.register(Commands.literal("herobrine").then(Commands.literal("wake")
                    .executes(c -> DreamDirector.wake(c.getSource().getPlayerOrException(), true, false) ? 1 : 0)));
        });
    }

    /**
     * An empty message makes snapshot fill in director.status(), and openMenu is true only on this
     * path.
     */
    private static int openMenu(ServerPlayer player) {
        send(player, true, "");
        return 1;
    }

    /**
     * Gates every shared-settings action and the developer snapshot.
     */
    public static boolean canManage(ServerPlayer player) {
        return player.level().getServer().isSingleplayerOwner(player.nameAndId())
                || player.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER);
    }

    public static void handle(ServerPlayer player, BrainRequest request) {
        LearningDirector director = LearningDirector.get(player.level().getServer());
        // The flag is true only for the read-only STATUS and DEVELOPER actions; a refused request
        // gets no reply at all.
        if (!director.allowRequest(player.getUUID(), request.action() == BrainRequest.STATUS
                || request.action() == BrainRequest.DEVELOPER)) return;
        send(player, false, apply(player, request));
        // The developer payload is sent after the normal snapshot, and only for DEVELOPER or
        // TOGGLE_GLOW, for a manager whose client can receive it.
        if ((request.action() == BrainRequest.DEVELOPER
                || request.action() == BrainRequest.TOGGLE_GLOW)
                && canManage(player) && ServerPlayNetworking.canSend(player, DeveloperSnapshot.TYPE))
            ServerPlayNetworking.send(player, DeveloperSnapshot.capture(player));
    }

    /**
     * An empty return value makes send fall back to the director's status line.
     */
    public static String apply(ServerPlayer player, BrainRequest request) {
        LearningDirector director = LearningDirector.get(player.level().getServer());
        String message = "";
        if (request.action() == BrainRequest.STATUS) {
            return "";
        }
        // RESET_MINE sits before the permission check, so any player may reset their own data;
        // every later branch needs canManage.
        if (request.action() == BrainRequest.RESET_MINE) {
            director.reset(player.getUUID());
            // A learner whose config size is not "small" gets the local-context wording, while no
            // learner or a small one gets the profile wording.
            message = director.learner() != null && !director.learner().config().size().equals("small")
                    ? "Your local context reset; world weights remain. Use Herobrine Worlds to reset the model."
                    : "Your learned profile has been reset";
        } else if (!canManage(player)) {
            message = "Only the world owner or an operator can change shared settings";
        } else switch (request.action()) {
            case BrainRequest.UPDATE -> {
                director.updateSettings(request.settings());
                message = "Settings saved for this world";
            }
            case BrainRequest.RESET_ALL -> {
                director.resetAll();
                message = director.learner() != null && !director.learner().config().size().equals("small")
                        ? "Local contexts reset; use Herobrine Worlds to reset world weights."
                        : "All learned profiles have been reset";
            }
            case BrainRequest.PREVIEW -> message = director.preview(player);
            case BrainRequest.PREVIEW_SILHOUETTE -> message = director.previewSilhouette(player);
            case BrainRequest.DISMISS -> {
                director.dismiss();
                message = director.status();
            }
            // No change is made here; handle sends the developer snapshot afterwards.
            case BrainRequest.DEVELOPER -> {
            }
            case BrainRequest.TOGGLE_GLOW -> {
                // Flips the stored flag, then calls applyGlow; if the flag was false, the reply
                // reads "Herobrine brighter: true".
                director.state().glow(!director.state().glow());
                director.applyGlow();
                message = "Herobrine brighter: " + director.state().glow();
            }
            // A manager sending any number outside the listed constants lands here, and nothing
            // changes.
            default -> message = "Unknown control action";
        }
        return message;
    }

    public static void send(ServerPlayer player, boolean openMenu, String message) {
        if (!ServerPlayNetworking.canSend(player, BrainSnapshot.TYPE)) return;
        ServerPlayNetworking.send(player, snapshot(player, openMenu, message));
    }

    public static BrainSnapshot snapshot(ServerPlayer player, boolean open, String message) {
        LearningDirector director = LearningDirector.get(player.level().getServer());
        PlayerBrain brain = director.state().find(player.getUUID());
        ObservationTracker.Session session = director.observations().find(player.getUUID());
        // Holds eight slots to match BrainSnapshot, and they stay zero unless both a brain and a
        // session exist.
        float[] forecast = new float[8];
        if (brain != null && session != null) {
            double[] prediction = director.forecast(player.getUUID(), session.features, brain);
            for (int i = 0; i < forecast.length; i++) forecast[i] = (float) prediction[i];
        }
        // Strings are cut to the same 80 and 128 limits the codec passes to writeUtf.
        return new BrainSnapshot(director.state().settings(), canManage(player), open,
                brain == null ? 0 : brain.samples(), brain == null ? 0 : (float) brain.error(),
                session == null ? 0 : (float) session.features[16],
                trim(session == null ? "Waiting for observations" : session.activity, 80),
                trim(session == null ? "Unknown" : session.held, 80),
                trim(message.isEmpty() ? director.status() : message, 128), forecast);
    }

    /**
     * A 100-character value with a max of 80 keeps its first 80 characters, and a shorter one
     * comes back whole.
     */
    private static String trim(String value, int max) {
        return value.substring(0, Math.min(value.length(), max));
    }
}
