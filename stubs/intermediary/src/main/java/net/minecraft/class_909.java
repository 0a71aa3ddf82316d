// Stand-in for Minecraft's BipedEntityRenderer (intermediary class_909): draws a mob's biped model by recording it with its render layer and transform; not the game.
package net.minecraft;

public class class_909<T extends class_1308, M extends class_591<T>> extends class_897<T> {
    protected final M model;
    protected final float shadowRadius;

    public class_909(class_5617.class_5618 context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    @Override public class_2960 method_3931(T entity) { return class_2960.method_60655("minecraft", "textures/entity/player/wide/steve.png"); }

    /**
     * This stub ignores all three flags, unlike Minecraft, which picks a translucent layer, an
     * outline layer or null from them.
     */
    protected class_1921 method_24302(T entity, boolean showBody, boolean translucent, boolean showOutline) {
        return class_1921.method_23576(method_3931(entity));
    }

    @Override
    public void method_4054(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        boolean visible = !entity.method_6059(class_1294.field_5905);
        class_1921 layer = method_24302(entity, visible, !visible, entity.method_5767());
        if (layer != null) vertexConsumers.draws.add(new class_4597.Draw(entity, layer, matrices.pose(), light));
    }
}
