/*
 * Listens to Fabric's ALLOW_DEATH event for server players. A totem save cancels the death
 * outright. Otherwise, when the player is haunted, the handler gives nearby players effects and a
 * message, plays a laugh where the player died, and raises the phase of each nightmare Herobrine
 * in that world. The death then goes ahead.
 */
package com.rentevio.mod.entity;

import com.rentevio.mod.HerobrineMod;
import com.rentevio.mod.item.HerobrineTotemItem;
import com.rentevio.mod.sound.ModSounds;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

public class HerobrineDeathHandler {

    public static void register() {
        ServerLivingEntityEvents.ALLOW_DEATH.register((entity, source, amount) -> {
            if (entity instanceof class_3222 player) {
                // When health is still above zero, the death is allowed with no further handling,
                // and neither the totem nor the haunt logic runs.
                if (player.method_6032() > 0) return true;

                class_3218 sw = player.method_51469();

                // Returning false from ALLOW_DEATH cancels the death, so a successful totem save
                // skips all haunt handling.
                if (HerobrineTotemItem.trySavePlayer(player)) {
                    return false;
                }

                if (HerobrineHauntState.isHaunted(player)) {
                    HerobrineEventSystem.onHauntedPlayerDeath(player);
                    for (class_1657 nearby : sw.method_18456()) {
                        // A squared distance below 256 means within 16 blocks. The dying player is
                        // excluded.
                        if (nearby != player && nearby.method_5858(player) < 256) {
                            nearby.method_6092(new class_1293(class_1294.field_5920, 200, 1));
                            nearby.method_6092(new class_1293(class_1294.field_38092, 300, 0, false, true, true));
                            nearby.method_7353(class_2561.method_43471("herobrinemod.message.cold_shadow")
                                .method_27695(class_124.field_1063, class_124.field_1056), true);
                        }
                    }
                    sw.method_8396(null, player.method_24515(), ModSounds.LAUGH, class_3419.field_15251, 2.0f, 0.2f);

                    for (HerobrineEntity hero : sw.method_18198(HerobrineMod.HEROBRINE_ENTITY_TYPE, e -> true)) {
                        if (hero.isNightmare()) {
                            // The phase rises by one for each haunted death and stops at 4. For
                            // example, 3 becomes 4, and 4 stays 4.
                            hero.setPhase(Math.min(hero.getPhase() + 1, 4));
                        }
                    }
                }
                return true;
            }
            return true;
        });
    }
}
