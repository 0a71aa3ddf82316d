// Stand-in for Minecraft's ChestBlock (intermediary class_2281): a block with a FACING property and a 27-slot chest entity; not the game.
package net.minecraft;

import java.util.Map;

public class class_2281 extends class_2248 implements class_2343 {
    public static final class_2753 field_10768 = new class_2753("facing");

    public class_2281(class_4970.class_2251 settings) { super(settings); }

    @Override protected void appendProperties(Map<class_2769<?>, Comparable<?>> props) { props.put(field_10768, class_2350.field_11043); }

    @Override public class_2586 method_10123(class_2338 pos, class_2680 state) { return new class_2595(pos, state); }
}
