// Stand-in for Minecraft's SoundEvent: a sound id with an optional fixed hearing range.
package net.minecraft.sounds;

import java.util.Optional;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location, Optional<Float> fixedRange) {
    public static SoundEvent createVariableRangeEvent(Identifier location) {
        return new SoundEvent(location, Optional.empty());
    }

    public static SoundEvent createFixedRangeEvent(Identifier location, float range) {
        return new SoundEvent(location, Optional.of(range));
    }

    /** The distance at which it is heard at the given volume (16 blocks per unit of volume by default). */
    public float getRange(float volume) {
        return fixedRange.orElse(volume > 1.0F ? 16.0F * volume : 16.0F);
    }
}
