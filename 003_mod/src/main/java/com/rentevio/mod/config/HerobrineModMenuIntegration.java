/*
 * Gives Mod Menu a settings screen that edits the shared HerobrineConfig instance in place. Each
 * toggle button flips its boolean straight away and relabels itself. Four text fields for numeric
 * settings are parsed into the config only when Done is pressed, which then saves and goes back to
 * the parent screen. Cancel goes back without parsing or saving, but toggles already flipped stay
 * changed in memory. The text next to each field is drawn separately in the render method at fixed
 * coordinates.
 */
package com.rentevio.mod.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class HerobrineModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<class_437> getModConfigScreenFactory() {
        // Mod Menu supplies the screen to go back to, and the constructor stores it as parent.
        return HerobrineConfigScreen::new;
    }

    public static class HerobrineConfigScreen extends class_437 {
        private final class_437 parent;
        /**
         * This is the instance returned by HerobrineConfig.get(), not a copy, so each toggle is
         * visible to the rest of the mod as soon as it is clicked.
         */
        private final HerobrineConfig cfg;
        /**
         * These are held as fields because applyAndSave reads them after init has finished. They
         * are built again each time init runs.
         */
        private class_342 intervalField;
        private class_342 chanceField;
        private class_342 hauntField;
        private class_342 distanceField;

        public HerobrineConfigScreen(class_437 parent) {
            super(class_2561.method_43471("herobrinemod.config.title"));
            this.parent = parent;
            this.cfg = HerobrineConfig.get();
        }

        @Override
        protected void method_25426() {
            // One centred column starting at y 60 holds five 260-wide toggles 24 apart, then a 32
            // gap, four 120-wide fields 26 apart, and a 36 gap before Done and Cancel. The
            // interval field therefore sits at 60 + 4×24 + 32 = 188, the base y the render method
            // assumes for its labels.
            int cx = this.field_22789 / 2;
            int y = 60;
            this.method_37063(class_4185.method_46430(toggleLabel("herobrinemod.config.encounters", cfg.enableRandomEncounters), b -> {
                cfg.enableRandomEncounters = !cfg.enableRandomEncounters;
                // The label is rebuilt from the new value, so the button text keeps matching the
                // config after every click.
                b.method_25355(toggleLabel("herobrinemod.config.encounters", cfg.enableRandomEncounters));
            }).method_46434(cx - 130, y, 260, 20).method_46431());
            y += 24;
            this.method_37063(class_4185.method_46430(toggleLabel("herobrinemod.config.jumpscares", cfg.enableJumpscares), b -> {
                cfg.enableJumpscares = !cfg.enableJumpscares;
                b.method_25355(toggleLabel("herobrinemod.config.jumpscares", cfg.enableJumpscares));
            }).method_46434(cx - 130, y, 260, 20).method_46431());
            y += 24;
            this.method_37063(class_4185.method_46430(toggleLabel("herobrinemod.config.temples", cfg.generateTemples), b -> {
                cfg.generateTemples = !cfg.generateTemples;
                b.method_25355(toggleLabel("herobrinemod.config.temples", cfg.generateTemples));
            }).method_46434(cx - 130, y, 260, 20).method_46431());
            y += 24;
            this.method_37063(class_4185.method_46430(toggleLabel("herobrinemod.config.day", cfg.spawnDuringDay), b -> {
                cfg.spawnDuringDay = !cfg.spawnDuringDay;
                b.method_25355(toggleLabel("herobrinemod.config.day", cfg.spawnDuringDay));
            }).method_46434(cx - 130, y, 260, 20).method_46431());
            y += 24;
            this.method_37063(class_4185.method_46430(toggleLabel("herobrinemod.config.book", cfg.dropCursedBook), b -> {
                cfg.dropCursedBook = !cfg.dropCursedBook;
                b.method_25355(toggleLabel("herobrinemod.config.book", cfg.dropCursedBook));
            }).method_46434(cx - 130, y, 260, 20).method_46431());
            y += 32;
            intervalField = new class_342(this.field_22793, cx - 60, y, 120, 20, class_2561.method_43471("herobrinemod.config.interval"));
            // Each field starts with the current value's string form. For example, the chance
            // shows as 0.35 and the interval as 240.
            intervalField.method_1852(String.valueOf(cfg.encounterIntervalSeconds));
            this.method_37063(intervalField);
            y += 26;
            chanceField = new class_342(this.field_22793, cx - 60, y, 120, 20, class_2561.method_43471("herobrinemod.config.chance"));
            chanceField.method_1852(String.valueOf(cfg.encounterChance));
            this.method_37063(chanceField);
            y += 26;
            hauntField = new class_342(this.field_22793, cx - 60, y, 120, 20, class_2561.method_43471("herobrinemod.config.haunt"));
            hauntField.method_1852(String.valueOf(cfg.hauntDurationSeconds));
            this.method_37063(hauntField);
            y += 26;
            distanceField = new class_342(this.field_22793, cx - 60, y, 120, 20, class_2561.method_43471("herobrinemod.config.distance"));
            distanceField.method_1852(String.valueOf(cfg.maxSpawnDistance));
            this.method_37063(distanceField);
            y += 36;
            this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.done").method_27692(class_124.field_1060), b -> {
                // The fields are parsed and saved before going back, so the file gets both the
                // toggle states and any field text that parsed.
                applyAndSave();
                this.field_22787.method_1507(parent);
            }).method_46434(cx - 130, y, 125, 20).method_46431());
            // Toggles already applied to the shared config are not undone. They reach the file the
            // next time anything calls save().
            this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.cancel"), b -> this.field_22787.method_1507(parent))
                .method_46434(cx + 5, y, 125, 20).method_46431());
        }

        private class_2561 toggleLabel(String key, boolean value) {
            // Gives the translated key text, then ": ", then the translated on or off word, with a
            // different style for each state.
            return class_2561.method_43471(key).method_27693(": ").method_10852(value ? class_2561.method_43471("options.on").method_27692(class_124.field_1060) : class_2561.method_43471("options.off").method_27692(class_124.field_1061));
        }

        private void applyAndSave() {
            // Each field is parsed on its own, so one bad entry keeps its old value without
            // blocking the rest. For example, interval "abc" with chance "0.5" keeps the old
            // interval and stores 0.5.
            try { cfg.encounterIntervalSeconds = Integer.parseInt(intervalField.method_1882()); } catch (Exception ignored) {}
            try { cfg.encounterChance = Double.parseDouble(chanceField.method_1882()); } catch (Exception ignored) {}
            try { cfg.hauntDurationSeconds = Integer.parseInt(hauntField.method_1882()); } catch (Exception ignored) {}
            try { cfg.maxSpawnDistance = Integer.parseInt(distanceField.method_1882()); } catch (Exception ignored) {}
            // The save happens even when every parse fails, so toggle changes are still written.
            HerobrineConfig.save();
        }

        /**
         * Labels use a fixed base y of 188, the first field's row, and step by 26, like the fields,
         * ending left of the fields (which start 60 left of the centre). They are not derived
         * from the layout in the init method, so changing row positions there means updating these
         * offsets by hand.
         */
        @Override
        public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
            super.method_25394(context, mouseX, mouseY, delta);
            // The title is drawn after the superclass render call so it is painted over what that
            // call draws.
            context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFF);
            int labelX = this.field_22789 / 2 - 280;
            int labelY = 188;
            // labelX + 70 is the centre minus 210, which places the text 150 pixels left of the
            // fields' left edge. The +6 lowers the text inside each 20-high row.
            context.method_27535(this.field_22793, class_2561.method_43471("herobrinemod.config.interval"), labelX + 70, labelY + 6, 0xA0A0A0);
            context.method_27535(this.field_22793, class_2561.method_43471("herobrinemod.config.chance"), labelX + 70, labelY + 32, 0xA0A0A0);
            context.method_27535(this.field_22793, class_2561.method_43471("herobrinemod.config.haunt"), labelX + 70, labelY + 58, 0xA0A0A0);
            context.method_27535(this.field_22793, class_2561.method_43471("herobrinemod.config.distance"), labelX + 70, labelY + 84, 0xA0A0A0);
        }
    }
}
