// Stand-in for Minecraft's MenuProvider: something a player can open a menu on.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public interface MenuProvider {
    Component getDisplayName();
}
