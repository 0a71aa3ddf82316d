// Stand-in for Mod Menu's ConfigScreenFactory: builds a config screen over its parent screen; not Mod Menu.
package com.terraformersmc.modmenu.api;

import net.minecraft.class_437;

@FunctionalInterface
public interface ConfigScreenFactory<S extends class_437> {
    S create(class_437 parent);
}
