// Stand-in for Minecraft's Registries (class_7923): the static block, item and sound event registries.
package net.minecraft;

public class class_7923 {
    public static final class_2378<class_2248> field_41175 = new class_2378<>(class_7924.field_41254);
    public static final class_2378<class_1792> ITEM = new class_2378<>(class_5321.ofRegistry("item"));
    public static final class_2378<class_3414> field_41172 = new class_2378<>(class_5321.ofRegistry("sound_event"));
}
