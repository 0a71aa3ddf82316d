// Stand-in for Minecraft's HungerManager (intermediary class_1702): food level, saturation and exhaustion; not the game.
package net.minecraft;

public class class_1702 {
    private int foodLevel = 20;
    private float saturation = 5.0f, exhaustion;

    public int method_7586() { return foodLevel; }
    public void method_7580(int level) { foodLevel = level; }
    public float method_7589() { return saturation; }
    public void method_7581(float s) { saturation = s; }
    public void method_7585(int food, float saturation) {
        foodLevel = Math.max(0, Math.min(20, foodLevel + food));
        this.saturation = Math.max(0, Math.min(foodLevel, this.saturation + saturation));
    }
    /**
     * Nothing here turns exhaustion into lost saturation or food, as the game's hunger update
     * does.
     */
    public void method_7583(float amount) { exhaustion = Math.min(exhaustion + amount, 40.0f); }
    public float exhaustion() { return exhaustion; }
}
