// Stand-in for Minecraft's TextRenderer (class_327): every character is 6 px wide, a line is 9 px high.
package net.minecraft;

public class class_327 {
    public int method_1727(String s) {
        return s.codePointCount(0, s.length()) * 6;
    }
}
