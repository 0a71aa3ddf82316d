// Stand-in for Minecraft's HumanoidModel: a two-armed, two-legged model with its head part at hand.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart head;

    public HumanoidModel(ModelPart root) {
        super(root);
        this.head = root.getChild("head");
    }

    static MeshDefinition createMesh() {
        return new MeshDefinition().addPart("head").addPart("hat").addPart("body")
                .addPart("right_arm").addPart("left_arm").addPart("right_leg").addPart("left_leg");
    }
}
