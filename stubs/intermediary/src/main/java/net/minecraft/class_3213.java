// Stand-in for Minecraft's ServerBossBar (intermediary class_3213): a boss bar and the players who see it; not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class class_3213 extends class_1259 {
    private final List<class_3222> players = new ArrayList<>();

    public class_3213(class_2561 name, class_1259.class_1260 color, class_1259.class_1261 style) { super(name, color, style); }

    public void method_14088(class_3222 player) { if (!players.contains(player)) players.add(player); }
    public void method_14089(class_3222 player) { players.remove(player); }
    public void method_14094() { players.clear(); }
    public Collection<class_3222> method_14092() { return List.copyOf(players); }
}
