// Stand-in for Minecraft's Instruments (class_7445): the goat horn instrument the mod names.
package net.minecraft;

public class class_7445 {
    public static final class_5321<?> field_39127 = class_5321.method_29179(class_5321.ofRegistry("instrument"), class_2960.method_60655("minecraft", "ponder_goat_horn"));
}
