// Stand-in for Minecraft's EntityDataSerializers: the synced value types in use.
package net.minecraft.network.syncher;

import java.util.Optional;

import net.minecraft.network.chat.Component;

/**
 * Five of the game's serializers, each a bare name without a codec.
 */
public final class EntityDataSerializers {
    public static final EntityDataSerializer<Byte> BYTE = new EntityDataSerializer<>("byte");
    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>("int");
    public static final EntityDataSerializer<Float> FLOAT = new EntityDataSerializer<>("float");
    public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>("boolean");
    public static final EntityDataSerializer<Optional<Component>> OPTIONAL_COMPONENT = new EntityDataSerializer<>("optional_component");

    private EntityDataSerializers() {}
}
