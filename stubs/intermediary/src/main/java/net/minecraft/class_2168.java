// Stand-in for Minecraft's ServerCommandSource (intermediary class_2168): who runs a command, where, at which permission level, and where feedback goes; not the game.
package net.minecraft;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.server.MinecraftServer;

import java.util.function.Supplier;

public class class_2168 {
    public static final SimpleCommandExceptionType field_9823 = new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));
    private final class_2165 output;
    private final class_243 position;
    private final class_3218 world;
    private final int level;
    private final String name;
    private final class_2561 displayName;
    private final MinecraftServer server;
    private final class_1297 entity;

    public class_2168(class_2165 output, class_243 position, class_3218 world, int level, String name, class_2561 displayName, MinecraftServer server, class_1297 entity) {
        this.output = output;
        this.position = position;
        this.world = world;
        this.level = level;
        this.name = name;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
    }

    public boolean method_9259(int level) { return this.level >= level; }
    public String method_9214() { return name; }
    public class_2561 method_9223() { return displayName; }
    public class_243 method_9222() { return position; }
    public class_3218 method_9225() { return world; }
    public MinecraftServer method_9211() { return server; }
    public class_1297 method_9228() { return entity; }
    public class_3222 method_44023() { return entity instanceof class_3222 p ? p : null; }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (entity instanceof class_3222 p) return p;
        throw field_9823.create();
    }

    /** Sends feedback to whoever ran the command (operators other than the runner are not told in the stand-in). */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) { output.method_43496(feedback.get()); }

    /**
     * Always hands the red error text to the output; the game's sendError skips it when the source
     * is silent or its output does not track output.
     */
    public void method_9213(class_2561 message) { output.method_43496(class_2561.method_43473().method_10852(message).method_27692(class_124.field_1061)); }
}
