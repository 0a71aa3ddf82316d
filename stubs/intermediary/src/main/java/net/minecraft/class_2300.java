// Stand-in for Minecraft's EntitySelector (intermediary class_2300): a player name or @s/@p/@r/@a, resolved against the source; not the game.
package net.minecraft;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Comparator;
import java.util.List;

public class class_2300 {
    private static final SimpleCommandExceptionType NO_PLAYER = new SimpleCommandExceptionType(new LiteralMessage("No player was found"));
    private final String selector;

    public class_2300(String selector) { this.selector = selector; }

    public List<class_3222> method_9813(class_2168 source) {
        List<class_3222> players = source.method_9211().method_3760().method_14571();
        return switch (selector) {
            case "@s" -> source.method_44023() == null ? List.of() : List.of(source.method_44023());
            case "@a" -> List.copyOf(players);
            case "@p" -> players.stream().min(Comparator.comparingDouble(p -> p.method_5707(source.method_9222()))).map(List::of).orElse(List.of());
            case "@r" -> players.isEmpty() ? List.of() : List.of(players.get(source.method_9225().method_8409().method_43048(players.size())));
            // Matches the name with exact case; the game's player lookup by name ignores letter
            // case.
            default -> players.stream().filter(p -> p.name().equals(selector)).toList();
        };
    }

    public class_3222 method_9811(class_2168 source) throws CommandSyntaxException {
        List<class_3222> found = method_9813(source);
        if (found.isEmpty()) throw NO_PLAYER.create();
        return found.get(0);
    }
}
