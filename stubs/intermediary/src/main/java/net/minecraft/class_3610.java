// Stand-in for Minecraft's FluidState (intermediary class_3610): which fluid a block holds; not the game.
package net.minecraft;

import java.util.Set;

public final class class_3610 {
    public static final class_3610 EMPTY = new class_3610(Set.of());
    public static final class_3610 WATER = new class_3610(Set.of(class_3486.field_15517));
    private final Set<class_6862<?>> tags;

    private class_3610(Set<class_6862<?>> tags) { this.tags = tags; }

    public boolean method_15767(class_6862<?> tag) { return tags.contains(tag); }
    public boolean method_15769() { return tags.isEmpty(); }
}
