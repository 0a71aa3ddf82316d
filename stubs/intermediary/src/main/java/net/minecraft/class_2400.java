// Stand-in for Minecraft's SimpleParticleType (intermediary class_2400): a particle kind that is its own effect; not the game.
package net.minecraft;

public class class_2400 extends class_2396<class_2400> implements class_2394 {
    public class_2400(String id) { super(id); }

    @Override public class_2400 method_10295() { return this; }
}
