/*
 * Runs Herobrine encounters on a small server with one player and checks what he does and when he
 * leaves. Each test restricts the director to one or two abilities through Stand.only. It then
 * forces the next phase by writing private director fields with Stand.set (phaseTicks,
 * activeVariant, nextEncounter) and reads results from director.status(), Stand.sounds counts and
 * block states. herobrine() always reads the resident entity from HerobrineWorldState, so repeated
 * previews and encounters can be checked to reuse one entity.
 */
package com.rentevio.learning;

import static com.rentevio.learning.EncounterPlan.Ability.*;
import static org.junit.jupiter.api.Assertions.*;

import com.rentevio.Stand;
import com.rentevio.entity.HerobrineEntity;
import com.rentevio.network.AtmosphereCue;
import com.rentevio.world.HerobrineWorldState;

import java.nio.file.Path;
import java.util.Set;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job: after warm-up Herobrine appears near a player, runs his plan or an ambient event, and vanishes. */
class EncounterTest {
	/**
	 * These four fields are filled by start, which every test must call first; JUnit's default new
	 * instance per test keeps them apart.
	 */
	MinecraftServer server;
	ServerPlayer player;
	ServerLevel level;
	LearningDirector director;

	void start(Path dir) {
		server = Stand.small(dir);
		player = server.getPlayerList().join("Steve");
		level = player.level();
		director = LearningDirector.get(server);
	}

	/**
	 * Read afresh on each call, so a test can compare the entity before and after a dismissal.
	 */
	HerobrineEntity herobrine() { return HerobrineWorldState.get(server).resident(); }

	@Test
	void appearsAfterWarmUpAndVanishesAfterHisPlan(@TempDir Path dir) {
		start(dir);
		director.state().settings(Stand.only(WATCH));
		Stand.until(server, director::encounterActive);
		assertTrue(director.encounterActiveTicks(player.getUUID()) >= 600);
		assertTrue(director.status().startsWith("Classic encounter |"), director.status());
		// He appears more than 9 and less than 15 blocks from the player.
		double distance = herobrine().position().distanceTo(player.position());
		assertTrue(distance > 9 && distance < 15, "at " + distance);
		assertEquals(1, Stand.sounds(level, "herobrine:presence"));
		player.setYRot(180); // looks away, so his plan runs to its end
		Stand.until(server, () -> !director.encounterActive());
		// Status keeps the last encounter's outcome after it ends.
		assertTrue(director.status().startsWith("Last: Classic encounter / vanished"), director.status());
		assertTrue(herobrine().isInvisible());
		assertEquals(1, Stand.sounds(level, "herobrine:vanish"));
		// The step's reward reached the learner.
		Stand.until(server, () -> director.learner().snapshot(player.getUUID()).get("rl_updates").getAsLong() > 0);
		server.stop();
	}

