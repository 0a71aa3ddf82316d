// Stand-in for Minecraft's PlayerEntity (intermediary class_1657): inventory, abilities, hunger, experience, item cooldowns and received messages; not the game.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661(this);
    private final class_1656 abilities = new class_1656();
    private final class_1702 hungerManager = new class_1702();
    private final class_1796 itemCooldownManager = new class_1796();
    private final String name;
    public int field_7520;
    public int field_7495;
    public float field_7510;
    /** Every message sent to this player, in order (overlay ones too). */
    public final List<Message> messages = new ArrayList<>();

    public record Message(class_2561 text, boolean overlay) {}

    protected class_1657(class_1299<? extends class_1657> type, class_1937 world, String name) {
        super(type, world);
        this.name = name;
        // Offline, as the game: the same UUID from the name at every start.
        method_5826(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    public static class_5132.class_5133 method_26956() {
        return method_26827().method_26868(class_5134.field_23721, 1.0).method_26868(class_5134.field_23719, 0.1);
    }

    public class_1661 method_31548() { return inventory; }
    public class_1656 method_31549() { return abilities; }
    public class_1702 method_7344() { return hungerManager; }
    public class_1796 method_7357() { return itemCooldownManager; }
    public boolean method_7337() { return abilities.field_7477; }
    /**
     * Always false here, whatever the game mode, unlike the game, which reports a player in
     * spectator mode.
     */
    public boolean method_7325() { return false; }
    @Override public class_2561 method_5477() { return class_2561.method_43470(name); }
    public String name() { return name; }

    public void method_7353(class_2561 message, boolean overlay) { messages.add(new Message(message, overlay)); }
    @Override public void method_43496(class_2561 message) { method_7353(message, false); }

    /** Drops the stack into the world as an item at the player; null for an empty stack. */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        if (stack.method_7960()) return null;
        // retainOwnership is ignored, and the item appears at the feet with no throw velocity or
        // pickup delay, unlike the game, which spawns it just below eye level and throws it
        // forward.
        class_1542 item = new class_1542(method_37908(), method_23317(), method_23318(), method_23321(), stack);
        method_37908().method_8649(item);
        return item;
    }

    /** Adds experience points, moving levels up or down as the bar fills or empties. */
    public void method_7255(int points) {
        field_7495 = Math.max(0, field_7495 + points);
        field_7510 += (float) points / method_7349();
        while (field_7510 < 0) {
            float rest = field_7510 * method_7349();
            if (field_7520 > 0) { method_7316(-1); field_7510 = 1 + rest / method_7349(); } else { method_7316(-1); field_7510 = 0; }
        }
        while (field_7510 >= 1) { field_7510 = (field_7510 - 1) * method_7349(); field_7520++; field_7510 /= method_7349(); }
    }

    public void method_7316(int levels) { field_7520 = Math.max(0, field_7520 + levels); }

    public int method_7349() {
        return field_7520 >= 30 ? 112 + (field_7520 - 30) * 9 : field_7520 >= 15 ? 37 + (field_7520 - 15) * 5 : 7 + field_7520 * 2;
    }

    @Override public class_1799 method_6118(class_1304 slot) {
        return switch (slot) {
            case field_6173 -> inventory.method_7391();
            case field_6171 -> inventory.field_7544[0];
            case field_6166 -> inventory.field_7548[0];
            case field_6172 -> inventory.field_7548[1];
            case field_6174 -> inventory.field_7548[2];
            case field_6169 -> inventory.field_7548[3];
        };
    }

    @Override public void method_5673(class_1304 slot, class_1799 stack) {
        switch (slot) {
            case field_6173 -> inventory.field_7547[inventory.field_7545] = stack;
            case field_6171 -> inventory.field_7544[0] = stack;
            case field_6166 -> inventory.field_7548[0] = stack;
            case field_6172 -> inventory.field_7548[1] = stack;
            case field_6174 -> inventory.field_7548[2] = stack;
            case field_6169 -> inventory.field_7548[3] = stack;
        }
    }

    @Override
    public void method_5773() {
        super.method_5773();
        itemCooldownManager.method_7905();
        if (!method_37908().field_9236) inventory.method_7381();
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10569("XpTotal", field_7495);
        nbt.method_10569("XpLevel", field_7520);
        nbt.method_10548("XpP", field_7510);
        // Only the food level is saved; the game's hunger data also stores saturation, exhaustion
        // and the food tick timer.
        nbt.method_10569("foodLevel", hungerManager.method_7586());
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        field_7495 = nbt.method_10550("XpTotal");
        field_7520 = nbt.method_10550("XpLevel");
        field_7510 = nbt.method_10583("XpP");
        if (nbt.method_10545("foodLevel")) hungerManager.method_7580(nbt.method_10550("foodLevel"));
    }
}
