/*
 * Decides, for each title-screen button and each 1.4-second cycle, whether to draw a brief glitch
 * overlay and what it looks like, and then draws it. A key built from the button's position and
 * label text is mixed with a per-run seed and the cycle number. The resulting hash picks whether
 * the button glitches, when and for how long within the cycle, one of 16 styles, and a row and
 * column. current allows glitches only when the setting is on and no world is loaded. Because the
 * result depends only on the button, the time and the seed, every frame in a cycle agrees.
 */
package com.rentevio.client.atmosphere;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;

public final class MenuGlitch {
    private static final long PERIOD_MS = 1400L;
    /**
     * Chosen once when the class loads, so each run glitches differently.
     */
    private static final long SESSION_SEED = ThreadLocalRandom.current().nextLong();
    /**
     * Matches the 4-bit mask in styleFor and the cases 0 to 15 in draw.
     */
    public static final int STYLES = 16;

    private MenuGlitch() {
    }

    /**
     * draw reads only style, row and column. phase counts 40 ms steps, and dx and dy are offsets
     * left for the caller.
     */
    public record Pattern(
        int style,
        int phase,
        int dx,
        int dy,
        int row,
        int column
    ) {
    }

    // SplitMix64 finalizer.
    private static long mix(long n) {
        n = (n ^ (n >>> 30)) * 0xbf58476d1ce4e5b9L;
        n = (n ^ (n >>> 27)) * 0x94d049bb133111ebL;
        return n ^ (n >>> 31);
    }

    public static int styleFor(AbstractButton button, long cycle) {
        return styleFor(button, cycle, SESSION_SEED);
    }

    /**
     * Builds the same key and hash as patternFor, so the style equals the low 4 bits of that
     * cycle's seed, in the range 0 to 15.
     */
    public static int styleFor(AbstractButton button, long cycle, long sessionSeed) {
        long key = ((long) button.getX() << 32)
            ^ ((long) button.getY() * 0x9e3779b9L)
            ^ button.getMessage().getString().hashCode();
        return (int) (mix(key ^ sessionSeed ^ (cycle * 0x9e3779b97f4a7c95L)) & 0xf);
    }

    public static Pattern current(AbstractButton button, long millis) {
        if (!Atmosphere.glitches || Minecraft.getInstance().level != null) return null;
        return patternFor(button, millis, SESSION_SEED, button.isHovered());
    }

    public static Pattern patternFor(
        AbstractButton button,
        long millis,
        long sessionSeed,
        boolean hovered
    ) {
        // Inactive buttons, and those narrower than 80 or shorter than 16 pixels, never glitch.
        if (!button.active || button.getWidth() < 80 || button.getHeight() < 16) return null;
        long cycle = Math.floorDiv(millis, PERIOD_MS);
        long key = ((long) button.getX() << 32)
            ^ ((long) button.getY() * 0x9e3779b9L)
            ^ button.getMessage().getString().hashCode();
        long seed = mix(key ^ sessionSeed ^ (cycle * 0x9e3779b97f4a7c95L));
        // An unhovered button glitches in about one cycle in six (seed mod 6 == 0). A hovered one
        // is eligible every cycle but still needs the time window below.
        if (!hovered && Math.floorMod(seed, 6) != 0) return null;

        // start falls in 150 to 405 ms and duration in 230 to 357 ms, so the window always ends by
        // 762 ms into the 1400 ms cycle. For example, millis 3000 is cycle 2 at offset 200. With
        // start 180, within is 20 and phase is 0.
        int start = 150 + (int) ((seed >>> 16) & 0xff);
        int duration = 230 + (int) ((seed >>> 32) & 0x7f);
        int within = (int) Math.floorMod(millis, PERIOD_MS) - start;
        if (within < 0 || within >= duration) return null;

        int style = styleFor(button, cycle, sessionSeed);
        int phase = within / 40;
        // The low two bits choose the offset: none, ±2 alternating each phase, +1, or −1.
        int dx = switch (style & 3) {
            case 0 -> 0;
            case 1 -> phase % 2 == 0 ? 2 : -2;
            case 2 -> 1;
            default -> -1;
        };
        // Only styles 2 and 10 move vertically, alternating −1 and +1 each phase.
        int dy = style == 2 || style == 10 ? (phase % 2 == 0 ? -1 : 1) : 0;
        // The unsigned shifts keep both values non-negative. row lands in 2 to height−4, so a
        // 20-pixel button gives rows 2 to 16. max(1, …) avoids modulo by zero or by a negative
        // number.
        int row = 2 + (int) ((seed >>> 44) % Math.max(1, button.getHeight() - 5));
        int column = 2 + (int) ((seed >>> 52) % Math.max(1, button.getWidth() - 5));
        return new Pattern(style, phase, dx, dy, row, column);
    }