	@Test
	void planStepsActAroundThePlayer(@TempDir Path dir) {
		start(dir);
		Stand.dice(director, 0);
		// Targets for the DOOR and ALTER_BLOCKS steps; flag 3 sets each block with neighbour and
		// client updates.
		BlockPos door = new BlockPos(2, 64, -2), stone = new BlockPos(-3, 64, 3);
		level.setBlock(door, Blocks.OAK_DOOR.defaultBlockState(), 3);
		level.setBlock(stone, Blocks.STONE.defaultBlockState(), 3);
		// Each pass limits the plan to one step, starts an encounter with preview, and sets
		// phaseTicks to 1 so the very next tick runs that step; sound counts are taken just before
		// that tick, so each case checks for exactly one new sound.
		for (EncounterPlan.Ability step : new EncounterPlan.Ability[]{FOOTSTEPS, KNOCK, WHISPER, RELOCATE, AMBUSH, DOOR, STALK, ALTER_BLOCKS}) {
			director.updateSettings(Stand.only(step));
			assertEquals("Preview: Classic encounter", director.preview(player));
			Stand.set(director, "phaseTicks", 1);
			long footsteps = Stand.sounds(level, "herobrine:footsteps"), knocks = Stand.sounds(level, "herobrine:knock"),
					presence = Stand.sounds(level, "herobrine:presence"), vanish = Stand.sounds(level, "herobrine:vanish");
			server.tick(1);
			assertTrue(director.status().startsWith("Classic encounter / " + step.name().toLowerCase() + " near player"), director.status());
			switch (step) {
				case FOOTSTEPS -> assertEquals(footsteps + 1, Stand.sounds(level, "herobrine:footsteps"));
				case KNOCK -> assertEquals(knocks + 1, Stand.sounds(level, "herobrine:knock"));
				// Whisper also sends the player an AtmosphereCue whose blackout lasts between 100
				// and 500 ticks.
				case WHISPER -> assertTrue(Stand.sounds(level, "herobrine:whisper") == 1
						&& player.connection.sentPayloads.getLast() instanceof AtmosphereCue cue && cue.blackoutTicks() >= 100 && cue.blackoutTicks() <= 500);
				case RELOCATE -> assertTrue(Stand.sounds(level, "herobrine:vanish") == vanish + 1 && herobrine().isInvisible());
				case AMBUSH -> assertTrue(Stand.sounds(level, "herobrine:presence") == presence + 1 && herobrine().isInvisible());
				case DOOR -> assertTrue(level.getBlockState(door).getValue(DoorBlock.OPEN));
				case STALK -> {
					player.setYRot(180); // unwatched, he walks up
					server.tick(10);
					assertTrue(herobrine().getDeltaMovement().horizontalDistance() > 0);
					// Facing is restored so the remaining steps start from the same view.
					player.setYRot(0);
				}
				// Only ALTER_BLOCKS is left: the stone becomes cobblestone with one knock sound.
				default -> assertTrue(level.getBlockState(stone).is(Blocks.COBBLESTONE) && Stand.sounds(level, "herobrine:knock") == knocks + 1);
			}
		}
		// Without mobGriefing no block changes.
		server.getGameRules().set(GameRules.MOB_GRIEFING, false, server);
		// The loop already turned this stone to cobblestone, so it is reset before the check.
		level.setBlock(stone, Blocks.STONE.defaultBlockState(), 3);
		director.updateSettings(Stand.only(ALTER_BLOCKS));
		director.preview(player);
		Stand.set(director, "phaseTicks", 1);
		server.tick(1);
		assertTrue(level.getBlockState(stone).is(Blocks.STONE));
		server.stop();
	}

	@Test
	void vanishesWhenAttackedApproachedOrWatched(@TempDir Path dir) {
		start(dir);
		director.updateSettings(Stand.only(WATCH));
		director.preview(player);
		HerobrineEntity herobrine = herobrine();
		// The attack fails and his health stays at 200; he leaves instead.
		assertFalse(player.attack(herobrine));
		assertEquals(200, herobrine.getHealth());
		assertTrue(director.status().startsWith("Herobrine vanished when attacked"));
		director.preview(player);
		// Coming within 2 blocks makes him evade after a single tick.
		player.teleportTo(herobrine.getX() + 2, herobrine.getY(), herobrine.getZ());
		server.tick(1);
		assertTrue(director.status().startsWith("Herobrine evaded your approach"));
		// Back to the start point, so the next preview does not begin with an approach.
		player.teleportTo(0.5, 64, 0.5);
		director.preview(player);
		server.tick(12); // hidden while he moves, then revealed
		player.lookAt(EntityAnchorArgument.Anchor.EYES, herobrine.getEyePosition());
		// After being looked at, 12 more ticks are enough for him to vanish.
		server.tick(12);
		assertTrue(director.status().startsWith("Herobrine disappeared when watched"), director.status());
		assertTrue(herobrine.isInvisible());
		server.stop();
	}

	@Test
	void silhouetteStandsFarOffUntilNoticed(@TempDir Path dir) {
		start(dir);
		director.state().settings(Stand.only(SILHOUETTE));
		assertEquals("AI / silhouette", director.previewSilhouette(player));
		HerobrineEntity herobrine = herobrine();
		double distance = herobrine.position().distanceTo(player.position());
		// A silhouette stands between 50 and 100 blocks away.
		assertTrue(herobrine.isSilhouette() && distance >= 50 && distance <= 100, "at " + distance);
		player.lookAt(EntityAnchorArgument.Anchor.EYES, herobrine.getEyePosition());
		// Nine ticks of being looked at end the silhouette and leave him invisible.
		server.tick(9);
		assertTrue(director.status().startsWith("The silhouette disappeared when noticed"), director.status());
		assertFalse(herobrine.isSilhouette());
		assertTrue(herobrine.isInvisible());
		server.stop();
	}

