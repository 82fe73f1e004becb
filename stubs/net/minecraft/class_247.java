// Stand-in for Minecraft's BooleanBiFunction (class_247): how two shapes combine (AND = overlap).
package net.minecraft;

public interface class_247 {
    class_247 field_16896 = (a, b) -> a && b;

    boolean apply(boolean a, boolean b);
}
