/*
 * Checks SoundBlackoutSchedule with rolls of 0. The wait before a blackout is 7200 ticks and a
 * scheduled blackout lasts 100, and paused ticks count toward neither. A triggered blackout is
 * clamped to 100 to 500 ticks and ends at once on an ineligible tick.
 */
package com.rentevio.atmosphere;

import static com.rentevio.atmosphere.SoundBlackoutSchedule.Step.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.random.RandomGenerator;
import org.junit.jupiter.api.Test;

class SoundBlackoutScheduleTest {
	static int until(SoundBlackoutSchedule s, RandomGenerator r, SoundBlackoutSchedule.Step wanted) {
		int n = 1;
		// Every tick before the wanted step must return NONE.
		for (SoundBlackoutSchedule.Step step; (step = s.tick(true, false, r)) != wanted; n++) assertEquals(NONE, step);
		return n;
	}

	@Test
	void blackoutsComeAndGo() {
		var s = new SoundBlackoutSchedule();
		var r = Rolls.of(0, 0);
		assertEquals(NONE, s.tick(true, true, r));
		assertEquals(0, s.untilNextTicks()); // paused: no wait drawn yet
		assertEquals(7200, until(s, r, START));
		assertEquals(NONE, s.tick(true, true, r));
		assertEquals(100, until(s, r, END));
		assertEquals(7200, s.untilNextTicks());
	}

	@Test
	void triggerAndDisable() {
		var s = new SoundBlackoutSchedule();
		var r = Rolls.of(0, 0);
		assertEquals(START, s.trigger(5));
		// A trigger during a blackout starts nothing and leaves its length at 100.
		assertEquals(NONE, s.trigger(300));
		assertEquals(100, s.remainingTicks());
		assertEquals(END, s.tick(false, false, r));
		assertEquals(NONE, s.tick(false, false, r));
		s.trigger(9999);
		assertEquals(500, until(s, r, END));
	}
}
