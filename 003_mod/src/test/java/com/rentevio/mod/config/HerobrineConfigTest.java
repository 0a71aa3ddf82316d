/*
 * Checks how HerobrineConfig loads its JSON file and how it matches disabled dimensions. A Host is
 * built first in each test so the config folder exists; building it also writes the default file,
 * with encounterIntervalSeconds at 240.
 */
package com.rentevio.mod.config;

import static org.junit.jupiter.api.Assertions.*;

import com.rentevio.mod.Host;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class HerobrineConfigTest {
    @Test
    void defaultsAreWrittenWhenMissingOrMalformedAndKeptOtherwise() throws Exception {
        new Host(0);
        Path file = Host.configFile();
        assertTrue(Files.readString(file).contains("\"encounterIntervalSeconds\": 240"));
        // The trailing comma makes the JSON malformed. load falls back to the defaults and
        // rewrites the file with them.
        Files.writeString(file, "{\"encounterIntervalSeconds\": 30,");
        HerobrineConfig.load();
        assertEquals(240, HerobrineConfig.get().encounterIntervalSeconds);
        assertTrue(Files.readString(file).contains("\"hauntDurationSeconds\": 600"));
        // A valid file with one key keeps that value and takes the rest, such as encounterChance
        // 0.35, from the defaults.
        Files.writeString(file, "{\"encounterIntervalSeconds\": 30}");
        HerobrineConfig.load();
        assertEquals(30, HerobrineConfig.get().encounterIntervalSeconds);
        assertEquals(0.35, HerobrineConfig.get().encounterChance);
        // The literal null and an empty file both give the defaults in memory, but the file is
        // left exactly as written.
        for (String text : new String[] { "null", "" }) {
            Files.writeString(file, text);
            HerobrineConfig.load();
            assertEquals(240, HerobrineConfig.get().encounterIntervalSeconds);
            assertEquals(text, Files.readString(file));
        }
    }

    @Test
    void disabledDimensionsAreATrimmedExactList() {
        new Host(0); // the loader first, so that HerobrineConfig finds its config folder
        HerobrineConfig c = new HerobrineConfig();
        assertTrue(c.isDimensionDisabled("minecraft:the_end"));
        assertFalse(c.isDimensionDisabled("minecraft:overworld"));
        // Entries are split on commas, trimmed and matched whole, so "minecraft:the" matches
        // neither entry.
        c.disabledDimensions = " minecraft:the_nether ,herobrinemod:void";
        assertTrue(c.isDimensionDisabled("minecraft:the_nether"));
        assertTrue(c.isDimensionDisabled("herobrinemod:void"));
        assertFalse(c.isDimensionDisabled("minecraft:the"));
        c.disabledDimensions = " ";
        assertFalse(c.isDimensionDisabled(""));
        // A null list disables nothing, not even the_end, which the default list disables.
        c.disabledDimensions = null;
        assertFalse(c.isDimensionDisabled("minecraft:the_end"));
    }
}
