/*
 * Counts game ticks to start and end sound blackouts, and can also be forced to start one. The
 * caller reacts only to START and END.
 */
package com.rentevio.atmosphere;

import java.util.random.RandomGenerator;

/** Event timing: every 6-14 minutes a 5-25 second blackout. */
public final class SoundBlackoutSchedule {
    public enum Step { NONE, START, END }

    private int untilNext;
    private int remaining;

    public Step tick(boolean enabled, boolean paused, RandomGenerator random) {
        if (!enabled) {
            // Disabling during a blackout returns END so the caller can restore sound, and it
            // clears both timers.
            boolean release = remaining > 0;
            untilNext = 0;
            remaining = 0;
            return release ? Step.END : Step.NONE;
        }
        if (paused) return Step.NONE;
        if (remaining > 0) {
            if (--remaining == 0) {
                untilNext = 7200 + random.nextInt(9601); // 6-14 minutes after recovery
                return Step.END;
            }
            return Step.NONE;
        }
        // A zero countdown is rerolled on first use, after being disabled, or after trigger().
        if (untilNext == 0) untilNext = 7200 + random.nextInt(9601);
        if (--untilNext == 0) {
            // A blackout lasts 100 to 500 ticks, which is 5 to 25 seconds at 20 ticks per second.
            remaining = 100 + random.nextInt(401);
            return Step.START;
        }
        return Step.NONE;
    }
    public int remainingTicks() { return remaining; }
    public int untilNextTicks() { return untilNext; }

    public Step trigger(int ticks) {
        // A trigger is ignored while a blackout is running, and its length is forced into the same
        // 100 to 500 tick range.
        if (remaining > 0) return Step.NONE;
        remaining = Math.clamp(ticks, 100, 500);
        untilNext = 0;
        return Step.START;
    }
}
