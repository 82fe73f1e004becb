// Stand-in for Minecraft's Formatting (class_124): the colours the mod uses, with their § code and RGB.
package net.minecraft;

public enum class_124 {
    field_1060('a', 0x55FF55), field_1061('c', 0xFF5555), field_1068('f', 0xFFFFFF),
    field_1075('b', 0x55FFFF), field_1080('7', 0xAAAAAA);

    public final char code;
    public final int rgb;

    class_124(char code, int rgb) { this.code = code; this.rgb = rgb; }

    @Override public String toString() { return "§" + code; }
}
