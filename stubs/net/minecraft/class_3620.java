// Stand-in for Minecraft's MapColor (class_3620): the colours of the blocks.
package net.minecraft;

public class class_3620 {
    public static final class_3620 field_16009 = new class_3620(0x191919);
    public static final class_3620 field_16024 = new class_3620(0);
    public static final class_3620 STONE = new class_3620(0x707070);
    public final int color;

    public class_3620(int color) { this.color = color; }
}
