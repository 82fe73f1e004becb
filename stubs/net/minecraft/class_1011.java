// Stand-in for Minecraft's NativeImage (class_1011): ARGB pixels in memory.
package net.minecraft;

public class class_1011 {
    private final int width;
    private final int[] pixels;

    public class_1011(int width, int height, boolean useStb) {
        this.width = width;
        this.pixels = new int[width * height];
    }

    public int method_4307() { return width; }

    /**
     * Unlike NativeImage, which throws for coordinates outside the image, this stub does no bounds
     * check.
     */
    public void method_61941(int x, int y, int argb) { pixels[y * width + x] = argb; }

    public int method_61940(int x, int y) { return pixels[y * width + x]; }
}
