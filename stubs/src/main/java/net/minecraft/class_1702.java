/*
 * Stand-in for Minecraft 1.21.1's net.minecraft.entity.player.HungerManager (intermediary
 * class_1702): food level, saturation and exhaustion. Exhaustion spends saturation, then food;
 * with food at 18 or more, a hurt player heals 1 every 80 ticks at the cost of exhaustion.
 */
package net.minecraft;

public class class_1702 {
    private int foodLevel = 20;
    private float saturation = 5.0F;
    private float exhaustion;
    private int regenTimer;

    /** add(int food, float saturationModifier) */
    public void method_7585(int food, float saturationModifier) {
        foodLevel = Math.max(0, Math.min(20, foodLevel + food));
        saturation = Math.min(foodLevel, saturation + food * saturationModifier * 2.0F);
    }

    /** getFoodLevel() */
    public int method_7586() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = Math.max(0, Math.min(20, foodLevel));
    }

    public void addExhaustion(float amount) {
        exhaustion = Math.min(40.0F, exhaustion + amount);
    }

    public void update(class_1657 player) {
        if (exhaustion > 4.0F) {
            exhaustion -= 4.0F;
            if (saturation > 0.0F) {
                saturation = Math.max(0.0F, saturation - 1.0F);
            } else {
                foodLevel = Math.max(0, foodLevel - 1);
            }
        }
        if (foodLevel >= 18 && player.method_6032() > 0.0F && player.method_6032() < player.method_6063()) {
            if (++regenTimer >= 80) {
                player.method_6025(1.0F);
                addExhaustion(6.0F);
                regenTimer = 0;
            }
        } else {
            regenTimer = 0;
        }
    }
}
