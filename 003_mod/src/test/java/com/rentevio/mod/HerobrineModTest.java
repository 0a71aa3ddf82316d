/*
 * Checks that starting a Host registers the mod's content under the mod's namespace: three entity
 * types that each have default attributes, 32 sounds, 43 blocks that each have a matching block
 * item, 77 items in all, and a "Herobrine" tab. The tab must show 75 distinct items with the sword
 * as its icon, and leave out the shadow essence and the cursed music disc.
 */
package com.rentevio.mod;

import static org.junit.jupiter.api.Assertions.*;

import com.rentevio.mod.item.ModItems;

import java.util.HashSet;
import java.util.List;

import net.minecraft.class_1747;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5135;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

class HerobrineModTest {
    /**
     * Keeps only the ids whose namespace equals HerobrineMod.MOD_ID, so vanilla entries never
     * change the counts.
     */
    static List<class_2960> ours(class_2378<?> registry) {
        return registry.method_10235().stream().filter(id -> id.method_12836().equals(HerobrineMod.MOD_ID)).toList();
    }

    @Test
    void registersEntitiesWithAttributesSoundsBlocksItemsAndTheTab() {
        // Building a Host runs its static mod start once per JVM and loads a server, so the
        // registries are filled before they are counted.
        new Host(0);
        assertEquals(3, ours(class_7923.field_41177).size());
        for (var type : List.of(HerobrineMod.HEROBRINE_ENTITY_TYPE, HerobrineMod.SHADOW_CLONE_ENTITY_TYPE, HerobrineMod.SHADOW_WRAITH_ENTITY_TYPE))
            assertTrue(class_5135.method_26875(type), type.toString());
        assertEquals(32, ours(class_7923.field_41172).size());
        List<class_2960> blocks = ours(class_7923.field_41175);
        assertEquals(43, blocks.size());
        for (class_2960 id : blocks)
            assertSame(class_7923.field_41175.method_10223(id), ((class_1747) class_7923.field_41178.method_10223(id)).method_7711(), id.toString());
        // 77 items: the 43 block items checked above plus 34 others.
        assertEquals(43 + 34, ours(class_7923.field_41178).size());

        class_1761 tab = class_7923.field_44687.method_10223(HerobrineMod.id("herobrine_tab"));
        assertEquals("Herobrine", tab.method_7737().getString());
        assertSame(ModItems.HEROBRINE_SWORD, tab.method_7747().method_7909());
        List<class_1792> entries = tab.method_47313().stream().map(class_1799::method_7909).toList();
        // A set of the same size as the list means no item appears twice in the tab.
        assertEquals(75, new HashSet<>(entries).size());
        assertEquals(75, entries.size());
        assertFalse(entries.contains(ModItems.SHADOW_ESSENCE) || entries.contains(ModItems.CURSED_MUSIC_DISC));
    }
}
