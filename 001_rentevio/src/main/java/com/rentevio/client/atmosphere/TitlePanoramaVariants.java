/*
 * Chooses one of four title panorama faces once per class load and substitutes it wherever vanilla
 * panorama face 0 is requested. Index 0 is the vanilla texture, and indices 1 to 3 are mod
 * textures.
 */
package com.rentevio.client.atmosphere;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.resources.Identifier;

public final class TitlePanoramaVariants {
    private static final int COUNT = 4;
    private static final int SELECTED = ThreadLocalRandom.current().nextInt(COUNT);

    private TitlePanoramaVariants() {
    }

    public static int count() {
        return COUNT;
    }

    public static int selected() {
        return SELECTED;
    }

    public static Identifier face(int index) {
        if (index < 0 || index >= COUNT) {
            throw new IllegalArgumentException("Panorama index: " + index);
        }
        if (index == 0) {
            return Identifier.withDefaultNamespace("textures/gui/title/background/panorama_0.png");
        }
        return Identifier.fromNamespaceAndPath("herobrine",
            "textures/gui/title/panorama_variant_" + index + ".png");
    }

    /**
     * Only an exact match for vanilla face 0 is replaced. When index 0 was selected, the request
     * maps back to itself.
     */
    public static Identifier resolve(Identifier requested) {
        return requested.equals(face(0)) ? face(SELECTED) : requested;
    }
}
