// Stand-in for Minecraft's Mouse (class_312): the cursor deltas its look update reads (target of MouseLookMixin).
package net.minecraft;

public class class_312 {
    private double field_1789, field_1787;
}
