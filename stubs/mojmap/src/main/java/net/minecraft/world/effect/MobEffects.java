// Stand-in for Minecraft's MobEffects: the vanilla status effects the project gives.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    public static final Holder<MobEffect> SLOWNESS = Holder.direct(new MobEffect("minecraft:slowness", false));
    public static final Holder<MobEffect> NAUSEA = Holder.direct(new MobEffect("minecraft:nausea", false));
    public static final Holder<MobEffect> BLINDNESS = Holder.direct(new MobEffect("minecraft:blindness", false));
    public static final Holder<MobEffect> DARKNESS = Holder.direct(new MobEffect("minecraft:darkness", false));
    public static final Holder<MobEffect> NIGHT_VISION = Holder.direct(new MobEffect("minecraft:night_vision", true));

    private MobEffects() {}
}
