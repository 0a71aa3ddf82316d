/*
 * Adds a Herobrine tab with four stacked 260 px buttons, one for each EngineSettings field that
 * label describes. The settings live outside the tab. Each click reads the current value through
 * get, builds a new EngineSettings that changes only the clicked field, passes it to set and
 * relabels that button. The backend is always written as "cpu", and its button is disabled.
 */
package com.rentevio.client.world;

import com.rentevio.ai.runtime.EngineSettings;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.tabs.GridLayoutTab;
import net.minecraft.client.gui.layouts.GridLayout;
import net.minecraft.network.chat.Component;

public final class WorldAiTab extends GridLayoutTab {
    public WorldAiTab(Supplier<EngineSettings> get, Consumer<EngineSettings> set) {
        super(Component.literal("Herobrine"));
        GridLayout.RowHelper rows = layout.rowSpacing(8).createRowHelper(1);
        String[] tips = {"Bundled Java CPU learner. No Python, GPU, native AI libraries or setup downloads.",
                "Tiny, Small and Medium; all at most 256,000 parameters, one model per world.",
                "Actor-critic adapts action, location and variant preferences from feedback. It does not measure fear.",
                "Learned temporal attention, 16 working observations, up to 64 recalled episodes and recurrent spiking units."};
        for (int i = 0; i < 4; i++) {
            // A copy of i is needed because the lambda cannot capture the changing loop variable.
            int field = i;
            Button b = Button.builder(Component.literal(label(i, get.get())), button -> {
                EngineSettings s = get.get();
                // Field 1 steps to the next size and fields 2 and 3 flip rl and memory. Every
                // other value is copied from s.
                EngineSettings next = new EngineSettings("cpu",
                        field == 1 ? EngineSettings.nextSize(s.size()) : s.size(),
                        field == 2 ? !s.rl() : s.rl(), field == 3 ? !s.memory() : s.memory());
                set.accept(next);
                button.setMessage(Component.literal(label(field, next)));
            }).width(260).tooltip(Tooltip.create(Component.literal(tips[i]))).build();
            if (i == 0) {
                b.active = false;
            }
            rows.addChild(b);
        }
    }

    public static String label(int field, EngineSettings s) {
        return switch (field) {
            case 0 -> "AI backend: Java CPU";
            case 1 -> "Model: " + s.modelLabel();
            case 2 -> "Reinforcement learning: " + (s.rl() ? "ON" : "OFF");
            // Field 3 and any other index fall here.
            default -> "Working + episodic memory: " + (s.memory() ? "ON" : "OFF");
        };
    }
}
