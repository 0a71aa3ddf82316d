// Stand-in for Minecraft's TitleScreen (intermediary class_442), holding only the "Mods" button Mod Menu adds to it; not the game.
package net.minecraft;

import com.terraformersmc.modmenu.gui.ModsScreen;

public class class_442 extends class_437 {
    public class_442() { super(class_2561.method_43471("narrator.screen.title")); }

    @Override
    protected void method_25426() {
        method_37063(class_4185.method_46430(class_2561.method_43470("Mods"), b -> field_22787.method_1507(new ModsScreen(this)))
            .method_46434(field_22789 / 2 - 100, field_22790 / 4 + 48, 200, 20).method_46431());
    }
}
