// Stand-in for Minecraft's Commands: the server's command tree (filled through CommandRegistrationCallback) and running a line.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands(CommandSelection selection, RegistryAccess registryAccess) {
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new CommandBuildContext(registryAccess), selection);
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    /** Runs the line (a leading slash is dropped); a syntax error goes back to the source as a failure and gives 0. */
    public int performPrefixedCommand(CommandSourceStack source, String line) {
        String command = line.startsWith("/") ? line.substring(1) : line;
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
            return 0;
        }
    }

    /** Which kind of server the commands are for. */
    public enum CommandSelection { ALL, DEDICATED, INTEGRATED }
}