	@Test
	void darkApproachWalksUpWhileThePlayerIsInTheDark(@TempDir Path dir) {
		start(dir);
		director.state().settings(Stand.only(SILHOUETTE));
		level.setDefaultClockTime(18000); // night, so the player stands in the dark
		director.previewSilhouette(player);
		HerobrineEntity herobrine = herobrine();
		Stand.set(director, "activeVariant", WorldVariant.DARK_APPROACH); // as the variant's start leaves him
		// Movement needs AI on again.
		herobrine.setNoAi(false);
		// The target is the player's eyes mirrored away from his, so the player faces directly
		// away from him: the view vector equals player eyes minus his eyes.
		player.lookAt(EntityAnchorArgument.Anchor.EYES, player.getEyePosition().scale(2).subtract(herobrine.getEyePosition()));
		double distance = herobrine.distanceTo(player);
		server.tick(40);
		// In 40 ticks unwatched he must close by more than 4 blocks.
		assertTrue(herobrine.distanceTo(player) < distance - 4, distance + " to " + herobrine.distanceTo(player));
		server.stop();
	}

	@Test
	void traceIsBuiltWithCopiesOfThePlayersItems(@TempDir Path dir) {
		start(dir);
		player.getInventory().setItem(0, new ItemStack(Items.BREAD, 5));
		director.state().settings(Stand.only(HOUSE_TRACE));
		Stand.warm(director, player);
		Stand.until(server, () -> director.status().startsWith("AI / house_trace"));
		BlockPos house = BlockPos.containing(Stand.<Vec3>get(director, "actionOrigin"));
		// The trace's chest sits at offset 2, 1, 3 from the action origin and holds a single bread
		// while the player keeps all 5, so items are copied, not taken.
		ChestBlockEntity chest = (ChestBlockEntity) level.getBlockEntity(house.offset(2, 1, 3));
		assertEquals("1 minecraft:bread", chest.getItem(0).toString());
		assertEquals(5, player.getInventory().getItem(0).getCount());
		// A bridge needs a drop: the flat ground offers no site, so the event is postponed.
		director.updateSettings(Stand.only(BRIDGE_TRACE));
		ParanoiaState.Profile profile = director.paranoia().profile(player.getUUID());
		profile.lastTrace = profile.lastEvent = -1800; // past the trace and tension pauses
		// With the next encounter time at 0, Stand.until waits for the director to attempt the
		// bridge.
		Stand.set(director, "nextEncounter", 0L);
		Stand.until(server, () -> director.status().startsWith("AI event postponed: no safe loaded site"));
		server.stop();
	}

	@Test
	void caveResponseFollowsRecentMining(@TempDir Path dir) {
		start(dir);
		Stand.dice(director, 0);
		director.state().settings(Stand.only(MINING_SOUND));
		server.tick(20);
		ParanoiaState.Profile profile = director.paranoia().profile(player.getUUID());
		// Three mining responses and a block mined 5 seconds ago lead to a cave response within 20
		// ticks, stamped with the current second and one stone-break sound.
		profile.mineResponses = 3;
		profile.lastMine = profile.seconds - 5;
		server.tick(20);
		assertTrue(director.status().startsWith("AI / cave_response"), director.status());
		assertEquals(profile.seconds, profile.lastCaveEvent);
		assertEquals(1, Stand.sounds(level, "minecraft:block.stone.break"));
		server.stop();
	}

	@Test
	void noSecondHerobrineIsSpawned(@TempDir Path dir) {
		start(dir);
		director.updateSettings(new BrainSettings(true, true, false, true, 1, 30, 30, BrainSettings.ALL_ABILITIES));
		// Under these settings preview refuses with the first-appearance message instead of
		// spawning him.
		assertTrue(director.preview(player).startsWith("Automatic first appearance is disabled"));
		director.updateSettings(Stand.only(WATCH));
		director.preview(player);
		HerobrineEntity herobrine = herobrine();
		director.dismiss();
		player.teleportTo(server.getLevel(Level.NETHER), 0.5, 32, 0.5, Set.of(), 0, 0, true);
		// After dismissal and a move to the Nether, preview declines, and the resident entity
		// stays the same object.
		assertTrue(director.preview(player).startsWith("Herobrine is in another dimension"));
		assertSame(herobrine, herobrine());
		server.stop();
	}
}
