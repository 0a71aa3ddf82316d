/*
 * Checks CurseSchedule's thresholds. A roll under 0.2 curses a pick. After a cursed pick at time
 * 0, picks stay normal until time 600_000. A broken disc needs a roll under 0.01. pitch gives 2 at
 * 0 and 320 and 0.25 at 160, so one period of 320 has its low point halfway.
 */
package com.rentevio.atmosphere;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CurseScheduleTest {
	@Test
	void alternatesAndCoolsDown() {
		var s = new CurseSchedule();
		assertFalse(s.choose(0.2, 0));
		assertTrue(s.choose(0.19, 0));
		assertFalse(s.choose(0, 1)); // a cursed pick is followed by a normal one
		assertFalse(s.choose(0, 599_999));
		assertTrue(s.choose(0, 600_000));
		assertTrue(CurseSchedule.brokenDisc(0.0099));
		assertFalse(CurseSchedule.brokenDisc(0.01));
	}

	@Test
	void pitchBendsBetweenItsExtremes() {
		assertEquals(2f, CurseSchedule.pitch(0, 12, 24), 1e-6);
		assertEquals(0.25f, CurseSchedule.pitch(160, 12, 24), 1e-6);
		assertEquals(2f, CurseSchedule.pitch(320, 12, 24), 1e-6);
	}
}
