// Stand-in for Minecraft's ArmorMaterial (intermediary class_1741): armour values per piece; not the game.
package net.minecraft;

import java.util.Map;

public record class_1741(Map<class_1738.class_8051, Integer> comp_2299, int comp_2300, float comp_2304, float comp_2305) {}
