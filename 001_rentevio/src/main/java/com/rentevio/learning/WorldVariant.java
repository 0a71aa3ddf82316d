/*
 * Lists the experiment families and classifies them. eligible tests a player's profile counters
 * against each variant's thresholds. dream, sighting and structure each mark which variants belong
 * to their group.
 */
package com.rentevio.learning;

/**
 * Experiment families. A variant is eligible once the player's profile shows the
 * behaviour it responds to.
 */
public enum WorldVariant {
    CAVE_ENTRANCE, BED_SWAP, ABANDONED_BASE, FRONT_WATCH, TUNNEL_BLOCK, ROOFTOP,
    DARK_APPROACH, OUTSIDE_LURE, BRIGHT_WATCH, SHORE_WATCH, SLEEP_DISTURB,
    IMITATE_BASE, CAVE_RESPONSE, REVERSE_WATER, TUNNEL_CHANGE, CAVE_REPLICA,
    STRANGE_DREAM, DANGEROUS_DREAM;

    /**
     * A null profile is never eligible. DARK_APPROACH and CAVE_REPLICA both accept 15 cave hides
     * or 8 mine responses. CAVE_REPLICA additionally needs IMITATE_BASE's twelve-entry home
     * snapshot and imitation stage 2.
     */
    public boolean eligible(ParanoiaState.Profile profile) {
        if (profile == null) return false;
        return switch (this) {
            case CAVE_ENTRANCE -> profile.caveHiding >= 30;
            case BED_SWAP -> profile.sameBedSleeps >= 3 && profile.nightSleeps >= 2;
            case ABANDONED_BASE -> profile.abandonedDays >= 14L && !profile.homeSnapshot.isEmpty();
            case FRONT_WATCH -> profile.lookBacks >= 5;
            case TUNNEL_BLOCK, TUNNEL_CHANGE -> profile.tunnelUses >= 3;
            case ROOFTOP -> profile.tallWalls >= 8;
            case DARK_APPROACH -> profile.caveHiding >= 15 || profile.mineResponses >= 8;
            case OUTSIDE_LURE -> profile.ironDoors >= 2;
            case BRIGHT_WATCH -> profile.torchPlaces >= 12;
            case SHORE_WATCH -> profile.boatSeconds >= 25;
            case SLEEP_DISTURB, STRANGE_DREAM, DANGEROUS_DREAM -> profile.nightSleeps >= 2;
            case IMITATE_BASE -> profile.homeSnapshot.size() >= 12
                    && profile.imitationStage >= 2;
            // Also requires the profile's seconds counter to be under 30 past lastMine.
            case CAVE_RESPONSE -> profile.mineResponses >= 3
                    && profile.seconds - profile.lastMine < 30L;
            case REVERSE_WATER -> profile.mineResponses >= 3;
            case CAVE_REPLICA -> (profile.caveHiding >= 15 || profile.mineResponses >= 8)
                    && profile.homeSnapshot.size() >= 12
                    && profile.imitationStage >= 2;
        };
    }

    /**
     * BED_SWAP counts as a dream alongside the two dream variants.
     */
    public boolean dream() {
        return this == STRANGE_DREAM || this == DANGEROUS_DREAM || this == BED_SWAP;
    }

    public boolean sighting() {
        return switch (this) {
            case CAVE_ENTRANCE, FRONT_WATCH, ROOFTOP, DARK_APPROACH, BRIGHT_WATCH, SHORE_WATCH -> true;
            default -> false;
        };
    }

    public boolean structure() {
        return this == ABANDONED_BASE || this == IMITATE_BASE || this == CAVE_REPLICA;
    }
}
