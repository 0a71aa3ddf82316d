// Stand-in for Minecraft's ItemGroup (intermediary class_1761): a creative tab with its name, icon and entries (built through ItemGroupEvents); not the game.
package net.minecraft;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class class_1761 {
    private final class_2561 displayName;
    private final Supplier<class_1799> icon;
    private final class_8128 entryCollector;

    protected class_1761(class_2561 displayName, Supplier<class_1799> icon, class_8128 entryCollector) {
        this.displayName = displayName;
        this.icon = icon;
        this.entryCollector = entryCollector;
    }

    public class_2561 method_7737() { return displayName; }
    public class_1799 method_7747() { return icon.get(); }

    /** Builds the tab's stacks: its own entries, then each ItemGroupEvents listener for its key. */
    public List<class_1799> method_47313() {
        List<class_1799> stacks = new ArrayList<>();
        class_7704 entries = (stack, visibility) -> stacks.add(stack);
        entryCollector.accept(entries);
        class_5321<class_1761> key = class_5321.method_29179(class_7924.field_44688, class_7923.field_44687.method_10221(this));
        ItemGroupEvents.modifyEntriesEvent(key).invoker().modifyEntries(new FabricItemGroupEntries(stacks));
        return stacks;
    }

    /** Stand-in for ItemGroup.EntryCollector. */
    @FunctionalInterface
    public interface class_8128 {
        void accept(class_7704 entries);
    }

    /** Stand-in for ItemGroup.Entries. */
    @FunctionalInterface
    public interface class_7704 {
        void method_45417(class_1799 stack, class_7705 visibility);

        default void method_45420(class_1799 stack) { method_45417(stack, class_7705.field_40191); }
        default void method_45421(class_1935 item) { method_45420(new class_1799(item)); }
    }

    /** Stand-in for ItemGroup.StackVisibility. */
    public enum class_7705 {
        /**
         * Only one visibility exists here; the game also has visibilities limited to the tab or to
         * search.
         */
        field_40191
    }

    /** Stand-in for ItemGroup.Builder. */
    public static class class_7913 {
        private class_2561 displayName = class_2561.method_43473();
        private Supplier<class_1799> icon = () -> class_1799.field_8037;
        private class_8128 entryCollector = entries -> {};

        public class_7913 method_47321(class_2561 displayName) { this.displayName = displayName; return this; }
        public class_7913 method_47320(Supplier<class_1799> icon) { this.icon = icon; return this; }
        public class_7913 method_47317(class_8128 collector) { this.entryCollector = collector; return this; }
        public class_1761 method_47324() { return new class_1761(displayName, icon, entryCollector); }
    }
}
