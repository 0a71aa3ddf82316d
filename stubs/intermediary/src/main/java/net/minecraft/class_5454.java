// Stand-in for Minecraft's TeleportTarget (intermediary class_5454): where an entity goes, in which world; not the game.
package net.minecraft;

public record class_5454(class_3218 world, class_243 pos, class_243 velocity, float yaw, float pitch, class_9823 transition) {
    public static final class_9823 field_52247 = entity -> {};

    /** Stand-in for TeleportTarget.PostDimensionTransition: run after the entity arrived. */
    @FunctionalInterface
    public interface class_9823 {
        void method_60909(class_1297 entity);
    }
}
