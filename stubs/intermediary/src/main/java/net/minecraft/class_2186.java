// Stand-in for Minecraft's EntityArgumentType (intermediary class_2186): a player argument (a name or @s/@p/@r/@a); not the game.
package net.minecraft;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class class_2186 implements ArgumentType<class_2300> {
    private static final SimpleCommandExceptionType INVALID = new SimpleCommandExceptionType(new LiteralMessage("Invalid name or UUID"));

    public static class_2186 method_9305() { return new class_2186(); }

    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, class_2300.class).method_9811(context.getSource());
    }

    @Override
    public class_2300 parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Accepts only @s, @a, @p and @r with no bracketed options, and names of up to 16
        // characters; the game's parser also reads selector options in brackets and UUIDs.
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            if (reader.canRead() && "sapr".indexOf(reader.peek()) >= 0) return new class_2300("@" + reader.read());
            reader.setCursor(start);
            throw INVALID.createWithContext(reader);
        }
        String name = reader.readUnquotedString();
        if (name.isEmpty() || name.length() > 16) { reader.setCursor(start); throw INVALID.createWithContext(reader); }
        return new class_2300(name);
    }
}
