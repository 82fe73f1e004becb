// Stand-in for Minecraft's HungerManager (class_1702): food and saturation levels.
package net.minecraft;

public class class_1702 {
    public int foodLevel = 20;
    public float saturation = 5;

    public void method_7580(int level) { foodLevel = level; }
    public void method_7581(float level) { saturation = level; }
}
