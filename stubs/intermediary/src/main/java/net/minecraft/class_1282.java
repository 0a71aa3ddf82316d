// Stand-in for Minecraft's DamageSource (intermediary class_1282): what dealt damage and who caused it; not the game.
package net.minecraft;

/**
 * Takes the name and flags as plain arguments; the game derives them from a registered damage type
 * and its tags.
 */
public class class_1282 {
    private final String name;
    private final class_1297 source, attacker;
    private final boolean bypassesInvulnerability, fire;

    public class_1282(String name, class_1297 source, class_1297 attacker, boolean bypassesInvulnerability, boolean fire) {
        this.name = name;
        this.source = source;
        this.attacker = attacker;
        this.bypassesInvulnerability = bypassesInvulnerability;
        this.fire = fire;
    }

    public String method_5525() { return name; }
    public class_1297 method_5529() { return attacker; }
    public class_1297 method_5526() { return source; }
    public boolean bypassesInvulnerability() { return bypassesInvulnerability; }
    public boolean isFire() { return fire; }

    @Override public String toString() { return "DamageSource (" + name + ")"; }
}
