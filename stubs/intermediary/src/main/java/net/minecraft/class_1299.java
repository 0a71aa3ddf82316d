// Stand-in for Minecraft's EntityType (intermediary class_1299): makes entities of one kind with its size; not the game.
package net.minecraft;

public class class_1299<T extends class_1297> implements class_5575<class_1297, T> {
    /**
     * Every type here keeps the builder's tracking defaults of range 5 and interval 3. The game
     * sets its own values per type, such as range 8 for zombie.
     */
    public static final class_1299<class_1588> field_6051 = vanillaHostile("zombie", 0.6f, 1.95f);
    public static final class_1299<class_1588> field_6137 = vanillaHostile("skeleton", 0.6f, 1.99f);
    public static final class_1299<class_1588> field_6076 = vanillaHostile("wither_skeleton", 0.7f, 2.4f);
    public static final class_1299<class_1588> field_6046 = vanillaHostile("creeper", 0.6f, 1.7f);
    public static final class_1299<class_1588> field_6079 = vanillaHostile("spider", 1.4f, 0.9f);
    public static final class_1299<class_1588> field_6091 = vanillaHostile("enderman", 0.6f, 2.9f);
    public static final class_1299<class_1538> field_6112 = vanilla("lightning_bolt", class_1300.method_5903(class_1538::new, class_1311.field_17715).method_17687(0, 0));
    public static final class_1299<class_1679> field_6135 = vanilla("spectral_arrow", class_1300.method_5903(class_1679::new, class_1311.field_17715).method_17687(0.5f, 0.5f));
    public static final class_1299<class_1677> field_6049 = vanilla("small_fireball", class_1300.<class_1677>method_5903(class_1677::new, class_1311.field_17715).method_17687(0.3125f, 0.3125f));
    public static final class_1299<class_1542> field_6052 = vanilla("item", class_1300.<class_1542>method_5903(class_1542::new, class_1311.field_17715).method_17687(0.25f, 0.25f));
    public static final class_1299<class_3222> field_6097 = vanilla("player", class_1300.<class_3222>method_5903((t, w) -> null, class_1311.field_17715).method_17687(0.6f, 1.8f));

    private final class_4049<T> factory;
    private final class_1311 spawnGroup;
    private final float width, height;
    private final int maxTrackingRange, trackingTickInterval;

    private class_1299(class_4049<T> factory, class_1311 spawnGroup, float width, float height, int maxTrackingRange, int trackingTickInterval) {
        this.factory = factory;
        this.spawnGroup = spawnGroup;
        this.width = width;
        this.height = height;
        this.maxTrackingRange = maxTrackingRange;
        this.trackingTickInterval = trackingTickInterval;
    }

    private static class_1299<class_1588> vanillaHostile(String id, float w, float h) {
        // Every hostile kind here makes a bare anonymous class_1588 subclass with no behaviour of
        // its own. In the game, zombie, creeper, spider and the rest are each their own entity
        // class.
        return vanilla(id, class_1300.<class_1588>method_5903((type, world) -> new class_1588(type, world) {}, class_1311.field_6302).method_17687(w, h));
    }

    private static <T extends class_1297> class_1299<T> vanilla(String id, class_1300<T> builder) {
        return class_2378.method_10230(class_7923.field_41177, class_2960.method_60655("minecraft", id), builder.method_5905(id));
    }

    public T method_5883(class_1937 world) { return factory.create(this, world); }
    public class_1311 method_5891() { return spawnGroup; }
    public float width() { return width; }
    public float height() { return height; }
    public int method_18387() { return maxTrackingRange; }
    public int method_18388() { return trackingTickInterval; }

    public String method_5882() {
        class_2960 id = class_7923.field_41177.method_10221(this);
        return id == null ? "entity.unregistered" : "entity." + id.method_12836() + "." + id.method_12832();
    }

    @SuppressWarnings("unchecked")
    @Override public T method_31796(class_1297 entity) { return entity.method_5864() == this ? (T) entity : null; }
    @Override public Class<? extends class_1297> method_31794() { return class_1297.class; }

    @Override public String toString() { return "EntityType{" + class_7923.field_41177.method_10221(this) + "}"; }

    /** Stand-in for EntityType.EntityFactory. */
    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    /** Stand-in for EntityType.Builder. */
    public static class class_1300<T extends class_1297> {
        private final class_4049<T> factory;
        private final class_1311 spawnGroup;
        private float width = 0.6f, height = 1.8f;
        private int maxTrackingRange = 5, trackingTickInterval = 3;

        private class_1300(class_4049<T> factory, class_1311 spawnGroup) { this.factory = factory; this.spawnGroup = spawnGroup; }

        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 spawnGroup) { return new class_1300<>(factory, spawnGroup); }

        public class_1300<T> method_17687(float width, float height) { this.width = width; this.height = height; return this; }
        public class_1300<T> method_27299(int range) { maxTrackingRange = range; return this; }
        public class_1300<T> method_27300(int interval) { trackingTickInterval = interval; return this; }

        /** Builds the type; the id names it for the data fixer in the game and is not kept here. */
        public class_1299<T> method_5905(String id) { return new class_1299<>(factory, spawnGroup, width, height, maxTrackingRange, trackingTickInterval); }
    }
}
