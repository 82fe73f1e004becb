// Stand-in for Minecraft's EntityAttribute (class_1320): an attribute with its default base value.
package net.minecraft;

public class class_1320 {
    public final String name;
    public final double defaultValue;

    public class_1320(String name, double defaultValue) { this.name = name; this.defaultValue = defaultValue; }
}
