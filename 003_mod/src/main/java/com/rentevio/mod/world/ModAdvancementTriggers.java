package com.rentevio.mod.world;

import net.minecraft.class_3222;

/**
 * Stub for advancement triggers.
 */
public class ModAdvancementTriggers {

    /**
     * Currently a no-op.
     *
     * @param player The player who triggered the advancement
     */
    public static void triggerSawHerobrine(class_3222 player) {
    }
}
