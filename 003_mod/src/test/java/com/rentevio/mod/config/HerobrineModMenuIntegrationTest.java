/*
 * Opens the mod's config screen through its Mod Menu entrypoint on an 854 by 480 client and works
 * the widgets by index. Index 0 is the random-encounters toggle, 5 to 8 are the four number
 * fields, and 9 and 10 are the two closing buttons. The toggle takes effect on click. The typed
 * numbers are applied only by button 9, and a value that does not parse keeps the old one. Finally
 * the screen is drawn to check where each field's label lands.
 */
package com.rentevio.mod.config;

import static org.junit.jupiter.api.Assertions.*;

import com.rentevio.mod.Host;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;

import org.junit.jupiter.api.Test;

class HerobrineModMenuIntegrationTest {
    @Test
    void togglesApplyLiveNumbersOnDoneBadNumbersKeepTheOldValueLabelsSitBesideTheirFields() throws Exception {
        new Host(0);
        class_437 parent = new class_442();
        ModMenuApi api = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).getFirst();
        class_437 screen = api.getModConfigScreenFactory().create(parent);
        class_310 client = new class_310(854, 480);
        client.method_1507(screen);
        List<class_339> w = screen.method_25396();
        ((class_4185) w.get(0)).method_25306();
        assertFalse(HerobrineConfig.get().enableRandomEncounters);
        assertEquals("Random encounters: OFF", w.get(0).method_25369().getString());
        String[] typed = { "90", "lots", "1200", "64" };
        for (int i = 0; i < 4; i++) ((class_342) w.get(5 + i)).method_1852(typed[i]);
        ((class_4185) w.get(10)).method_25306();
        assertSame(parent, client.field_1755);
        assertEquals(240, HerobrineConfig.get().encounterIntervalSeconds);

        client.method_1507(screen);
        w = screen.method_25396();
        for (int i = 0; i < 4; i++) ((class_342) w.get(5 + i)).method_1852(typed[i]);
        ((class_4185) w.get(9)).method_25306();
        assertSame(parent, client.field_1755);
        HerobrineConfig.load();
        HerobrineConfig c = HerobrineConfig.get();
        assertEquals(List.of(90, 0.35, 1200, 64, false), List.of(c.encounterIntervalSeconds, c.encounterChance, c.hauntDurationSeconds, c.maxSpawnDistance, c.enableRandomEncounters));

        client.method_1507(screen);
        class_332 drawn = new class_332();
        screen.method_25394(drawn, 0, 0, 0);
        for (class_339 field : screen.method_25396().subList(5, 9)) {
            String label = field.method_25369().getString();
            class_332.DrawnText t = drawn.texts.stream().filter(d -> d.text().equals(label)).findFirst().orElseThrow();
            // Each label must lie inside its field's height, taking 9 pixels as the text height,
            // start at x 0 or more, and end left of the field.
            assertTrue(t.y() >= field.method_46427() && t.y() + 9 <= field.method_46427() + field.method_25364(), label);
            assertTrue(t.x() >= 0 && t.x() + client.field_1772.method_1727(label) < field.method_46426(), label);
        }
    }
}
