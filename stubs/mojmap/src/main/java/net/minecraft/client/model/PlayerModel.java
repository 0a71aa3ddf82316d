// Stand-in for Minecraft's PlayerModel: the humanoid model with the player skin's outer layers; wide or slim arms.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    /** Slim arms differ only in cube size, which the stand-in does not keep. */
    public PlayerModel(ModelPart root, boolean slim) {
        super(root);
    }

    public static MeshDefinition createMesh(CubeDeformation deformation, boolean slim) {
        return HumanoidModel.createMesh().addPart("jacket").addPart("left_sleeve").addPart("right_sleeve")
                .addPart("left_pants").addPart("right_pants");
    }
}
