// Stand-in for Minecraft's FoodData: a player's hunger and saturation.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private final float saturationLevel = 5.0F;

    public int getFoodLevel() { return foodLevel; }

    public void setFoodLevel(int level) { foodLevel = Math.clamp(level, 0, 20); }

    public float getSaturationLevel() { return saturationLevel; }

}
