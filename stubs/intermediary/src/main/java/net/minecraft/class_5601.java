// Stand-in for Minecraft's EntityModelLayer (intermediary class_5601): names a model's parts; not the game.
package net.minecraft;

public record class_5601(class_2960 comp_2596, String comp_2597) {}
