// Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222): a player on the server, in one of its worlds; not the game.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;

    public class_3222(MinecraftServer server, class_3218 world, String name) {
        super(class_1299.field_6097, world, name);
        this.field_13995 = server;
    }

    public class_3218 method_51469() { return (class_3218) method_37908(); }
    @Override public MinecraftServer method_5682() { return field_13995; }

    /** The command source that runs commands as this player, at the player's permission level. */
    public class_2168 method_5671() {
        return new class_2168(this, method_19538(), method_51469(), field_13995.getPermissionLevel(this), name(), method_5477(), field_13995, this);
    }
}
