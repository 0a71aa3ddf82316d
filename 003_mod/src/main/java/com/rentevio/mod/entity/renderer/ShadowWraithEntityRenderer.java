/*
 * Draws the shadow wraith with a model built from a baked layer and one fixed texture, and casts
 * no shadow. Each frame it scales, shifts and tilts the model by amounts that swing with the
 * entity's age, then lets the base renderer draw it.
 */
package com.rentevio.mod.entity.renderer;

import com.rentevio.mod.HerobrineMod;
import com.rentevio.mod.entity.ShadowWraithEntity;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_7833;
import net.minecraft.class_909;

public class ShadowWraithEntityRenderer extends class_909<ShadowWraithEntity, class_591<ShadowWraithEntity>> {
	private static final class_2960 TEXTURE = HerobrineMod.id("textures/entity/shadow_wraith.png");

	public ShadowWraithEntityRenderer(class_5617.class_5618 ctx) {
		// A shadow radius of 0 means no ground shadow is drawn.
		super(ctx, new class_591<>(ctx.method_32167(class_5602.field_27577), false), 0.0f);
	}

	@Override
	public class_2960 method_3931(ShadowWraithEntity entity) { return TEXTURE; }

	@Override
	protected class_1921 method_24302(ShadowWraithEntity entity, boolean showBody,
									  boolean translucent, boolean showOutline) {
		// The flags are ignored; every call gets the same layer built from TEXTURE.
		return class_1921.method_23580(TEXTURE);
	}

	@Override
	public void method_4054(ShadowWraithEntity entity, float yaw, float tickDelta, class_4587 matrices,
							class_4597 vertexConsumers, int light) {
		// Ghostly scale with wobble
		float wobble = (float) Math.sin(entity.field_6012 * 0.15f) * 0.1f;
		// Two waves at different rates: wobble swings ±0.1 over about 42 ticks (2π/0.15), wobble2
		// ±0.05 over about 63, so the motion does not repeat in step.
		float wobble2 = (float) Math.cos(entity.field_6012 * 0.10f) * 0.05f;
		// Push and the matching pop keep these transforms local to this entity and leave the
		// caller's stack balanced.
		matrices.method_22903();
		// Height swings between 1.0 and 1.2 while width and depth stay at 0.8.
		matrices.method_22905(0.8f, 1.1f + wobble, 0.8f);
		matrices.method_22904(0, -0.15 + wobble, wobble2);
		// The tilt is wobble2 times 15, at most 0.75 degrees either way.
		matrices.method_22907(class_7833.field_40718.rotationDegrees(wobble2 * 15));
		super.method_4054(entity, yaw, tickDelta, matrices, vertexConsumers, light);
		matrices.method_22909();
	}
}
