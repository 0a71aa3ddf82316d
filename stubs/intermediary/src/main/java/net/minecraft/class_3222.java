// Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222): a player on the server, in one of its worlds, with the actions its client asks for (use an item or a block, attack) and the teleports sent to it; not the game.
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

    /** Where the last teleport sent this player's client (null before any); a plain position change sends it nothing. */
    public class_243 clientTeleport;

    /** Moves the player and sends the client there. */
    @Override public void method_5859(double x, double y, double z) { super.method_5859(x, y, z); clientTeleport = method_19538(); }

    /** The command source that runs commands as this player, at the player's permission level. */
    public class_2168 method_5671() {
        return new class_2168(this, method_19538(), method_51469(), field_13995.getPermissionLevel(this), name(), method_5477(), field_13995, this);
    }

    // ---- player actions (what a client's packets ask for) ----

    /** Uses the item in the hand: nothing while it cools down; the stack the item hands back replaces the held one. */
    public class_1269 useItem(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        if (stack.method_7960() || method_7357().method_7904(stack.method_7909())) return class_1269.field_5811;
        class_1271<class_1799> result = stack.method_7909().method_7836(method_37908(), this, hand);
        class_1799 after = result.method_5466();
        if (after != stack || after.method_7960()) method_6122(hand, after.method_7960() ? class_1799.field_8037 : after);
        return result.method_5467();
    }

    /** Hits the target with the main hand: the player's attack damage, which opens the target's hurt cooldown, then the held item's postHit if it took damage. */
    public boolean attack(class_1297 target) {
        class_1799 stack = method_6047();
        boolean hurt = target.method_5643(method_48923().method_48802(this), (float) method_26825(class_5134.field_23721));
        if (hurt && target instanceof class_1309 living && living.field_6008 <= 10) living.field_6008 = 20;
        if (hurt && target instanceof class_1309 living && !stack.method_7960()) stack.method_7909().method_7873(stack, living, this);
        return hurt;
    }

    /** Uses the block at pos from the given face: its onUse with the main hand; if that passes, a held spawn egg makes
     *  its entity against the face, a held block item places its block there (onPlaced runs); one is used up unless creative. */
    public class_1269 useBlock(class_1268 hand, class_2338 pos, class_2350 face) {
        class_1937 world = method_37908();
        class_2680 state = world.method_8320(pos);
        class_3965 hit = new class_3965(class_243.method_24953(pos), face, pos, false);
        if (hand == class_1268.field_5808) {
            class_1269 r = state.method_26204().method_55766(state, world, pos, this, hit);
            if (r.method_23665()) return r;
        }
        class_1799 stack = method_5998(hand);
        class_2338 at = pos.method_10093(face);
        if (stack.method_7909() instanceof class_1826 egg) {
            class_1297 e = egg.method_8015().method_5883(world);
            e.method_5808(at.method_10263() + 0.5, at.method_10264(), at.method_10260() + 0.5, 0, 0);
            world.method_8649(e);
            if (!method_31549().field_7477) stack.method_7934(1);
            return class_1269.field_5812;
        }
        if (!(stack.method_7909() instanceof class_1747 item) || method_7357().method_7904(item)) return class_1269.field_5811;
        if (!world.method_8320(at).method_26215()) return class_1269.field_5814;
        class_2680 placed = item.method_7711().method_9564();
        world.method_8501(at, placed);
        item.method_7711().method_9567(world, at, placed, this, stack);
        if (!method_31549().field_7477) stack.method_7934(1);
        return class_1269.field_5812;
    }
}
