// Stand-in for Minecraft's SoundEvents (intermediary class_3417): the vanilla sounds 003 plays (ids not known to the stand-in are named by field); not the game.
package net.minecraft;

/**
 * Unlike Minecraft's SoundEvents, most fields here register a made-up path equal to the field's
 * own name, so their sound ids do not match the game's.
 */
public final class class_3417 {
    private class_3417() {}

    public static final class_3414 field_14574 = of("field_14574");
    public static final class_3414 field_14625 = of("field_14625");
    public static final class_3414 field_14706 = of("entity.player.attack.sweep");
    public static final class_3414 field_14812 = of("field_14812");
    public static final class_3414 field_14879 = of("entity.enderman.teleport");
    public static final class_3414 field_14946 = of("field_14946");
    public static final class_3414 field_14964 = of("field_14964");
    public static final class_3414 field_14970 = of("entity.blaze.shoot");
    public static final class_3414 field_14999 = of("field_14999");
    public static final class_3414 field_15016 = of("field_15016");
    public static final class_3414 field_15026 = of("field_15026");
    public static final class_3414 field_15102 = of("block.fire.extinguish");
    public static final class_3414 field_15115 = of("field_15115");
    public static final class_3414 field_15205 = of("field_15205");
    public static final class_3414 field_38830 = of("field_38830");
    public static final class_6880.class_6883<class_3414> field_15152 = class_2378.method_47985(class_7923.field_41172,
        class_2960.method_60655("minecraft", "entity.generic.explode"), class_3414.method_47908(class_2960.method_60655("minecraft", "entity.generic.explode")));

    private static class_3414 of(String path) {
        class_2960 id = class_2960.method_60655("minecraft", path);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }
}
