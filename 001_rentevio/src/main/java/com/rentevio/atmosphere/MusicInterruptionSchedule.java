/*
 * Drives a per-tick state machine that sometimes stops music, waits, then either stays silent or
 * plays a cave sound before music resumes. Each call moves the state on by at most one step, and
 * the caller acts on the returned Step.
 */
package com.rentevio.atmosphere;

import java.util.random.RandomGenerator;

public final class MusicInterruptionSchedule {
	public enum Step { NORMAL, HOLD, STOP, CAVE_SOUND, RESUME }
	private enum Stage { PLAYING, AFTER_STOP, SILENCE, AFTER_CAVE }

	private Stage stage = Stage.PLAYING;
	private int playedTicks, remaining;

	public boolean active() { return stage != Stage.PLAYING; }

	public void reset() {
		stage = Stage.PLAYING;
		playedTicks = 0;
		remaining = 0;
	}

	public Step tick(boolean eligibleMusicPlaying, boolean gamePaused, RandomGenerator random) {
		// Pausing freezes every countdown and keeps the caller holding if an interruption is under
		// way.
		if (gamePaused) return active() ? Step.HOLD : Step.NORMAL;
		if (active()) {
			// Each stage counts its remaining ticks down to zero before it moves on.
			if (--remaining > 0) return Step.HOLD;
			if (stage == Stage.AFTER_STOP) {
				if (random.nextDouble() < 0.75) {
					stage = Stage.SILENCE;
					// Silence lasts 1200 to 3000 ticks, and the pause after a cave sound lasts
					// 1200 to 1800 ticks.
					remaining = 1200 + random.nextInt(1801);
					return Step.HOLD;
				}
				stage = Stage.AFTER_CAVE;
				remaining = 1200 + random.nextInt(601);
				return Step.CAVE_SOUND;
			}
			reset();
			return Step.RESUME;
		}
		if (!eligibleMusicPlaying) {
			playedTicks = 0;
			return Step.NORMAL;
		}
		playedTicks++;
		// An interruption is only possible after 600 ticks of eligible music, is checked every
		// 20th tick and succeeds with a 1 in 720 chance.
		if (playedTicks >= 600 && playedTicks % 20 == 0 && random.nextInt(720) == 0) {
			stage = Stage.AFTER_STOP;
			remaining = 60 + random.nextInt(241);
			playedTicks = 0;
			return Step.STOP;
		}
		return Step.NORMAL;
	}
}
