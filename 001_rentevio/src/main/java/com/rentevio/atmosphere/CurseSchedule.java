/*
 * Decides when music turns "cursed" and supplies a slow cosine pitch wobble for it.
 */
package com.rentevio.atmosphere;

public final class CurseSchedule {
	private long nextAllowed;
	private boolean previousCursed;

	public boolean choose(double roll, long now) {
		// A cursed pick is always followed by one plain pick, then a roll below 0.2 is needed and
		// now must have passed the 600000-unit cooldown.
		if (previousCursed) { previousCursed = false; return false; }
		if (now < nextAllowed || roll >= 0.2) return false;
		previousCursed = true;
		nextAllowed = now + 600_000L;
		return true;
	}

	public static boolean brokenDisc(double roll) { return roll < 0.01; }

	/** Cosine pitch curve, bending up by highSemitones and down by lowSemitones. */
	public static float pitch(int elapsedTicks, float highSemitones, float lowSemitones) {
		// The cosine has a period of 320 ticks: at 0 ticks the pitch factor is 2^(high/12), and at
		// 160 ticks it is 2^(-low/12).
		double wave = Math.cos(Math.PI * elapsedTicks / 160.0);
		return (float) Math.pow(2.0, (wave >= 0 ? wave * highSemitones : wave * lowSemitones) / 12.0);
	}
}
