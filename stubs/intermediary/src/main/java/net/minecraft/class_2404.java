// Stand-in for Minecraft's FluidBlock (intermediary class_2404): a block that holds a fluid (only still water here); not the game.
package net.minecraft;

public class class_2404 extends class_2248 {
    final class_3610 fluid;

    public class_2404(class_3610 fluid, class_4970.class_2251 settings) { super(settings); this.fluid = fluid; }
}
