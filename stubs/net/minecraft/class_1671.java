// Stand-in for Minecraft's FireworkRocketEntity (class_1671).
package net.minecraft;

public class class_1671 extends class_1676 {
    public class_1671(class_1299<?> type, class_1937 world) { super(type, world); }
}
