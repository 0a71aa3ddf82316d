// Stand-in for brigadier's CommandContext: the source and the parsed arguments a command runs with.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;

import java.util.Map;

/**
 * Keeps parsed arguments as raw values without ranges, unlike brigadier's ParsedArgument entries.
 */
public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, Object> arguments;
    private final Command<S> command;

    public CommandContext(S source, String input, Map<String, Object> arguments, Command<S> command) {
        this.source = source;
        this.input = input;
        this.arguments = Map.copyOf(arguments);
        this.command = command;
    }

    public S getSource() {
        return source;
    }

    public String getInput() {
        return input;
    }

    public Command<S> getCommand() {
        return command;
    }

    public <V> V getArgument(String name, Class<V> clazz) {
        Object value = arguments.get(name);
        if (value == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        if (!clazz.isInstance(value)) {
            throw new IllegalArgumentException("Argument '" + name + "' is defined as "
                    + value.getClass().getSimpleName() + ", not " + clazz);
        }
        return clazz.cast(value);
    }
}
