// Stand-in for Minecraft's Text (intermediary class_2561): chat text made of literal and translatable parts; not the game.
package net.minecraft;

import java.util.List;

public interface class_2561 extends com.mojang.brigadier.Message {
    /** The plain text with translations resolved from the en_us lang files on the class path. */
    String getString();

    List<class_124> formatting();

    static class_5250 method_43470(String literal) { return new class_5250(literal, null, new Object[0]); }
    static class_5250 method_43471(String key) { return new class_5250(null, key, new Object[0]); }
    static class_5250 method_43469(String key, Object... args) { return new class_5250(null, key, args); }
    static class_5250 method_43473() { return method_43470(""); }
}
