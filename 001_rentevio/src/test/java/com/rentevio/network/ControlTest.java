/*
 * Checks the control channel on a Stand server. Each request goes through
 * ServerPlayNetworking.receive as a BrainRequest with an action and CUSTOM; ask ticks four times
 * and returns only the payloads sent after it, and reply reads the status of the first as a
 * BrainSnapshot. The first test covers an operator's menu commands and every action. The second
 * covers guests, a second request in one tick, the singleplayer owner, the pause flag and a client
 * without the snapshot channel.
 */
package com.rentevio.network;

import static com.rentevio.network.BrainRequest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.rentevio.Stand;
import com.rentevio.learning.BrainSettings;
import com.rentevio.learning.LearningDirector;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job: control requests answered with snapshots, the pause flag, the join hint and the menu commands. */
class ControlTest {
	/**
	 * After UPDATE the stored settings hold intensity 3 and ALL_ABILITIES, so 9 and -1 are clamped
	 * on the way in.
	 */
	static final BrainSettings CUSTOM = new BrainSettings(true, true, true, false, 9, 60, 90, -1, false);
	MinecraftServer server;

	/** The payloads the request brings back after the 4 ticks the rate limit asks between requests. */
	List<CustomPacketPayload> ask(ServerPlayer player, int action) {
		// The count taken before the request lets the result hold only this request's answers;
		// copyOf detaches it from the list, which keeps growing.
		int sent = player.connection.sentPayloads.size();
		assertTrue(ServerPlayNetworking.receive(player, new BrainRequest(action, CUSTOM)));
		server.tick(4);
		return List.copyOf(player.connection.sentPayloads.subList(sent, player.connection.sentPayloads.size()));
	}

	String reply(ServerPlayer player, int action) {
		// Throws ClassCastException if the first answer is not a BrainSnapshot.
		return ((BrainSnapshot) ask(player, action).getFirst()).status();
	}

	@Test
	void managerRequestsAreAnswered(@TempDir Path dir) {
		server = Stand.small(dir);
		ServerPlayer owner = server.getPlayerList().join("Steve");
		server.getPlayerList().op(owner.getUUID(), 2);
		LearningDirector director = LearningDirector.get(server);
		assertEquals("Herobrine settings and developer menu: /herobrine_menu or /hb", owner.messages.getFirst().getString());
		for (String command : new String[]{"/herobrine_menu", "/hb"}) {
			assertEquals(1, server.getCommands().performPrefixedCommand(CommandSourceStack.of(owner, 4), command));
			assertTrue(owner.connection.sentPayloads.getLast() instanceof BrainSnapshot menu && menu.openMenu() && menu.canManage());
		}
		// Waits for the first learned sample so STATUS can report samples above 0.
		Stand.until(server, () -> director.state().find(owner.getUUID()) != null && director.state().find(owner.getUUID()).samples() > 0);
		BrainSnapshot status = (BrainSnapshot) ask(owner, STATUS).getFirst();
		assertFalse(status.openMenu());
		assertTrue(status.samples() > 0);
		assertEquals("Settings saved for this world", reply(owner, UPDATE));
		assertEquals(new BrainSettings(true, true, true, false, 3, 60, 90, BrainSettings.ALL_ABILITIES, false), director.state().settings());
		assertTrue(reply(owner, PREVIEW).startsWith("Preview: "));
		assertTrue(reply(owner, DISMISS).startsWith("Encounter dismissed"));
		assertEquals("AI / silhouette", reply(owner, PREVIEW_SILHOUETTE));
		// A manager gets a list ending in the DeveloperSnapshot; the guest in the second test gets
		// a single payload.
		List<CustomPacketPayload> developer = ask(owner, DEVELOPER);
		assertEquals(director.state().worldId(), ((DeveloperSnapshot) developer.getLast()).worldId());
		assertTrue(ask(owner, TOGGLE_GLOW).getLast() instanceof DeveloperSnapshot glowing && glowing.glow());
		var brain = director.state().find(owner.getUUID());
		assertEquals("Your learned profile has been reset", reply(owner, RESET_MINE));
		// RESET_MINE replaces the brain object rather than clearing it in place.
		assertNotSame(brain, director.state().find(owner.getUUID()));
		assertEquals("All learned profiles have been reset", reply(owner, RESET_ALL));
		assertEquals("Unknown control action", reply(owner, 9));
		server.stop();
	}

	@Test
	void guestsRateLimitsPausesAndClientsWithoutThePayload(@TempDir Path dir) {
		server = Stand.small(dir);
		ServerPlayer guest = server.getPlayerList().join("Alex");
		LearningDirector director = LearningDirector.get(server);
		assertEquals("Only the world owner or an operator can change shared settings", reply(guest, UPDATE));
		assertEquals(1, ask(guest, DEVELOPER).size()); // no diagnostics for a guest
		assertEquals("Your learned profile has been reset", reply(guest, RESET_MINE)); // anyone may reset themselves
		// Sent without ticking, so the request ask sends next shares its tick and is dropped; the
		// one answer belongs to this request.
		ServerPlayNetworking.receive(guest, new BrainRequest(STATUS, CUSTOM));
		assertEquals(1, ask(guest, STATUS).size()); // the second in the same tick is dropped
		// Singleplayer ownership alone lets the guest UPDATE, with no operator status.
		server.setSingleplayerOwner(guest.nameAndId());
		assertEquals("Settings saved for this world", reply(guest, UPDATE));
		ServerPlayNetworking.receive(guest, new PlayerPauseState(true));
		server.tick(1);
		assertTrue(director.playerPaused(guest.getUUID()));
		// With the snapshot channel gone from the client's list, /hb still returns 1 but sends
		// nothing.
		guest.connection.clientChannels().remove(BrainSnapshot.TYPE.id());
		int sent = guest.connection.sentPayloads.size();
		assertEquals(1, server.getCommands().performPrefixedCommand(CommandSourceStack.of(guest, 0), "/hb"));
		assertEquals(sent, guest.connection.sentPayloads.size());
		// Leaving the server clears the pause flag.
		server.getPlayerList().remove(guest);
		assertFalse(director.playerPaused(guest.getUUID()));
		server.stop();
	}
}