    /**
     * line and col turn the pattern's row and column into screen coordinates. The colours are ARGB
     * with partial alpha, so the button stays visible underneath.
     */
    public static void draw(GuiGraphicsExtractor g, AbstractButton button, Pattern p) {
        int x = button.getX(), y = button.getY(), r = button.getRight();
        int b = y + button.getHeight();
        int line = y + p.row(), col = x + p.column();
        int cyan = 0x8844cddd, magenta = 0x887b315a, dark = 0x99401826;

        switch (p.style()) {
            case 0 -> g.fill(x + 2, line, r - 2, line + 1, cyan);
            case 1 -> g.fill(x + 2, line, r - 2, line + 2, magenta);
            case 2 -> g.fill(x + 4, line, r - 4, line + 3, dark);
            case 3 -> g.fill(x + 1, y + 1, r - 1, y + 3, cyan);
            case 4 -> g.fill(x + 1, b - 3, r - 1, b - 1, magenta);
            case 5 -> g.fill(x + 2, y + 2, x + 5, b - 2, cyan);
            case 6 -> g.fill(r - 5, y + 2, r - 2, b - 2, magenta);
            case 7 -> {
                g.fill(x + 2, line, r - 2, line + 1, cyan);
                g.fill(x + 5, line + 3, r - 5, line + 4, magenta);
            }
            // Four small blocks step 9 pixels right and 5 pixels down, wrapping within height−7,
            // and alternate between cyan and magenta.
            case 8 -> {
                for (int i = 0; i < 4; i++) {
                    g.fill(x + 5 + i * 9, y + 3 + (i * 5) % Math.max(1, button.getHeight() - 7),
                        x + 9 + i * 9, y + 5 + (i * 5) % Math.max(1, button.getHeight() - 7), i % 2 == 0 ? cyan : magenta);
                }
            }
            case 9 -> {
                // Five dashes are spaced 15 pixels apart. On an 80-pixel button the last dash
                // covers x+63 to x+70.
                for (int i = 0; i < 5; i++) g.fill(x + 3 + i * 15, line, x + 10 + i * 15, line + 2, i % 2 == 0 ? cyan : dark);
            }
            // Uses a fainter alpha (0x33) over the left half of the button.
            case 10 -> g.fill(x + 2, y + 2, x + Math.max(3, button.getWidth() / 2), b - 2, 0x3344cddd);
            case 11 -> {
                g.fill(x + 2, y + 2, x + 12, y + 4, cyan);
                g.fill(r - 13, b - 4, r - 2, b - 2, magenta);
            }
            case 12 -> {
                for (int i = 0; i < 3; i++) g.fill(col + i * 3, y + 3, col + i * 3 + 1, b - 3, i == 1 ? dark : cyan);
            }
            case 13 -> {
                g.fill(x + 3, line, x + Math.max(4, button.getWidth() / 3), line + 2, magenta);
                g.fill(r - Math.max(4, button.getWidth() / 3), line + 2, r - 3, line + 4, cyan);
            }
            case 14 -> {
                g.fill(x + 2, y + 4, r - 2, y + 5, dark);
                g.fill(x + 6, b - 5, r - 6, b - 4, cyan);
            }
            case 15 -> {
                g.fill(x + 2, y + 2, r - 2, y + 3, cyan);
                g.fill(x + 2, b - 3, r - 2, b - 2, cyan);
                g.fill(x + 2, y + 3, x + 3, b - 3, magenta);
                g.fill(r - 3, y + 3, r - 2, b - 3, magenta);
            }
            // Values from styleFor never reach this case, but a Pattern built elsewhere with any
            // other style does.
            default -> throw new IllegalStateException("Unrecognized menu glitch style");
        }
    }
}
