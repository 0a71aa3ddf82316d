// Stand-in for Minecraft's ClientWorld (intermediary class_638): the client's copy of one server world; each tick it takes what the network would bring (clock, entity spawns, positions, tracked data, removals), then ticks the copies; not the game.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Map;

public class class_638 extends class_1937 {
    private final class_3218 server;
    private final Map<class_1297, class_1297> copies = new IdentityHashMap<>();

    public class_638(class_3218 server) {
        super(server.method_27983(), true, 0L);
        this.server = server;
    }

    /** The client's copy of a server entity, or null before a tick has brought it (players are not copied). */
    public class_1297 copyOf(class_1297 serverEntity) { return copies.get(serverEntity); }

    @Override
    public void tick() {
        time = server.method_8510();
        timeOfDay = server.method_8532();
        for (class_1297 e : server.entities()) {
            if (e.method_31481() || e instanceof class_1657) continue;
            class_1297 copy = copies.get(e);
            if (copy == null) {
                copy = e.method_5864().method_5883(this);
                if (copy == null) continue;
                copies.put(e, copy);
                method_8649(copy);
            }
            copy.method_5808(e.method_23317(), e.method_23318(), e.method_23321(), e.method_36454(), e.method_36455());
            copy.method_18799(e.method_18798());
            copy.method_5841().applyChanges(e.method_5841().takeChanges());
        }
        copies.entrySet().removeIf(c -> {
            boolean gone = c.getKey().method_31481() || c.getKey().method_37908() != server;
            if (gone) c.getValue().method_31472();
            return gone;
        });
        tickEntities();
    }
}
