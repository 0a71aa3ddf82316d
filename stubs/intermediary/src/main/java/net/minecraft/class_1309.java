// Stand-in for Minecraft's LivingEntity (intermediary class_1309): health, attributes, status effects, equipment, item use, damage (with a melee hurt cooldown) and death, gravity; not the game.
package net.minecraft;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class class_1309 extends class_1297 {
    private final Map<class_6880<class_1320>, class_1324> attributes = new LinkedHashMap<>();
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    /** Health is a tracked value, as in the game, so a client copy sees it. */
    private static final class_2940<Float> HEALTH = class_2945.method_12791(class_1309.class, class_2943.field_13320);
    public int field_6213;
    public int field_6235;
    /** Hurt cooldown ticks left (a player's melee hit opens 20, see class_3222.attack): above 10, a hit counts only by what it exceeds the last. */
    public int field_6008;
    private float lastDamageTaken;
    protected boolean field_6272;
    private class_1282 lastDamageSource;
    private class_1309 attacker;
    private class_1268 activeHand;
    private class_1799 activeItem = class_1799.field_8037;
    private int itemUseTimeLeft;

    @SuppressWarnings("unchecked")
    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        class_5135.method_26873(type).values().forEach((a, v) -> attributes.put(a, new class_1324(a, v)));
        method_6033(method_6063());
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(HEALTH, 1.0F);
    }

    public static class_5132.class_5133 method_26827() {
        // Only four attributes are registered. The game's living defaults add many more, such as
        // armour toughness and gravity, so reading one of those throws here.
        return class_5132.method_26861().method_26867(class_5134.field_23716).method_26867(class_5134.field_23718)
            .method_26867(class_5134.field_23719).method_26867(class_5134.field_23724);
    }

    // ---- attributes ----
    public class_1324 method_5996(class_6880<class_1320> attribute) { return attributes.get(attribute); }

    public double method_26825(class_6880<class_1320> attribute) {
        class_1324 a = attributes.get(attribute);
        if (a == null) throw new IllegalArgumentException("Can't find attribute " + attribute.comp_349().method_26830() + " on " + this);
        return a.method_6194();
    }

    // ---- health ----
    public float method_6032() { return field_6011.method_12789(HEALTH); }
    public void method_6033(float health) { field_6011.method_12778(HEALTH, Math.max(0, Math.min(health, method_6063()))); }
    public float method_6063() { return (float) method_26825(class_5134.field_23716); }
    public void method_6025(float amount) { if (method_6032() > 0) method_6033(method_6032() + amount); }
    public boolean method_29504() { return method_6032() <= 0; }
    @Override public boolean method_5805() { return !method_31481() && method_6032() > 0; }

    // ---- effects ----
    public boolean method_6092(class_1293 effect) { return method_37222(effect, null); }

    public boolean method_37222(class_1293 effect, class_1297 source) {
        class_1293 old = effects.get(effect.method_5579());
        if (old == null) {
            effects.put(effect.method_5579(), new class_1293(effect.method_5579(), effect.method_5584(), effect.method_5578(), effect.method_5591(), effect.method_5581(), effect.method_5592()));
            return true;
        }
        return old.method_5590(effect);
    }

    public boolean method_6059(class_6880<class_1291> type) { return effects.containsKey(type); }
    public class_1293 method_6112(class_6880<class_1291> type) { return effects.get(type); }
    public boolean method_6016(class_6880<class_1291> type) { return effects.remove(type) != null; }
    public boolean method_6012() { boolean any = !effects.isEmpty(); effects.clear(); return any; }
    public Collection<class_1293> method_6026() { return effects.values(); }

    /** Counts effects down; wither and poison hurt and regeneration heals on their usual beats. */
    protected void tickStatusEffects() {
        for (var it = effects.values().iterator(); it.hasNext(); ) {
            class_1293 e = it.next();
            String id = e.method_5579().comp_349().id();
            // Only wither, poison and regeneration do anything here. In the game, other effects
            // such as speed and strength change attributes or movement, but in this stub they only
            // count down.
            int beat = switch (id) { case "wither" -> 40; case "poison" -> 25; case "regeneration" -> 50; default -> 0; } >> e.method_5578();
            if (beat == 0 || e.method_5584() % Math.max(1, beat) == 0) {
                if (id.equals("wither")) method_5643(method_48923().method_48815(), 1.0f);
                else if (id.equals("poison") && method_6032() > 1.0f) method_5643(method_48923().method_48831(), 1.0f);
                else if (id.equals("regeneration")) method_6025(1.0f);
            }
            if (!e.tick()) it.remove();
        }
    }

    // ---- equipment and item use ----
    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }
    public void method_5673(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }
    public class_1799 method_5998(class_1268 hand) { return method_6118(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171); }
    public void method_6122(class_1268 hand, class_1799 stack) { method_5673(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171, stack); }
    public class_1799 method_6047() { return method_5998(class_1268.field_5808); }
    public class_1799 method_6079() { return method_5998(class_1268.field_5810); }

    public void method_6019(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        if (stack.method_7960() || method_6115()) return;
        activeHand = hand;
        activeItem = stack;
        itemUseTimeLeft = stack.method_7909().method_7881(stack, this);
    }

    public boolean method_6115() { return !activeItem.method_7960(); }
    public class_1799 method_6030() { return activeItem; }
    public int method_6014() { return itemUseTimeLeft; }
    public class_1268 method_6058() { return activeHand; }

    /** Lets go of the used item: the item's onStoppedUsing gets the remaining ticks. */
    public void method_6075() {
        if (!method_6115()) return;
        activeItem.method_7909().method_7840(activeItem, method_37908(), this, itemUseTimeLeft);
        method_6021();
    }

    public void method_6021() { activeItem = class_1799.field_8037; itemUseTimeLeft = 0; activeHand = null; }

    private void tickActiveItem() {
        if (!method_6115()) return;
        // The hand must hold the very same stack object. The game compares only the item, so a
        // changed stack of the same item keeps the use going there but ends it here. The item's
        // per-tick usage hook is never called.
        if (method_5998(activeHand) != activeItem) { method_6021(); return; }
        if (--itemUseTimeLeft <= 0) {
            class_1268 hand = activeHand;
            class_1799 result = activeItem.method_7909().method_7861(activeItem, method_37908(), this);
            method_6021();
            method_6122(hand, result);
        }
    }

    // ---- damage and death ----
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_5679(source) || method_37908().field_9236 || method_29504()) return false;
        if (source.isFire() && method_6059(class_1294.field_5918)) return false;
        class_1293 res = method_6112(class_1294.field_5907);
        float hit = amount;
        if (field_6008 > 10) {
            if (amount <= lastDamageTaken) return false;
            amount -= lastDamageTaken;
        }
        lastDamageTaken = hit;
        if (res != null) amount *= Math.max(0, 1 - 0.2f * (res.method_5578() + 1));
        lastDamageSource = source;
        if (source.method_5529() instanceof class_1309 l) attacker = l;
        field_6235 = 10;
        // Health drops by the whole remaining amount. Armour, protection enchantments and
        // absorption, which cut damage in the game, are not applied, and the hurt cooldown is not
        // reopened here as the game does on every fresh hit.
        method_6033(method_6032() - amount);
        if (method_29504() && ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(this, source, amount)) method_6078(source);
        return true;
    }

    public class_1282 method_6081() { return lastDamageSource; }
    public class_1309 method_6065() { return attacker; }

    public void method_6078(class_1282 source) {
        if (method_31481() || field_6272) return;
        // Only the dead flag is set. The game's death handling also drops loot and experience and
        // credits the killer.
        field_6272 = true;
    }

    public boolean method_26319(class_3610 fluid) { return false; }
    protected boolean method_27071() { return true; }

    /** Whether nothing solid lies on the line between the two eye positions. */
    public boolean method_6057(class_1297 other) {
        if (other.method_37908() != method_37908()) return false;
        class_243 from = method_33571(), to = other.method_33571();
        double dist = from.method_1022(to);
        // The line is sampled every quarter block rather than ray-cast as in the game, and there
        // is no 128-block distance cut-off.
        for (double t = 0; t < dist; t += 0.25) {
            class_243 p = from.method_1019(to.method_1020(from).method_1021(t / dist));
            if (method_37908().method_8320(class_2338.method_49637(p.field_1352, p.field_1351, p.field_1350)).blocksMovement()) return false;
        }
        return true;
    }

    // ---- ticking ----
    @Override
    public void method_5773() {
        super.method_5773();
        if (field_6235 > 0) field_6235--;
        if (field_6008 > 0) field_6008--;
        if (!method_37908().field_9236) tickStatusEffects();
        tickActiveItem();
        method_6007();
        if (method_29504()) method_6108();
    }

    /** Thinks (mobs), then falls and moves by the velocity with friction; water slows the fall and drags every way. */
    public void method_6007() {
        tickNewAi();
        boolean wet = method_5799();
        class_243 v = method_18798();
        // Gravity ignores levitation and slow falling, and lava counts as dry, unlike the game.
        if (!method_5740()) v = v.method_1031(0, wet ? -0.02 : -0.08, 0);
        method_18799(v);
        moveByVelocity();
        double friction = wet ? 0.8 : field_5952 ? 0.546 : 0.91;
        v = method_18798();
        method_18800(v.field_1352 * friction, v.field_1351 * (wet ? 0.8 : 0.98), v.field_1350 * friction);
    }

    protected void tickNewAi() {}

    /** Twenty ticks after death the body is removed (players stay until respawned). */
    protected void method_6108() {
        if (++field_6213 >= 20 && !(this instanceof class_1657)) method_5650(class_5529.field_26998);
    }

    // ---- NBT ----
    @Override
    public void method_5652(class_2487 nbt) {
        nbt.method_10548("Health", method_6032());
        class_2487 fx = new class_2487();
        for (class_1293 e : effects.values()) {
            class_2487 one = new class_2487();
            one.method_10569("duration", e.method_5584());
            one.method_10569("amplifier", e.method_5578());
            fx.method_10566(e.method_5579().comp_349().id(), one);
        }
        nbt.method_10566("active_effects", fx);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        if (nbt.method_10545("Health")) method_6033(nbt.method_10583("Health"));
        class_2487 fx = nbt.method_10562("active_effects");
        effects.clear();
        for (String id : fx.method_10541()) {
            class_1291 type = class_7923.field_41174.method_10223(class_2960.method_60655("minecraft", id));
            if (type != null) method_6092(new class_1293(class_7923.field_41174.method_47983(type), fx.method_10562(id).method_10550("duration"), fx.method_10562(id).method_10550("amplifier")));
        }
    }
}
