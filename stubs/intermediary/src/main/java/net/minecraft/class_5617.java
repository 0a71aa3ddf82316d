// Stand-in for Minecraft's EntityRendererFactory (intermediary class_5617): makes an entity kind's renderer; not the game.
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5618 context);

    /** Stand-in for EntityRendererFactory.Context: hands out model parts by layer. */
    class class_5618 {
        public class_630 method_32167(class_5601 layer) { return new class_630(layer); }
    }
}
