/*
 * Draws a DeveloperSnapshot as text lines, a per-layer activation column view and a weight heatmap
 * 61 cells wide, with a readout of the weight under the mouse. draw takes its position, width,
 * mouse coordinates and a compact flag as parameters. hud uses it for the overlay panel in the
 * full layout and passes mouse coordinates of -1, so the overlay never shows the hover readout.
 * Colours come from color(): teal for positive values, orange for negative ones, and brighter for
 * larger magnitudes.
 */
package com.rentevio.client.control;

import com.rentevio.network.BrainSnapshot;
import com.rentevio.network.DeveloperSnapshot;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;

public final class DeveloperView {
    private DeveloperView() {
    }

    public static void draw(net.minecraft.client.gui.GuiGraphicsExtractor g, Font font, DeveloperSnapshot data,
                            int x, int y, int width, int mx, int my, boolean compact) {
        if (data == null) {
            g.text(font, "Waiting for developer data...", x, y, 0xFFC5D4DC);
        } else {
            // Shows only the first 8 characters of the world id's string form.
            g.text(font, "World " + data.worldId().toString().substring(0, 8) + " / " + data.architecture(), x, y,
                    0xFFD5B472);
            if (!data.hasModel()) {
                g.text(font, "Model warming up / check runtime status.", x, y + 14, 0xFFC5D4DC);
            } else {
                float[] w = data.weights(), a = data.activations();
                double norm = 0, mean = 0;
                // min and max set the heatmap colour scale further down.
                float min = Float.POSITIVE_INFINITY, max = Float.NEGATIVE_INFINITY;
                for (float value : w) {
                    norm += value * value;
                    mean += value;
                    min = Math.min(min, value);
                    max = Math.max(max, value);
                }
                g.text(font, font.plainSubstrByWidth(String.format(java.util.Locale.ROOT,
                        "%d params L2 %.2f / RL %d / mem %d", data.parameters(), data.norm(), data.rlUpdates(),
                        data.memories()), width), x, y + 12, 0xFFDBE3E7);

                int networkY = y + (compact ? 24 : 27), heatY = y + (compact ? 35 : 39);
                // The heatmap starts at least 100 pixels right of x. With width 298 it starts at
                // 298/2-8 = 141.
                int heatX = x + Math.max(100, width / 2 - 8);
                // Larger models only expose a sample of their hidden layers.
                boolean sampled = data.parameters() > 10_000;
                // The layer sizes add up to 80, so activation indices 0 to 79 feed the columns and
                // later indices are read as separate statistics.
                int[] counts = {24, 32, 16, 8};
                String[] labels = sampled ? new String[] {"I24", "E32*", "H16*", "O8"}
                        : new String[] {"I24", "H32", "H16", "O8"};
                int i = 0;
                for (int l = 0; l < counts.length; l++) {
                    // Spreads the four labels across the area left of the heatmap. With a span of
                    // 141 they sit at offsets 0, 35, 70 and 105.
                    int lx = x + l * Math.max(100, width / 2 - 8) / counts.length;
                    g.text(font, labels[l], lx, networkY, 0xFF9FB6BB);
                    for (int n = 0; n < counts[l]; n++) {
                        int yy = heatY + n * (compact ? 1 : 2);
                        g.fill(lx, yy, lx + 12, yy + 1, color(a[i++], 1));
                    }
                }

                // The cell size is the free width divided by 61 columns, clamped to 1..3, or to 1
                // in compact mode. With width 298 and an offset of 141, (298-141)/61 gives 2.
                int cell = Math.max(1, Math.min(compact ? 1 : 3, (width - heatX + x) / 61));
                // The 0.01 floor keeps all-zero weights from dividing by zero in color().
                float scale = Math.max(0.01f, Math.max(Math.abs(min), Math.abs(max)));
                // The grid holds 24 rows of 61, or 1464 cells, which is where the label switches.
                g.text(font, data.parameters() > 24 * 61 ? "First 1464 w" : "Weights +/-", heatX, networkY,
                        0xFF9FB6BB);
                for (i = 0; i < w.length; i++) {
                    // Weight i goes to column i%61 and row i/61. For example, i=130 lands in
                    // column 8, row 2.
                    int wx = heatX + i % 61 * cell, wy = heatY + i / 61 * cell;
                    g.fill(wx, wy, wx + cell, wy + cell, color(w[i], scale));
                }

                int col = (mx - heatX) / cell, row = (my - heatY) / cell;
                // Bounds the hover to the 61x24 grid; the negative coordinates from hud fail the
                // first two checks.
                if (mx >= heatX && my >= heatY && col < 61 && row < 24) {
                    i = row * 61 + col;
                    g.text(font, String.format(java.util.Locale.ROOT, "w[%d] = %.5f", i, w[i]), x,
                            y + (compact ? 69 : 105), 0xFFF1E5CB);
                } else {
                    g.text(font, font.plainSubstrByWidth(compact && data.parameters() > 24 * 61
                                    ? String.format(java.util.Locale.ROOT, "SNN spikes %.1f%% / rejected %.0f",
                                    a[83] * 100, a[84])
                                    : data.parameters() > 24 * 61
                                    ? "* sampled activations / teal +, orange -"
                                    : "Teal + / orange - / dark zero", width),
                            x, y + (compact ? 69 : 105), 0xFF91ACAE);
                }
                // Motion values at indices 80 to 82 are shown only for models above 1464
                // parameters.
                if (data.parameters() > 24 * 61)
                    g.text(font, font.plainSubstrByWidth(String.format(java.util.Locale.ROOT,
                                    "Normalized motion %.1f / %.1f / %.1f; 216 inputs", a[80], a[81], a[82]),
                            width), x, y + (compact ? 79 : 117), 0xFF91ACAE);
                if (!compact && data.parameters() > 24 * 61)
                    g.text(font, font.plainSubstrByWidth(String.format(java.util.Locale.ROOT,
                                    "SNN spikes %.1f%% / rejected updates %.0f", a[83] * 100, a[84]),
                            width), x, y + (compact ? 89 : 129), 0xFF91ACAE);
                // The full layout adds memory statistics from activation indices 85 to 95.
                if (!compact) {
                    g.text(font, String.format(java.util.Locale.ROOT, "Tension %.2f / safety %.2f / familiar %.2f",
                            a[85], a[87], a[93]), x, y + 141, 0xFF91ACAE);
                    g.text(font, String.format(java.util.Locale.ROOT, "Places %.0f / paths %.0f / sightings %.0f",
                            a[94], a[95], a[91]), x, y + 153, 0xFF91ACAE);
                    g.text(font, String.format(java.util.Locale.ROOT, "Since event %.0fs / home %.0f blocks", a[86],
                            a[88]), x, y + 165, 0xFF91ACAE);
                }
            }
        }
    }

