// Stand-in for Minecraft's MobEffects: the vanilla status effects the project gives.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    public static final Holder<MobEffect> DARKNESS = Holder.direct(new MobEffect("minecraft:darkness", false));

    private MobEffects() {}
}
