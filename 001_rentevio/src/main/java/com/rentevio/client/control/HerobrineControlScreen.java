/*
 * A client-side screen that shows a server-provided brain snapshot across seven tabs and, for
 * players allowed to manage it, edits a BrainSettings value and sends requests back through
 * ClientBrainControls. A snapshot arrives through accept, which keeps both it and an editable copy
 * of its settings. init builds the tab row plus the buttons for the current tab from those fields.
 * Each button click builds a new BrainSettings, stores it, sends it and rebuilds the widgets. tick
 * polls for status, and extractRenderState draws the read-only panels for the current tab every
 * frame straight from the stored snapshot and from ClientBrainControls.developer().
 */
package com.rentevio.client.control;

import com.rentevio.learning.BrainSettings;
import com.rentevio.network.BrainRequest;
import com.rentevio.network.BrainSnapshot;
import com.rentevio.network.DeveloperSnapshot;

import java.util.Locale;
import java.util.Objects;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class HerobrineControlScreen extends Screen
{
    /**
     * The array index is the tab id that every numeric tab check in this class relies on, so
     * reordering entries changes which panel each check draws.
     */
    private static final String[] TABS = {"Overview", "Controls", "Abilities", "Memory", "Developer", "Paranoia", "Habits"};
    /**
     * Ascending choices cycled by next(); for example 120 advances to 180, and 1800 wraps back to
     * 30.
     */
    private static final int[] COOLDOWNS = {30, 60, 120, 180, 300, 600, 1800};
    /**
     * Cycled the same way; a current value not in the list, such as 90, advances to the next
     * larger entry, 120.
     */
    private static final int[] WARMUPS = {30, 60, 120, 300, 600, 1800};
    private final Screen parent;
    /**
     * Stays null until the first status arrives; every panel and button checks for that.
     */
    private BrainSnapshot snapshot;
    /**
     * Local working copy that may be ahead of snapshot.settings() until the server answers an
     * UPDATE.
     */
    private BrainSettings settings;
    private int tab;
    private int ticks;
    private int left;
    private int span;
    /**
     * Null means no developer data has been seen yet, so the first non-null glow value always
     * counts as a change.
     */
    private Boolean lastGlow;

    public HerobrineControlScreen(final Screen parent, final BrainSnapshot snapshot)
    {
        super(Component.literal("Herobrine control center"));
        this.parent = parent;
        this.snapshot = snapshot;
        this.settings = snapshot == null ? BrainSettings.DEFAULT : snapshot.settings();
    }

    public boolean developerTab()
    {
        // Tabs 4, 5 and 6 (Developer, Paranoia, Habits) are the ones drawn from developer data.
        return this.tab == 4 || this.tab == 5 || this.tab == 6;
    }

    public void refreshDeveloper()
    {
        final DeveloperSnapshot data = ClientBrainControls.developer();
        // Rebuilds only when glow changes, and only on tab 4, because only that tab's button label
        // shows it.
        if (data != null && !Objects.equals(this.lastGlow, data.glow()))
        {
            this.lastGlow = data.glow();
            if (this.tab == 4)
            {
                this.rebuildWidgets();
            }
        }
    }

    public BrainSnapshot snapshot()
    {
        return this.snapshot;
    }

    public void accept(final BrainSnapshot next)
    {
        // Labels and active flags depend only on settings and manage rights, so a snapshot that
        // changes only status text or statistics skips the rebuild; rendering reads the new
        // snapshot each frame anyway.
        final boolean rebuild = this.snapshot == null || !this.settings.equals(next.settings()) || this.snapshot.canManage() != next.canManage();
        this.snapshot = next;
        this.settings = next.settings();
        // font is still null before the screen has been set up; skipping the rebuild then is
        // harmless because init reads the stored fields when the screen opens.
        if (rebuild && this.font != null)
        {
            this.rebuildWidgets();
        }
    }

    @Override
    protected void init()
    {
        // Width is capped at 560 with a 12-pixel margin on each side; a 300-wide window gives span
        // 276 and left 12.
        this.span = Math.min(560, this.width - 24);
        this.left = (this.width - this.span) / 2;
        // With span 560 each tab gets (560 - 16) / 7 = 77 pixels, and the button is 3 pixels
        // narrower to leave a gap.
        final int tabWidth = (this.span - 16) / TABS.length;
        for (int i = 0; i < TABS.length; i++)
        {
            final int target = i;
            final Button button = this.addRenderableWidget(Button.builder(Component.literal(TABS[i]), b ->
            {
                this.tab = target;
                this.rebuildWidgets();
            }).bounds(this.left + 8 + i * tabWidth, 42, tabWidth - 3, 20).build());
            // The open tab's button is disabled so it reads as selected.
            button.active = i != this.tab;
        }
        this.addRenderableWidget(Button.builder(Component.literal("Done"), b -> this.onClose())
            .bounds(this.width / 2 - 50, this.height - 32, 100, 20).build());
        if (this.tab == 1)
        {
            this.control(0, "Learning: " + on(this.settings.learning()), "Train from your actions. Turning this off freezes the model.");
            this.control(1, "Encounters: " + on(this.settings.encounters()), "Pause all directed encounters immediately.");
            this.control(2, "First appearance: " + on(this.settings.autoSpawn()), "Allow the first Herobrine to appear automatically. Never creates a duplicate.");
            this.control(3, "Adaptive sequences: " + on(this.settings.adaptive()), "Use learned forecasts to compose new sequences of enabled abilities.");
            // Intensity 1 to 3 indexes this label array at intensity - 1, so any value outside
            // that range cannot be shown.
            this.control(4, "Intensity: " + new String[]{"Low", "Normal", "High"}[this.settings.intensity() - 1], "Controls encounter distance and sequence length. Block alterations have their own ability switch.");
            this.control(5, "Cooldown: " + this.settings.cooldownSeconds() + "s", "Minimum time between encounters; click to cycle.");
            this.control(6, "Warm-up: " + this.settings.warmupSeconds() + "s", "Initial observation time before automatic encounters; click to cycle.");
            this.actionButton(7, "Default settings", () -> this.update(BrainSettings.DEFAULT), true, "Restore default settings without deleting learned memories.");
        }
        else if (this.tab == 2)
        {
            final String[] names = {"Watching", "Stalking", "Relocating", "Footsteps", "Knocking", "Whispers", "Predictive ambush",
                "Door interaction", "Block alterations", "Distant silhouette", "Mining sounds", "Door sounds", "Placement sounds", "Cave torches", "Crafting tables", "Unfinished bridges", "Mimic houses"};
            for (int i = 0; i < names.length; i++)
            {
                // Ability i is bit i of the abilities mask, covering bits 0 to 16. XOR flips only
                // that bit: mask 0b101 with i = 2 becomes 0b001.
                final int bit = 1 << i;
                this.actionButton(i, names[i] + ": " + on((this.settings.abilities() & bit) != 0),
                    () -> this.update(new BrainSettings(this.settings.learning(), this.settings.encounters(), this.settings.autoSpawn(),
                        this.settings.adaptive(), this.settings.intensity(), this.settings.cooldownSeconds(), this.settings.warmupSeconds(),
                        this.settings.abilities() ^ bit)), true, i == 8 ? "Changes up to three stone, cobblestone, stone-brick, dirt or oak-plank blocks at a selected site. Respects mobGriefing. Changes persist." : i == 7 ? "Opens/closes nearby wooden doors. Respects mobGriefing." : "Allow this ability in prebuilt and adaptive encounters.");
            }
            // The slots set grid positions, not insertion order. In three columns, slot 17 sits
            // after Mimic houses (slot 16) on row 5, and slots 18 and 19 fill columns 0 and 1 of
            // row 6.
            this.actionButton(17, "Preview encounter", () -> this.send(BrainRequest.PREVIEW), true, "Try an encounter now at a safe loaded location, without waiting for warm-up.");
            this.actionButton(19, "Preview silhouette", () -> this.send(BrainRequest.PREVIEW_SILHOUETTE), true, "Try the distant encounter in loaded terrain. After 20 sightings it holds your gaze; always times out after 5–15 seconds.");
            this.actionButton(18, "Dismiss encounter", () -> this.send(BrainRequest.DISMISS), true, "Hide the active Herobrine and wait for the next cooldown. Does not delete his identity.");
        }
        else if (this.tab == 6)
        {
            this.actionButton(0, "Dreams: " + on(this.settings.dreamsEnabled()), () -> this.update(this.settings.withDreams(!this.settings.dreamsEnabled())), true, "Occasional familiar-room dreams after repeated sleeping. The exit, timeout and /herobrine wake return you with your inventory.");
        }
        else if (this.tab == 4)
        {
            // Toggling the HUD is purely local: no request is sent, and the rebuild only refreshes
            // this label.
            this.actionButton(0, "Developer HUD: " + on(ClientBrainControls.developerHud()), () ->
            {
                ClientBrainControls.toggleDeveloperHud();
                this.rebuildWidgets();
            }, true, "Live model statistics, activations and weight heatmap. Local to this session.");
            final DeveloperSnapshot debug = ClientBrainControls.developer();
            // Shows "..." until developer data arrives; refreshDeveloper rebuilds the button once
            // a glow value is known.
            this.actionButton(1, "Herobrine brighter: " + (debug == null ? "..." : on(debug.glow())), () -> this.send(BrainRequest.TOGGLE_GLOW), true, "World setting: a glowing outline, visible through walls to all tracking players.");
        }
        else if (this.tab == 3)
        {
            // Keeps the reset row above the status text and the Done button on short windows.
            final int y = Math.min(172, this.height - 76);
            final Button mine = Button.builder(Component.literal("Reset my learning"), b -> this.confirm(false)).bounds(this.left + 12, y, (this.span - 32) / 2, 20).build();
            // Resetting your own profile needs only a connection, while resetting everyone's needs
            // manage rights.
            mine.active = this.snapshot != null;
            this.addRenderableWidget(mine);
            final Button all = Button.builder(Component.literal("Reset all learning"), b -> this.confirm(true)).bounds(this.left + 20 + (this.span - 32) / 2, y, (this.span - 32) / 2, 20).build();
            all.active = this.manager();
            this.addRenderableWidget(all);
        }
    }

    private void control(final int id, final String label, final String tooltip)
    {
        // The id doubles as the field index for change, so control ids 0 to 6 must match change's
        // field numbers.
        this.actionButton(id, label, () -> this.change(id), true, tooltip);
    }

    /**
     * Lays buttons out on a grid by slot. The Abilities tab uses three columns of 16-pixel buttons
     * every 17 pixels from y 68, and other tabs use two columns of 20-pixel buttons every 25
     * pixels from y 76. With span 560 and two columns, each column is 264 wide, so slot 5 lands at
     * left + 284, y 126.
     */
    private void actionButton(final int slot, final String label, final Runnable action, final boolean admin, final String tip)
    {
        final int columns = this.tab == 2 ? 3 : 2;
        final int columnWidth = (this.span - 24 - 8 * (columns - 1)) / columns;
        final Button button = Button.builder(Component.literal(label), b -> action.run())
            .bounds(this.left + 12 + slot % columns * (columnWidth + 8), (this.tab == 2 ? 68 : 76) + slot / columns * (this.tab == 2 ? 17 : 25), columnWidth, this.tab == 2 ? 16 : 20)
            .tooltip(Tooltip.create(Component.literal(tip))).build();
        // Requires a snapshot, plus manage rights when admin is set.
        button.active = this.snapshot != null && (!admin || this.manager());
        this.addRenderableWidget(button);
    }

    private void change(final int field)
    {
        // Only the selected field flips or advances; every other value is copied unchanged,
        // including the abilities mask.
        this.update(new BrainSettings(field == 0 ? !this.settings.learning() : this.settings.learning(),
            field == 1 ? !this.settings.encounters() : this.settings.encounters(),
            field == 2 ? !this.settings.autoSpawn() : this.settings.autoSpawn(),
            field == 3 ? !this.settings.adaptive() : this.settings.adaptive(),
            field == 4 ? this.settings.intensity() % 3 + 1 : this.settings.intensity(),
            field == 5 ? next(COOLDOWNS, this.settings.cooldownSeconds()) : this.settings.cooldownSeconds(),
            field == 6 ? next(WARMUPS, this.settings.warmupSeconds()) : this.settings.warmupSeconds(), this.settings.abilities()));
    }

    private static int next(final int[] choices, final int current)
    {
        // Returns the first choice larger than current, or wraps to the first entry when none is
        // larger; this relies on the array being ascending.
        for (final int value : choices)
        {
            if (value > current)
            {
                return value;
            }
        }
        return choices[0];
    }

    private static String on(final boolean enabled)
    {
        return enabled ? "ON" : "OFF";
    }

    private boolean manager()
    {
        return this.snapshot != null && this.snapshot.canManage();
    }

    private void update(final BrainSettings value)
    {
        // Assigned before send so the UPDATE request carries the new value, then rebuilt so labels
        // match it before the server replies.
        this.settings = value;
        this.send(BrainRequest.UPDATE);
        this.rebuildWidgets();
    }

    private void send(final int action)
    {
        // Every request, even STATUS or DISMISS, carries the current local settings alongside the
        // action code.
        ClientBrainControls.send(action, this.settings);
    }

    private void confirm(final boolean all)
    {
        this.minecraft.gui.setScreen(new ConfirmScreen(confirmed ->
        {
            // Returns to this same instance before sending, so the open tab and settings are kept
            // whichever way the dialog is answered. The reset is sent only on confirmation.
            this.minecraft.gui.setScreen(this);
            if (confirmed)
            {
                this.send(all ? BrainRequest.RESET_ALL : BrainRequest.RESET_MINE);
            }
        }, Component.literal(all ? "Reset every player's learning?" : "Reset your learned profile?"),
            Component.literal("Small: deletes your weights and data. World/Shared: clears local context only; use Herobrine Worlds for a model reset. Herobrine's identity stays unchanged.")));
    }

    @Override
    public void tick()
    {
        // Poll the server for a fresh snapshot every 40 ticks
        if (++this.ticks % 40 == 0 && this.tab != 4 && !ClientBrainControls.developerHud())
        {
            // Because of the pre-increment, the first poll goes out on the 40th tick after
            // opening, not immediately. The poll is skipped entirely while on tab 4 or while the
            // developer HUD is on.
            this.send(BrainRequest.STATUS);
        }
    }

    @Override
    public boolean isPauseScreen()
    {
        // Returning false keeps the game running behind the screen.
        return false;
    }

    @Override
    public void onClose()
    {
        // Returns to the screen that opened this one instead of closing to the game.
        this.minecraft.gui.setScreen(this.parent);
    }

    @Override
    public void extractRenderState(final GuiGraphicsExtractor g, final int mouseX, final int mouseY, final float partialTick)
    {
        // Background panel and accent bar in ARGB. They are drawn before super.extractRenderState
        // at the end, so the widgets appear on top.
        g.fill(this.left, 8, this.left + this.span, this.height - 8, 0xf0141920);
        g.fill(this.left, 8, this.left + this.span, 10, 0xffd5b472);
        g.text(this.font, "HEROBRINE", this.left + 12, 19, 0xfff1e5cb);
        final String role = this.snapshot == null ? "Connecting..." : this.manager() ? "World controls" : "View only / operator settings";
        g.text(this.font, this.font.plainSubstrByWidth(role, this.span / 2), this.left + this.span / 2, 20, 0xff91acae);
        if (this.tab == 0)
        {
            this.overview(g);
        }
        if (this.tab == 6)
        {
            this.habits(g);
        }
        if (this.tab == 3)
        {
            this.memory(g);
        }
        if (this.tab == 5)
        {
            final DeveloperSnapshot debug = ClientBrainControls.developer();
            if (!this.manager())
            {
                g.text(this.font, "Director diagnostics require owner/operator access.", this.left + 12, 80, 0xffd5b472);
            }
            else if (debug != null)
            {
                final String[] labels = {"Tension estimate", "Seconds since event", "Safety estimate", "Blocks from home*",
                    "Underground depth", "Health fraction", "Recent sightings", "Seconds since sleep*", "Area familiarity",
                    "Remembered places", "Route segments", "Silhouette encounters", "Holds your gaze"};
                // The thirteen labels read activations 85 to 97, so the array must hold at least
                // 98 entries.
                final float[] values = debug.activations();
                final int half = (this.span - 32) / 2;
                for (int i = 0; i < labels.length; i++)
                {
                    // Locale.ROOT keeps a dot as the decimal separator whatever the player's
                    // locale, so 0.5 shows as "0.50".
                    g.text(this.font, this.font.plainSubstrByWidth(labels[i] + ": " + String.format(Locale.ROOT, "%.2f", values[85 + i]), half),
                        this.left + 12 + (i % 2) * (half + 8), 76 + (i / 2) * 15, 0xffdae4e5);
                }
                g.text(this.font, "* Until known: home = 512; sleep = active session history.", this.left + 12, 182, 0xff91acae);
            }
        }
        if (this.tab == 4)
        {
            if (this.manager())
            {
                // Both the draw and the text below are gated on manage rights, matching the
                // disabled state of the buttons on this tab.
                DeveloperView.draw(g, this.font, ClientBrainControls.developer(), this.left + 12, 103, this.span - 24, mouseX, mouseY, true);
            }
            else
            {
                g.text(this.font, "Developer diagnostics require owner/operator access.", this.left + 12, 110, 0xffd5b472);
            }
        }
        // Before any snapshot, a connection hint stands in for the server's status line.
        final String status = this.snapshot == null ? "Join a world with Herobrine installed to connect." : this.snapshot.status();
        g.text(this.font, this.font.plainSubstrByWidth(status, this.span - 24), this.left + 12, this.height - 48, 0xffacb9c4);
        super.extractRenderState(g, mouseX, mouseY, partialTick);
    }

    private void habits(final GuiGraphicsExtractor g)
    {
        final DeveloperSnapshot data = ClientBrainControls.developer();
        if (!this.manager())
        {
            g.text(this.font, "Habit diagnostics require owner/operator access.", this.left + 12, 112, 0xffd5b472);
            return;
        }
        if (data == null)
        {
            g.text(this.font, "Waiting for world memory...", this.left + 12, 112, 0xffd5b472);
            return;
        }
        final String[] labels = {"Look-backs", "Torches placed", "Tall walls", "Iron doors", "Boat seconds", "Night sleeps",
            "Cave hiding", "Ore responses", "Escape routes", "Abandoned days", "Imitation stage", "Copied home blocks",
            "Dream visits", "Dream danger", "In a dream", "Last ore age", "Same-bed sleeps"};
        // The seventeen habit labels read activations 98 to 114 and show them rounded to whole
        // numbers, in two columns on 10-pixel rows.
        final float[] values = data.activations();
        final int half = (this.span - 32) / 2;
        for (int i = 0; i < labels.length; i++)
        {
            g.text(this.font, this.font.plainSubstrByWidth(labels[i] + ": " + Math.round(values[98 + i]), half),
                this.left + 12 + (i % 2) * (half + 8), 107 + (i / 2) * 10, 0xffdae4e5);
        }
    }

    private void overview(final GuiGraphicsExtractor g)
    {
        if (this.snapshot == null)
        {
            g.text(this.font, "Waiting for server status...", this.left + 12, 80, 0xffd2d9df);
            return;
        }
        // 30 samples is the same threshold memory() uses to switch from "warming up" to real
        // forecasts.
        this.line(g, 0, "Learning", on(this.settings.learning()) + "  /  " + (this.snapshot.samples() < 30L ? "Warming up" : "Adapting"));
        this.line(g, 1, "Observations learned", Long.toString(this.snapshot.samples()));
        // Error is meaningless with zero samples, so a placeholder is shown instead of a number.
        this.line(g, 2, "Prediction error", this.snapshot.samples() == 0L ? "Not trained yet" : String.format(Locale.ROOT, "%.4f", this.snapshot.error()));
        this.line(g, 3, "Holding", this.snapshot.held());
        this.line(g, 4, "Activity", this.snapshot.activity());
        // Shelter is a fraction scaled to percent: 0.42 shows as 42%.
        this.line(g, 5, "Shelter estimate", Math.round(this.snapshot.shelter() * 100.0F) + "%  (nearby structure clues)");
    }

    private void line(final GuiGraphicsExtractor g, final int row, final String label, final String value)
    {
        // Rows sit 16 pixels apart from y 78; values start at left + 164 and are truncated to span
        // - 176 pixels so they stay inside the panel.
        final int y = 78 + row * 16;
        g.text(this.font, label, this.left + 12, y, 0xff8dabb0);
        g.text(this.font, this.font.plainSubstrByWidth(value, this.span - 176), this.left + 164, y, 0xffedf1f2);
    }

    private void memory(final GuiGraphicsExtractor g)
    {
        g.text(this.font, "Next-activity forecasts / your profile", this.left + 12, 76, 0xffd5b472);
        if (this.snapshot == null)
        {
            return;
        }
        final String[] labels = {"Attack", "Build", "Mine", "Move", "Shelter", "Weapon held", "Low health", "Use item"};
        // Predictions 0 to 7 line up with the eight labels in order.
        final float[] predictions = this.snapshot.predictions();
        final int half = (this.span - 32) / 2;
        for (int i = 0; i < labels.length; i++)
        {
            final int x = this.left + 12 + i % 2 * (half + 8);
            final int y = 94 + i / 2 * 16;
            final String text = labels[i] + ": " + (this.snapshot.samples() < 30L ? "warming up" : Math.round(predictions[i] * 100.0F) + "%");
            g.text(this.font, text, x, y, 0xffdae4e5);
            // The track is at least 10 pixels wide. With half 264 it is 254, so a prediction of
            // 0.5 fills (int) 127 pixels, truncating any fraction.
            final int barWidth = Math.max(10, half - 10);
            g.fill(x, y + 10, x + barWidth, y + 12, 0xff28353e);
            if (this.snapshot.samples() >= 30L)
            {
                g.fill(x, y + 10, x + (int) (barWidth * predictions[i]), y + 12, 0xff74b8b1);
            }
        }
    }
}
