/*
 * Holds one shared tool material, HEROBRINE, as an anonymous class_1832 whose methods return fixed
 * values. ModItems passes it to its sword-type items. The private constructor keeps the holder
 * from being instantiated.
 */
package com.rentevio.mod.item;

import net.minecraft.class_1802;
import net.minecraft.class_1832;
import net.minecraft.class_1856;
import net.minecraft.class_2248;
import net.minecraft.class_3481;
import net.minecraft.class_6862;

public final class ModToolMaterials {

    public static final class_1832 HEROBRINE = new class_1832() {
        @Override
        public int method_8025() {
            return 2048;
        }

        @Override
        public float method_8027() {
            return 9.0f;
        }

        @Override
        public float method_8028() {
            return 6.5f;
        }

        @Override
        public class_6862<class_2248> method_58419() {
            return class_3481.field_44469;
        }

        @Override
        public int method_8026() {
            return 25;
        }

        @Override
        public class_1856 method_8023() {
            // method_8091 builds the class_1856 from the two listed class_1802 constants, so
            // either item matches.
            return class_1856.method_8091(
                    class_1802.field_8477,
                    class_1802.field_22020
            );
        }
    };

    private ModToolMaterials() {
    }
}
