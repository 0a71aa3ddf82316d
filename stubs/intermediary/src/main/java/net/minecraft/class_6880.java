// Stand-in for Minecraft's RegistryEntry (intermediary class_6880): a holder of a registered value; not the game.
package net.minecraft;

public interface class_6880<T> {
    T comp_349();

    static <T> class_6880<T> method_40223(T value) { return new class_6883<>(value); }

    /** Stand-in for RegistryEntry.Reference: the entry a registry hands out for each value. */
    final class class_6883<T> implements class_6880<T> {
        private final T value;
        class_6883(T value) { this.value = value; }
        public T comp_349() { return value; }
        @Override public String toString() { return "Reference{" + value + "}"; }
    }
}
