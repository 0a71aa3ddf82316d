/*
 * Settings screen reached through a button that initialize adds to the title screen, with one
 * button per deletion action. Picking an action runs a preview off the client thread and then
 * opens DeletionWarningScreen with the resulting plan. That warning screen later calls back into
 * delete, which also runs its deletion in the background. Both background tasks hand their screen
 * changes and field writes back through minecraft.execute. While a task runs, the busy flag, read
 * by init and onClose, disables every button and blocks closing. The status field holds the latest
 * progress or result line drawn in the panel.
 */
package com.rentevio.client.world;

import com.rentevio.ai.runtime.LegacyData;
import com.rentevio.ai.runtime.ModDataDeletion;
import com.rentevio.client.atmosphere.Atmosphere;

import java.nio.file.Path;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;

public final class ModSettingsScreen extends Screen {
    private final Screen parent;
    private String status = "Choose a category to review what will be deleted.";
    private boolean busy;

    public ModSettingsScreen(Screen parent) {
        super(Component.literal("HerobrineMod Settings"));
        this.parent = parent;
    }

    public static void initialize() {
        // This runs after every screen init, so the button is added again each time the title
        // screen is rebuilt, 8 px from the right edge.
        ScreenEvents.AFTER_INIT.register((client, screen, width, height) -> {
            if (screen instanceof TitleScreen) {
                Screens.getWidgets(screen).add(Button.builder(
                                Component.literal("HerobrineMod Settings"),
                                button -> client.gui.setScreen(
                                        new ModSettingsScreen(screen)))
                        .bounds(width - 172, 32, 164, 20).build());
            }
        });
    }

    @Override
    protected void init() {
        // The panel is at most 520 px wide and keeps 12 px free on each side in narrow windows,
        // with buttons placed two per row and 8 px apart. At width 1000 the panel starts at 240
        // and each button is 248 px wide, so action index 3 lands at x 504, y 85.
        int panelWidth = Math.min(520, width - 24);
        int left = (width - panelWidth) / 2;
        int buttonWidth = (panelWidth - 24) / 2;
        ModDataDeletion.Action[] actions = ModDataDeletion.Action.values();
        for (int i = 0; i < actions.length; i++) {
            ModDataDeletion.Action action = actions[i];
            Button entry = Button.builder(Component.literal(action.label),
                            ignored -> review(action))
                    .bounds(left + 8 + (i % 2) * (buttonWidth + 8),
                            57 + (i / 2) * 28, buttonWidth, 20).build();
            // Whenever busy changes, rebuildWidgets runs init again, which is how these active
            // flags pick up the new value.
            entry.active = !busy;
            addRenderableWidget(entry);
        }
        Button done = Button.builder(Component.literal("Done"),
                        ignored -> onClose())
                .bounds(width / 2 - 50, height - 28, 100, 20).build();
        done.active = !busy;
        addRenderableWidget(done);
    }

    /**
     * Each operation gets a new ModDataDeletion rooted at the game directory and the shared legacy
     * root.
     */
    private ModDataDeletion storage() {
        Path home = minecraft.gameDirectory.toPath();
        return new ModDataDeletion(home, LegacyData.sharedRoot());
    }

    private void review(ModDataDeletion.Action action) {
        busy = true;
        status = "Inspecting the selected files...";
        // Rebuilding here disables the buttons before the background work starts.
        rebuildWidgets();
        CompletableFuture.runAsync(() -> {
            try {
                ModDataDeletion.Plan plan = storage().preview(action);
                // The screen switch and the busy reset happen on the client thread, not on the
                // pool thread that ran the preview.
                minecraft.execute(() -> {
                    busy = false;
                    minecraft.gui.setScreen(
                            new DeletionWarningScreen(this, plan, 1));
                });
            } catch (Exception exception) {
                minecraft.execute(() -> {
                    busy = false;
                    // The exception message becomes the status, and the screen stays open for
                    // another choice.
                    status = "Cannot inspect files: " + exception.getMessage();
                    rebuildWidgets();
                });
            }
        });
    }

    void delete(ModDataDeletion.Action action) {
        busy = true;
        status = "Deleting selected Herobrine files...";
        rebuildWidgets();
        CompletableFuture.runAsync(() -> {
            String result;
            try {
                ModDataDeletion.Plan plan = storage().delete(action);
                result = "Deleted " + plan.files() + " paths ("
                        + format(plan.bytes()) + ").";
                // Only the ALL action passes this test, and after it the three Atmosphere flags
                // are set back to true.
                if (action != ModDataDeletion.Action.CPU
                        && action != ModDataDeletion.Action.CUDA
                        && action != ModDataDeletion.Action.BOTH
                        && action == ModDataDeletion.Action.ALL) {
                    Atmosphere.glitches = Atmosphere.music = Atmosphere.blackouts = true;
                }
            } catch (Exception exception) {
                result = "Deletion stopped: " + exception.getMessage();
            }
            // The result is copied into an effectively final local so the lambda below can capture
            // it.
            String message = result;
            minecraft.execute(() -> {
                busy = false;
                status = message;
                rebuildWidgets();
            });
        });
    }

    private static String format(long bytes) {
        return String.format(Locale.ROOT, "%.1f MiB", bytes / 1_048_576.0);
    }

    @Override
    public void onClose() {
        // While busy, Escape does nothing and the screen stays until the task finishes.
        if (!busy) {
            minecraft.gui.setScreen(parent);
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX,
                                   int mouseY, float delta) {
        int panelWidth = Math.min(520, width - 24);
        int left = (width - panelWidth) / 2;
        context.fill(left, 10, left + panelWidth, height - 5, 0xF00D151B);
        context.text(font, "HEROBRINEMOD SETTINGS", left + 8, 22, 0xFFFFD2A4);
        // Status is cut to the panel's inner width instead of wrapped.
        context.text(font, font.plainSubstrByWidth(status, panelWidth - 16),
                left + 8, 155, 0xFFD7E2E2);
        context.text(font, "Every deletion has two warning screens.",
                left + 8, 175, 0xFFFFBD87);
        context.text(font, "Worlds must be closed. Deletions cannot be undone.",
                left + 8, 189, 0xFFFFBD87);
        super.extractRenderState(context, mouseX, mouseY, delta);
    }
}
