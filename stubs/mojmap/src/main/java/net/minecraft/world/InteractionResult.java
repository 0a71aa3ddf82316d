// Stand-in for Minecraft's InteractionResult: the outcome of a use or attack callback.
package net.minecraft.world;

public interface InteractionResult {
    InteractionResult SUCCESS = new Outcome("SUCCESS", true);
    InteractionResult FAIL = new Outcome("FAIL", false);
    InteractionResult PASS = new Outcome("PASS", false);

    /** True when the action happened. */
    boolean consumesAction();

    record Outcome(String name, boolean consumesAction) implements InteractionResult {
        @Override public String toString() { return name; }
    }
}
