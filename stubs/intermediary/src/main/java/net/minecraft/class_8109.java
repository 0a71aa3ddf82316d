// Stand-in for Minecraft's DamageSources (intermediary class_8109): makes the damage sources 003 uses; not the game.
package net.minecraft;

public class class_8109 {
    /**
     * Each call builds a new source here, while Minecraft returns one shared instance for sources
     * without an attacker.
     */
    public class_1282 method_48830() { return new class_1282("generic", null, null, false, false); }
    public class_1282 method_48831() { return new class_1282("magic", null, null, false, false); }
    public class_1282 method_48829() { return new class_1282("outOfWorld", null, null, true, false); }
    public class_1282 method_48813() { return new class_1282("onFire", null, null, false, true); }
    public class_1282 method_48815() { return new class_1282("wither", null, null, false, false); }
    public class_1282 method_48812(class_1309 attacker) { return new class_1282("mob", attacker, attacker, false, false); }
    public class_1282 method_48802(class_1657 attacker) { return new class_1282("player", attacker, attacker, false, false); }
    public class_1282 method_48814(class_1297 source, class_1297 attacker) { return new class_1282("indirectMagic", source, attacker, false, false); }
    public class_1282 method_48797() { return new class_1282("lightningBolt", null, null, false, false); }
    /**
     * A null attacker still gives a fireball source here, whereas Minecraft then uses its
     * unattributed fireball type.
     */
    public class_1282 method_48805(class_1297 fireball, class_1297 attacker) { return new class_1282("fireball", fireball, attacker, false, true); }
}
