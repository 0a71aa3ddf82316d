// Stand-in for brigadier's CommandDispatcher: holds the command tree and runs a line through it word by word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.HashMap;
import java.util.Map;

/**
 * Walks the line word by word from the root, trying usable children with literals first and moving
 * to the next sibling when a deeper parse fails, then runs the command it ends on. Unlike
 * brigadier, this stub has no redirects or forks and does not compare several parses.
 */
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses the line against the tree (children the source may not use are skipped) and runs the command it ends on. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        CommandContext<S> context = walk(root, reader, source, new HashMap<>());
        return context.getCommand().run(context);
    }

    private CommandContext<S> walk(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        if (!reader.canRead()) {
            if (node.getCommand() == null) {
                throw error(reader, node == root ? "Unknown command" : "Unknown or incomplete command");
            }
            return new CommandContext<>(source, reader.getString(), arguments, node.getCommand());
        }
        if (node != root) {
            if (reader.peek() != ' ') throw error(reader, "Expected whitespace to end one argument, but found trailing data");
            reader.skip();
        }
        int start = reader.getCursor();
        CommandSyntaxException failure = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            reader.setCursor(start);
            Map<String, Object> parsed = new HashMap<>(arguments);
            try {
                if (!child.parse(reader, parsed)) continue;
                if (reader.canRead() && reader.peek() != ' ') {
                    throw error(reader, "Expected whitespace to end one argument, but found trailing data");
                }
                return walk(child, reader, source, parsed);
            } catch (CommandSyntaxException e) {
                if (failure == null) failure = e;
            }
        }
        if (failure != null) throw failure;
        reader.setCursor(start);
        throw error(reader, node == root ? "Unknown command" : "Incorrect argument for command");
    }

    private static CommandSyntaxException error(StringReader reader, String message) {
        return new SimpleCommandExceptionType(new LiteralMessage(message)).createWithContext(reader);
    }
}
