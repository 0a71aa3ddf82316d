/*
 * Drives a small server through sleeping and a direct dream entry, then checks each way out of the
 * dream room. Progress is read from the player's ParanoiaState profile and from chat lines counted
 * by said. Instead of waiting real time, the tests move the dream clock by rewriting
 * profile.lastDream relative to profile.seconds. The second test then follows each wake path in
 * turn: a lethal hit, the dream's timeout, and the wake command, which answers 0 outside a dream
 * and 1 inside one.
 */
package com.rentevio.learning;

import static org.junit.jupiter.api.Assertions.*;

import com.rentevio.Stand;

import java.nio.file.Path;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job: after night sleeps a bed exit may lead into the dream room; the exit, a timeout, death or a command wakes. */
class DreamTest {
	/**
	 * Counts exact matches among every chat line the player has received, so an assertion of 1
	 * proves a message came once and was not repeated on later ticks.
	 */
	static long said(ServerPlayer player, String text) {
		return player.messages.stream().map(Component::getString).filter(text::equals).count();
	}

	@Test
	void nightSleepsLeadIntoTheDreamAndItsExitLeadsBack(@TempDir Path dir) {
		MinecraftServer server = Stand.small(dir);
		ServerPlayer player = server.getPlayerList().join("Steve");
		ServerLevel level = server.overworld();
		BlockPos bed = new BlockPos(0, 64, -3);
		DreamDirector.placeBed(level, bed);
		// Night clock time, so each bed use below counts toward profile.nightSleeps.
		level.setDefaultClockTime(13000);
		player.useItemOn(InteractionHand.MAIN_HAND, bed, Direction.UP);
		// Leaving and re-entering the bed after 20 ticks gives the two night sleeps asserted at
		// the profile check.
		player.stopSleepInBed(false, false);
		server.tick(20);
		player.useItemOn(InteractionHand.MAIN_HAND, bed, Direction.UP);
		ParanoiaState.Profile profile = ParanoiaState.get(server).profile(player.getUUID());
		assertEquals(2, profile.nightSleeps);
		// Whether a bed exit starts a dream is not fixed, so the loop exits and re-sleeps until
		// one does, giving up after 500 tries; startSleeping re-enters the same bed directly.
		for (int tries = 0; !profile.dreamActive && tries < 500; tries++) {
			player.stopSleepInBed(false, false); // each bed exit may start a dream
			if (!profile.dreamActive) player.startSleeping(bed.north());
		}
		BlockPos room = DreamDirector.room(player.getUUID());
		ServerLevel dream = player.level();
		assertEquals(DreamDirector.DREAM, dream.dimension());
		// The player arrives centred on the room block's x and z and two blocks above it.
		assertEquals(new Vec3(room.getX() + .5, room.getY() + 2, room.getZ() + .5), player.position());
		assertEquals(1, said(player, "The world is familiar, but the door is wrong."));
		// The glowstone 16 blocks north of the room and one up is the exit used further down.
		assertTrue(dream.getBlockState(room.offset(0, 1, -16)).is(Blocks.GLOWSTONE));
		// The clue comes once, at second 12, though that second lasts 20 ticks.
		profile.lastDream = profile.seconds - 11;
		// Forty ticks run through the whole of second 12 and into 13, so the count of 1 shows the
		// clue is not resent during that second.
		server.tick(40);
		assertEquals(1, said(player, profile.dreamClue));
		player.useItemOn(InteractionHand.MAIN_HAND, room.offset(0, 1, -16), Direction.UP);
		assertEquals(1, said(player, "You found the way back. The clue remains."));
		// The player is returned to the very overworld level object it slept in.
		assertSame(level, player.level());
		assertFalse(profile.dreamActive);
		server.stop();
	}

	@Test
	void dangerousDreamAndTheOtherWaysOut(@TempDir Path dir) {
		MinecraftServer server = Stand.small(dir);
		ServerPlayer player = server.getPlayerList().join("Steve");
		ParanoiaState.Profile profile = ParanoiaState.get(server).profile(player.getUUID());
		// Enters without sleeping; enter reports success with true.
		assertTrue(DreamDirector.enter(player, WorldVariant.DANGEROUS_DREAM));
		ServerLevel dream = player.level();
		// The room holds a sleeping villager within 8 blocks.
		assertTrue(dream.getEntitiesOfClass(Villager.class, new AABB(DreamDirector.room(player.getUUID())).inflate(8)).getFirst().isSleeping());
		// A dream 40 seconds old spawns the named zombie within one tick.
		profile.lastDream = profile.seconds - 40;
		server.tick(1);
		Zombie sleeper = dream.getEntitiesOfClass(Zombie.class, new AABB(player.blockPosition()).inflate(20)).getFirst();
		assertEquals("The Sleeper", sleeper.getCustomName().getString());
		// A hit of 1000 is not fatal here: the player wakes at 10 health with its items, and the
		// Sleeper is removed.
		player.hurtServer(dream, dream.damageSources().generic(), 1000);
		assertEquals(10, player.getHealth());
		assertEquals(1, said(player, "You wake with everything you carried."));
		assertTrue(sleeper.isRemoved());
		assertTrue(DreamDirector.enter(player, WorldVariant.STRANGE_DREAM));
		// The hint comes once, at second 90.
		profile.lastDream = profile.seconds - 89;
		server.tick(40);
		assertEquals(1, said(player, "Find the light at the end of the tunnel to wake."));
		// At 180 seconds old the dream times out on the next tick.
		profile.lastDream = profile.seconds - 180;
		server.tick(1);
		assertEquals(1, said(player, "The dream finally lets go."));
		CommandSourceStack source = CommandSourceStack.of(player, 0);
		// Wake answers 0 with no dream running and 1 when it ends one, returning the player to the
		// overworld.
		assertEquals(0, server.getCommands().performPrefixedCommand(source, "/herobrine wake"));
		assertTrue(DreamDirector.enter(player, WorldVariant.BED_SWAP));
		assertEquals(1, server.getCommands().performPrefixedCommand(source, "/herobrine wake"));
		assertEquals(Level.OVERWORLD, player.level().dimension());
		// Without the dream dimension nobody enters.
		Stand.<Map<?, ?>>get(server, "levels").remove(DreamDirector.DREAM);
		assertFalse(DreamDirector.enter(player, WorldVariant.STRANGE_DREAM));
		server.stop();
	}
}
