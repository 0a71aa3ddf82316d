// Stand-in for Minecraft's AbstractBlock (intermediary class_4970): a block's settings and the callbacks the stand-in world calls; not the game.
package net.minecraft;

import java.util.function.ToIntFunction;

public abstract class class_4970 {
    protected final class_2251 settings;

    protected class_4970(class_2251 settings) { this.settings = settings; }

    public class_2251 settings() { return settings; }

    /** Called when an entity's box overlaps this block. */
    protected void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {}
    /** Called by the world's scheduled block ticks. */
    protected void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {}
    /** Called by the world's random block ticks when method_9542 says so. */
    protected void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) { method_9588(state, world, pos, random); }
    /** Called after the state is placed into the world. */
    protected void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {}
    /** Use with an empty hand or after the held item passed. */
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) { return class_1269.field_5811; }
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return class_259.method_1077(); }
    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return settings.collidable ? method_9530(state, world, pos, context) : class_259.method_1073();
    }

    /** Stand-in for AbstractBlock.Settings: the properties ModBlocks sets on each block. */
    public static class class_2251 {
        public class_3620 mapColor = class_3620.field_16008;
        public float hardness, resistance;
        public boolean requiresTool, collidable = true, opaque = true, randomTicks;
        public class_2498 soundGroup = class_2498.field_11544;
        public ToIntFunction<class_2680> luminance = state -> 0;
        public class_4973 solidBlock = (s, w, p) -> true, suffocates = (s, w, p) -> true, blockVision = (s, w, p) -> true;

        public static class_2251 method_9637() { return new class_2251(); }

        public class_2251 method_31710(class_3620 color) { mapColor = color; return this; }
        public class_2251 method_9629(float hardness, float resistance) { this.hardness = hardness; this.resistance = Math.max(0, resistance); return this; }
        public class_2251 method_9632(float strength) { return method_9629(strength, strength); }
        public class_2251 method_29292() { requiresTool = true; return this; }
        public class_2251 method_9626(class_2498 group) { soundGroup = group; return this; }
        public class_2251 method_9631(ToIntFunction<class_2680> luminance) { this.luminance = luminance; return this; }
        public class_2251 method_22488() { opaque = false; return this; }
        public class_2251 method_9634() { collidable = false; opaque = false; return this; }
        public class_2251 method_9640() { randomTicks = true; return this; }
        public class_2251 method_26236(class_4973 p) { solidBlock = p; return this; }
        public class_2251 method_26243(class_4973 p) { suffocates = p; return this; }
        public class_2251 method_26245(class_4973 p) { blockVision = p; return this; }
    }

    /** Stand-in for AbstractBlock.ContextPredicate. */
    @FunctionalInterface
    public interface class_4973 {
        boolean test(class_2680 state, class_1922 world, class_2338 pos);
    }
}
