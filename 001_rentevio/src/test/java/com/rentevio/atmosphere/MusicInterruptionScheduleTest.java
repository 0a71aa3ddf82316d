/*
 * Drives MusicInterruptionSchedule one tick at a time with fixed rolls. 600 counted eligible ticks
 * lead to STOP, then a hold, then silence before the music is let go. The double roll decides
 * whether a cave sound breaks the hold after 60 ticks. Paused ticks are not counted, and an
 * ineligible tick restarts the count.
 */
package com.rentevio.atmosphere;

import static com.rentevio.atmosphere.MusicInterruptionSchedule.Step.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.random.RandomGenerator;
import org.junit.jupiter.api.Test;

class MusicInterruptionScheduleTest {
	/** Ticks until the first step other than skip; every skipped step is checked. */
	static int until(MusicInterruptionSchedule s, RandomGenerator r, boolean eligible, MusicInterruptionSchedule.Step skip) {
		int n = 1;
		// n is the number of the call that first returns a step other than skip, so 59 skipped
		// calls and then a change give 60.
		for (MusicInterruptionSchedule.Step step; (step = s.tick(eligible, false, r)) == skip; n++) assertTrue(n < 5000);
		return n;
	}

	@Test
	void stopHoldSilenceResume() {
		var s = new MusicInterruptionSchedule();
		var r = Rolls.of(0, 0);
		for (int i = 1; i < 600; i++) assertEquals(NORMAL, s.tick(true, false, r));
		assertEquals(NORMAL, s.tick(true, true, r)); // paused ticks do not count
		assertEquals(STOP, s.tick(true, false, r));
		assertEquals(HOLD, s.tick(true, true, r));
		// With a double roll of 0 no cave sound comes, so the hold and the silence run as one
		// 1260-tick HOLD, even with music ineligible.
		assertEquals(60 + 1200, until(s, r, false, HOLD));
		assertFalse(s.active());
	}

	@Test
	void ineligibleMusicRestartsTheCountAndCaveSoundMayFollow() {
		var s = new MusicInterruptionSchedule();
		var r = Rolls.of(0, .75);
		for (int i = 0; i < 300; i++) s.tick(true, false, r);
		// The 300 ticks before are thrown away, so the STOP below needs 600 new eligible ticks.
		assertEquals(NORMAL, s.tick(false, false, r));
		assertEquals(600, until(s, r, true, NORMAL));
		assertEquals(60, until(s, r, true, HOLD));
		assertTrue(s.active()); // the step after the hold was CAVE_SOUND
		assertEquals(1200, until(s, r, true, HOLD));
		assertFalse(s.active());
	}
}
