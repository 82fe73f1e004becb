// Stand-in for Minecraft's ItemGroups (class_7706): the creative tab key the mod adds to.
package net.minecraft;

public class class_7706 {
    public static final class_5321<?> field_40195 = class_5321.method_29179(class_5321.ofRegistry("item_group"), class_2960.method_60655("minecraft", "building_blocks"));
}
