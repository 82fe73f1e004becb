// Stand-in for Minecraft's WorldBorder (class_2784): a square centred on (centerX, centerZ).
package net.minecraft;

public class class_2784 {
    public double centerX, centerZ, size = 59999968;


    public double method_11963() { return centerX + size / 2; }
    public double method_11976() { return centerX - size / 2; }
    public double method_11958() { return centerZ - size / 2; }
    public double method_11977() { return centerZ + size / 2; }
}
