// Stand-in for Minecraft's Enchantments (class_1893): the enchantment key the mod names (quick charge).
package net.minecraft;

public class class_1893 {
    public static final class_5321<class_1887> field_9098 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60655("minecraft", "quick_charge"));
}
