// Stand-in for Minecraft's EntityModel (class_583): its root part; posing from a state does nothing.
package net.minecraft;

public class class_583<S extends class_10017> {
    private final class_630 root = new class_630();

    public void method_2819(S state) {}

    public class_630 method_63512() { return root; }
}
