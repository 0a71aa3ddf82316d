// Stand-in for Mod Menu's mod list screen: one button per "modmenu" entrypoint, opening that mod's config screen; not Mod Menu.
package com.terraformersmc.modmenu.gui;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;
import net.fabricmc.loader.impl.ModLoading;
import net.fabricmc.loader.impl.ModMetadata;
import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Shows one Configure button per modmenu entrypoint and a Done button back to the parent, unlike
 * Mod Menu's list, which has search, icons and descriptions.
 */
public class ModsScreen extends class_437 {
    private final class_437 parent;

    public ModsScreen(class_437 parent) {
        super(class_2561.method_43470("Mods"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int y = 40;
        for (ModMetadata mod : ModMetadata.all()) {
            for (String name : mod.entrypoints("modmenu")) {
                ConfigScreenFactory<?> factory = ModLoading.entrypoint(mod, name, ModMenuApi.class).getModConfigScreenFactory();
                method_37063(class_4185.method_46430(class_2561.method_43470(mod.id() + ": Configure"), b -> {
                    class_437 screen = factory.create(this);
                    if (screen != null) field_22787.method_1507(screen);
                }).method_46434(field_22789 / 2 - 100, y, 200, 20).method_46431());
                y += 24;
            }
        }
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), b -> field_22787.method_1507(parent))
            .method_46434(field_22789 / 2 - 100, y + 8, 200, 20).method_46431());
    }
}
