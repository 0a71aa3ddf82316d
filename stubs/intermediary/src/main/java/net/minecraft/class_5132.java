// Stand-in for Minecraft's DefaultAttributeContainer (intermediary class_5132): an entity kind's attribute defaults; not the game.
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_5132 {
    /**
     * This stub keeps only a base value per attribute, unlike Minecraft, whose container holds an
     * attribute instance for each.
     */
    private final Map<class_6880<class_1320>, Double> values;

    private class_5132(Map<class_6880<class_1320>, Double> values) { this.values = Collections.unmodifiableMap(values); }

    public Map<class_6880<class_1320>, Double> values() { return values; }
    public boolean method_27310(class_6880<class_1320> attribute) { return values.containsKey(attribute); }

    public static class_5133 method_26861() { return new class_5133(); }

    /** Stand-in for DefaultAttributeContainer.Builder. */
    public static class class_5133 {
        private final Map<class_6880<class_1320>, Double> values = new LinkedHashMap<>();

        public class_5133 method_26867(class_6880<class_1320> attribute) { return method_26868(attribute, attribute.comp_349().method_6192()); }
        public class_5133 method_26868(class_6880<class_1320> attribute, double base) { values.put(attribute, base); return this; }
        public class_5132 method_26866() { return new class_5132(new LinkedHashMap<>(values)); }
    }
}
