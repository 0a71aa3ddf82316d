/*
 * Turns an eight-value prediction and a sample count into an ordered list of abilities that the
 * settings allow. With adaptive settings and at least 30 samples, it draws a weighted random
 * sequence that never repeats an ability back to back. Otherwise it picks a fixed two-step recipe
 * by thresholds. Ambient abilities get a fixed weight of 0.30, and the others are weighted from
 * the prediction.
 */
package com.rentevio.learning;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/** Small, explainable planner that maps neural predictions to legal actions. */
public record EncounterPlan(String name, List<Ability> steps) {
    /**
     * Order matters. ambient() and trace() compare ordinals, and create's weight array is indexed
     * by ordinal for the first nine entries, WATCH through ALTER_BLOCKS.
     */
    public enum Ability {
        WATCH, STALK, RELOCATE, FOOTSTEPS, KNOCK, WHISPER, AMBUSH, DOOR, ALTER_BLOCKS,
        SILHOUETTE, MINING_SOUND, DOOR_SOUND, PLACE_SOUND, TORCH_TRACE,
        WORKBENCH_TRACE, BRIDGE_TRACE, HOUSE_TRACE;

        public boolean ambient() { return ordinal() >= SILHOUETTE.ordinal(); }
        public boolean trace() { return ordinal() >= TORCH_TRACE.ordinal(); }
    }

    /**
     * Stores an unmodifiable copy. List.copyOf throws on null elements.
     */
    public EncounterPlan { steps = List.copyOf(steps); }

    private static double weight(double[] weights, Ability ability) {
        return ability.ambient() ? 0.30 : weights[ability.ordinal()];
    }

    public static EncounterPlan create(double[] prediction, long samples, BrainSettings settings, Random random) {
        if (prediction.length != NeuralModel.OUTPUTS) throw new IllegalArgumentException("Expected eight predictions");
        // Confidence rises linearly and reaches 1 at 120 samples. Example: 60 samples gives 0.5.
        // Only prediction indexes 0, 1, 3 and 4 are read.
        double confidence = Math.min(1.0, samples / 120.0);
        double combat = NeuralModel.unit(prediction[0]) * confidence;
        double building = NeuralModel.unit(prediction[1]) * confidence;
        double movement = NeuralModel.unit(prediction[3]) * confidence;
        double shelter = NeuralModel.unit(prediction[4]) * confidence;
        if (settings.adaptive() && samples >= 30) {
            double[] weights = {1.2 + combat, .4 + movement * 2, .4 + combat * 2, .7 + movement,
                    .15 + shelter * 2 + building, .6 + shelter, .3 + movement * 2, .2 + shelter + building, .2 + building};
            List<Ability> sequence = new ArrayList<>();
            // Plans 2 to intensity + 3 steps. nextInt needs intensity + 2 to be positive.
            int count = 2 + random.nextInt(settings.intensity() + 2);
            Ability last = null;
            for (int step = 0; step < count; step++) {
                double sum = 0;
                for (Ability ability : Ability.values()) {
                    if (settings.allows(ability) && ability != last) sum += weight(weights, ability);
                }
                // The sum is zero when no allowed ability other than the last one remains. The
                // loop then stops early, possibly with fewer steps or none.
                if (sum == 0) break;
                // Roulette selection: subtract each candidate's weight until the remainder reaches
                // zero. Example: with weights 1.2 and 0.4 and a draw of 1.5, the first leaves 0.3
                // and the second picks.
                double choice = random.nextDouble() * sum;
                for (Ability ability : Ability.values()) {
                    if (!settings.allows(ability) || ability == last) continue;
                    choice -= weight(weights, ability);
                    if (choice <= 0) { sequence.add(ability); last = ability; break; }
                }
            }
            return new EncounterPlan("Adaptive sequence", sequence);
        }
        // Thresholds are checked in order, so shelter or building above 0.4 wins over combat, and
        // combat wins over movement.
        List<Ability> recipe = shelter > .4 || building > .4 ? List.of(Ability.KNOCK, Ability.WATCH)
                : combat > .4 ? List.of(Ability.WATCH, Ability.RELOCATE)
                : movement > .4 ? List.of(Ability.STALK, Ability.FOOTSTEPS)
                : List.of(Ability.WATCH, Ability.FOOTSTEPS);
        List<Ability> enabled = recipe.stream().filter(settings::allows).toList();
        // If no recipe step is allowed, falls back to the first allowed ability in enum order.
        // With nothing allowed, the plan is empty.
        if (enabled.isEmpty()) enabled = Arrays.stream(Ability.values()).filter(settings::allows).limit(1).toList();
        return new EncounterPlan("Classic encounter", enabled);
    }
}
