// Stand-in for Minecraft's MathHelper (class_3532).
package net.minecraft;

public class class_3532 {
    public static float method_15363(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    /**
     * Exact Math.sin, unlike MathHelper, which reads a lookup table.
     */
    public static float method_15374(float r) { return (float) Math.sin(r); }
    public static float method_15362(float r) { return (float) Math.cos(r); }
    public static int method_15357(double v) { return (int) Math.floor(v); }
    public static double method_16436(double d, double a, double b) { return a + d * (b - a); }

    public static float method_15393(float deg) {
        float f = deg % 360f;
        if (f >= 180f) f -= 360f;
        if (f < -180f) f += 360f;
        return f;
    }
}
