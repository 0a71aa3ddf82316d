// Stand-in for Minecraft's RenderLayer (intermediary class_1921): how a texture is drawn; not the game.
package net.minecraft;

public record class_1921(String name, class_2960 texture) {
    public static class_1921 method_23580(class_2960 texture) { return new class_1921("entity_translucent", texture); }
    public static class_1921 method_23576(class_2960 texture) { return new class_1921("entity_cutout_no_cull", texture); }
}
