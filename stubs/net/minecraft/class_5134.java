// Stand-in for Minecraft's EntityAttributes (class_5134): movement speed and scale.
package net.minecraft;

public class class_5134 {
    public static final class_6880<class_1320> field_23719 = new class_6880.class_6883<>(null, new class_1320("movement_speed", 0.1));
    public static final class_6880<class_1320> field_47760 = new class_6880.class_6883<>(null, new class_1320("scale", 1.0));
}
