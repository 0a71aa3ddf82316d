// Stand-in for Minecraft's Heightmap (intermediary class_2902): which blocks count as the top of a column; not the game.
package net.minecraft;

import java.util.function.Predicate;

public final class class_2902 {
    private class_2902() {}

    /** Stand-in for Heightmap.Type. */
    public enum class_2903 {
        field_13194(s -> !s.method_26215()), field_13202(s -> !s.method_26215()), field_13195(class_2680::blocksMovement),
        field_13200(class_2680::blocksMovement), field_13197(s -> s.blocksMovement() || !s.method_26227().method_15769()),
        field_13203(s -> s.blocksMovement() || !s.method_26227().method_15769());

        final Predicate<class_2680> counts;

        class_2903(Predicate<class_2680> counts) { this.counts = counts; }
    }
}
