// Stand-in for Minecraft's Particle (class_703): scaling does nothing (no rendering).
package net.minecraft;

public class class_703 {
    public class_703 method_3087(float scale) { return this; }
}
