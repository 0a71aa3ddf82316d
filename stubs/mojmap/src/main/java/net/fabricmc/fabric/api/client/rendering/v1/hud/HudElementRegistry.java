// Stand-in for Fabric API's HudElementRegistry: the HUD's elements in drawing order, the game's chat first, the mods' placed around it.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private record Entry(Identifier id, HudElement element) {}

    private static final List<Entry> ELEMENTS = new ArrayList<>(List.of(
            new Entry(VanillaHudElements.CHAT, (graphics, delta) -> Minecraft.getInstance().gui.extractChat(graphics, delta))));

    private HudElementRegistry() {}

    public static synchronized void attachElementBefore(Identifier beforeThis, Identifier id, HudElement element) {
        for (int i = 0; i < ELEMENTS.size(); i++) {
            if (ELEMENTS.get(i).id().equals(beforeThis)) {
                ELEMENTS.add(i, new Entry(id, element));
                return;
            }
        }
        throw new IllegalArgumentException("No HUD element " + beforeThis);
    }

    /** The elements in drawing order. */
    public static synchronized List<HudElement> elements() {
        return ELEMENTS.stream().map(Entry::element).toList();
    }
}
