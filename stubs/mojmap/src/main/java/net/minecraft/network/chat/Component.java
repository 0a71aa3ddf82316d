// Stand-in for Minecraft's Component: chat text (literal or a translation key with arguments).
package net.minecraft.network.chat;

public interface Component {
    /** The plain text: the literal, or the key followed by its arguments. */
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent translatable(String key, Object... args) {
        StringBuilder text = new StringBuilder(key);
        for (Object arg : args) text.append(' ').append(arg instanceof Component c ? c.getString() : String.valueOf(arg));
        return new MutableComponent(text.toString(), key);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
