// Stand-in for Fabric API's ItemGroupEvents: one modify-entries event per tab key, fired when the tab's stacks are built; not Fabric API.
package net.fabricmc.fabric.api.itemgroup.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1761;
import net.minecraft.class_5321;

import java.util.HashMap;
import java.util.Map;

public final class ItemGroupEvents {
    private static final Map<class_5321<class_1761>, Event<ModifyEntries>> EVENTS = new HashMap<>();

    private ItemGroupEvents() {}

    public static synchronized Event<ModifyEntries> modifyEntriesEvent(class_5321<class_1761> key) {
        return EVENTS.computeIfAbsent(key, k -> EventFactory.createArrayBacked(ModifyEntries.class, ls -> entries -> { for (ModifyEntries l : ls) l.modifyEntries(entries); }));
    }

    @FunctionalInterface
    public interface ModifyEntries { void modifyEntries(FabricItemGroupEntries entries); }
}
