// Stand-in for Minecraft's MutableComponent: chat text with styles and appended siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;

public final class MutableComponent implements Component {
    private final String text;
    private final String translationKey;
    private final List<Component> siblings = new ArrayList<>();
    private final Set<ChatFormatting> styles = EnumSet.noneOf(ChatFormatting.class);

    MutableComponent(String text, String translationKey) {
        this.text = text;
        this.translationKey = translationKey;
    }

    /** The translation key, or null for literal text. */
    public String getKey() { return translationKey; }

    public Set<ChatFormatting> getStyles() { return styles; }

    /**
     * Formats only accumulate here; in Minecraft's Style a later colour replaces an earlier one.
     */
    public MutableComponent withStyle(ChatFormatting... formats) {
        styles.addAll(List.of(formats));
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String sibling) { return append(Component.literal(sibling)); }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(text);
        for (Component sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    @Override public String toString() { return getString(); }

    /**
     * Equality here compares plain text only; Minecraft also compares style and siblings.
     */
    @Override public boolean equals(Object other) { return other instanceof MutableComponent c && c.getString().equals(getString()); }

    @Override public int hashCode() { return getString().hashCode(); }
}