    private static int color(float value, float scale) {
        // m is the magnitude relative to scale, from 0 to 200. Half of scale gives 100, so a
        // positive value becomes (30,145,100) and a negative one (145,73,30).
        int m = (int) (Math.min(1, Math.abs(value) / scale) * 200);
        int r = value >= 0 ? 30 : 45 + m, g = value >= 0 ? 45 + m : 40 + m / 3, b = value >= 0 ? 50 + m / 2 : 30;
        // The alpha is forced fully opaque.
        return 0xFF000000 | r << 16 | g << 8 | b;
    }

    public static void hud(net.minecraft.client.gui.GuiGraphicsExtractor g, net.minecraft.client.DeltaTracker delta) {
        Minecraft client = Minecraft.getInstance();
        // The overlay is hidden whenever any screen is open.
        if (!ClientBrainControls.developerHud() || client.gui.screen() != null || client.player == null) return;
        DeveloperSnapshot data = ClientBrainControls.developer();
        // The panel is capped at 310 pixels and at the scaled window width minus 16.
        int w = Math.min(310, client.getWindow().getGuiScaledWidth() - 16);
        g.fill(6, 6, 10 + w, 218, 0xD9141920);
        g.text(client.font, "HEROBRINE / DEVELOPER", 12, 12, 0xFFD5B472);
        BrainSnapshot latest = ClientBrainControls.latest();
        if (latest != null) {
            g.text(client.font, String.format(java.util.Locale.ROOT, "Samples %d / error %.4f", latest.samples(),
                    latest.error()), 12, 25, 0xFFDBE3E7);
        }
        // Mouse coordinates of -1 turn off the hover readout, and width w-12 fits the text inside
        // the panel's padding.
        draw(g, client.font, data, 12, 40, w - 12, -1, -1, false);
    }
}
