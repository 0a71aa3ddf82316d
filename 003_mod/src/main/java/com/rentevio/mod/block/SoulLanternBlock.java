/*
 * Adds no behaviour to class_2248: the constructor just passes settings on.
 */
package com.rentevio.mod.block;

import net.minecraft.class_2248;
import net.minecraft.class_4970;

public class SoulLanternBlock extends class_2248 {
    public SoulLanternBlock(class_4970.class_2251 settings) { super(settings); }
}
