/*
 * Shows the two-step confirmation between choosing a deletion category in ModSettingsScreen and
 * running it. The screen is built from a Plan that the settings screen has already computed. Step
 * 1 only replaces itself with a step-2 copy that holds the same parent and plan. Only the step-2
 * button hands the action back to the parent's delete method, while Cancel or closing at either
 * step returns to the parent without deleting. Rendering draws a filled panel, the scope text for
 * the action, the plan's counts and size, and any notes, word-wrapping each entry to the panel
 * width.
 */
package com.rentevio.client.world;

import com.rentevio.ai.runtime.ModDataDeletion;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class DeletionWarningScreen extends Screen {
    private final ModSettingsScreen parent;
    private final ModDataDeletion.Plan plan;
    /**
     * Callers here pass 1 or 2. In init and in the heading, any value other than 1 behaves as the
     * final step, but only 2 adds the closing warning line.
     */
    private final int step;

    public DeletionWarningScreen(ModSettingsScreen parent,
                                 ModDataDeletion.Plan plan, int step) {
        super(Component.literal("Herobrine deletion warning " + step + "/2"));
        this.parent = parent;
        this.plan = plan;
        this.step = step;
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(
                Component.literal(step == 1
                        ? "Continue to final warning" : "Delete now"),
                button -> {
                    if (step == 1) {
                        minecraft.gui.setScreen(
                                new DeletionWarningScreen(parent, plan, 2));
                    } else {
                        // The parent is shown again before delete runs, so the busy flag, status
                        // text and rebuilt widgets that delete sets land on the visible screen.
                        // Only the action is passed on: delete builds its own fresh plan instead
                        // of reusing this one, which is what the step-2 notice about checking the
                        // file list again relies on.
                        minecraft.gui.setScreen(parent);
                        parent.delete(plan.action());
                    }
                }).bounds(width / 2 - 154, height - 32, 150, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Cancel"),
                        button -> onClose())
                .bounds(width / 2 + 4, height - 32, 150, 20).build());
    }

    @Override
    public void onClose() {
        minecraft.gui.setScreen(parent);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX,
                                   int mouseY, float delta) {
        // Centres a text column at most 490 px wide with a margin of at least 12 px. With width
        // 1000, left is 255 and textWidth is 490; with width 400, left is 12 and textWidth is 376.
        int left = Math.max(12, width / 2 - 245);
        int textWidth = width - left * 2;
        // The panel reaches 8 px beyond the text column on each side.
        context.fill(left - 8, 10, width - left + 8, height - 6, 0xF01C1011);
        line(context, left, textWidth, 20,
                "WARNING " + step + " OF 2: "
                        + plan.action().label.toUpperCase(Locale.ROOT),
                0xFFFF8780);
        line(context, left, textWidth, 43, step == 1
                        ? "Review exactly what this action removes:"
                        : "FINAL WARNING: This deletion is permanent.",
                0xFFFFC69A);
        // The switch has no default, so the compiler requires a case for every Action constant. A
        // new constant must get its own scope lines here.
        String[] scope = switch (plan.action()) {
            case CPU -> new String[]{
                    "CPU PyTorch environment in mods/herobrine-runtime/cpu.",
                    "Old single venv stays; Delete old backends removes it."
            };
            case CUDA -> new String[]{
                    "CUDA PyTorch environment in mods/herobrine-runtime/cuda.",
                    "Old single venv stays; Delete old backends removes it."
            };
            case BOTH -> new String[]{
                    "Old local PyTorch environments and old single venv.",
                    "Managed Python, uv, cache and logs remain."
            };
            case AI -> new String[]{
                    "Java ANN weights and old local/shared PyTorch checkpoints.",
                    "Saved brain profiles, settings, glow and paranoia/location memory.",
                    "Training replay and each world's herobrine-ai.json remain."
            };
            case TRAINING -> new String[]{
                    "Recorded player-action replay in every local save.",
                    "Offline-training results/logs and worker logs.",
                    "Model weights and learned world memory remain."
            };
            case ALL -> new String[]{
                    "Old game-local Python, uv, CPU/CUDA backends and cache.",
                    "All local/shared weights, replay, logs and AI configs.",
                    "Learned memory and atmosphere choices in local saves."
            };
        };
        int y = 65;
        for (String entry : scope) {
            y = wrapped(context, left, textWidth, y, entry, 0xFFE3E7E8);
        }
        y += 5;
        // Size is shown in binary megabytes, so 3,145,728 bytes prints as 3.0 MiB. The added 3 px
        // separates this summary from the notes below it.
        y = wrapped(context, left, textWidth, y,
                "Found " + plan.files() + " paths across " + plan.worlds()
                        + " saves; about "
                        + String.format(Locale.ROOT, "%.1f MiB",
                        plan.bytes() / 1_048_576.0) + ".", 0xFFFFC69A) + 3;
        for (String note : plan.notes()) {
            y = wrapped(context, left, textWidth, y, note, 0xFFFFB59A);
        }
        if (step == 2) {
            wrapped(context, left, textWidth, y + 6,
                    "The file list is checked again before deletion. Continue only if sure.",
                    0xFFFF8780);
        }
        super.extractRenderState(context, mouseX, mouseY, delta);
    }

    private void line(GuiGraphicsExtractor context, int x, int width, int y,
                      String value, int color) {
        // A heading that is too long is cut at the pixel width instead of wrapped, so it never
        // spills past the panel.
        context.text(font, font.plainSubstrByWidth(value, width), x, y, color);
    }

    /** Word-wraps at spaces and returns the y below the last drawn line. */
    private int wrapped(GuiGraphicsExtractor context, int x, int width, int y,
                        String value, int color) {
        String remaining = value;
        while (!remaining.isEmpty()) {
            String visible = font.plainSubstrByWidth(remaining, width);
            // Only when the text was cut is the break moved back to the last space. For "abc def
            // ghi" with a width that fits "abc de", visible becomes "abc" and the next pass starts
            // at "def ghi". A cut with no space after index 0 keeps the mid-word split.
            if (visible.length() < remaining.length()) {
                int space = visible.lastIndexOf(' ');
                if (space > 0) {
                    visible = visible.substring(0, space);
                }
            }
            // An empty prefix means not even one character fits, and stopping here prevents
            // looping forever on the same text.
            if (visible.isEmpty()) {
                break;
            }
            context.text(font, visible.strip(), x, y, color);
            remaining = remaining.substring(visible.length()).stripLeading();
            // Each line advances 14 px, so two lines drawn from y 65 return 93.
            y += 14;
        }
        return y;
    }
}
