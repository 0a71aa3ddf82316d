// Stand-in for Minecraft's Block (intermediary class_2248): a block kind with its default state and callbacks; not the game.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2248 extends class_4970 implements class_1935 {
    private final class_2680 defaultState;

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
        Map<class_2769<?>, Comparable<?>> props = new LinkedHashMap<>();
        appendProperties(props);
        defaultState = new class_2680(this, props);
    }

    /** Where a block kind lists its state properties with their default values. */
    protected void appendProperties(Map<class_2769<?>, Comparable<?>> props) {}

    public final class_2680 method_9564() { return defaultState; }

    @Override public class_1792 method_8389() { return class_1792.BLOCK_ITEMS.getOrDefault(this, class_1802.field_8162); }

    public String method_9539() {
        class_2960 id = class_7923.field_41175.method_10221(this);
        return id == null ? "block.unregistered" : "block." + id.method_12836() + "." + id.method_12832();
    }

    public class_5250 method_9518() { return class_2561.method_43471(method_9539()); }

    /** Client-side particles; the stand-in client calls it for blocks near the player. */
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {}
    /** Called when an entity steps onto the top of this block. */
    public void method_9591(class_1937 world, class_2338 pos, class_2680 state, class_1297 entity) {}
    /** Called after a player places this block. */
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 itemStack) {}
    public boolean method_9542(class_2680 state) { return settings.randomTicks; }

    @Override public String toString() {
        class_2960 id = class_7923.field_41175.method_10221(this);
        return "Block{" + (id == null ? "unregistered" : id) + "}";
    }
}
