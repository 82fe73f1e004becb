// Stand-in for Minecraft's Mannequin entity (class_11891): a player-like entity; its profile is a component.
package net.minecraft;

public class class_11891 extends class_11890 {
    public class_11891(class_1299<?> type, class_1937 world) { super(type, world); }
}
