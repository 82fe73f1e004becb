// Stand-in for Minecraft's Style (class_2583): colour and italic of a text.
package net.minecraft;

public final class class_2583 {
    public static final class_2583 EMPTY = new class_2583(null, null);
    public final Integer color;
    public final Boolean italic;

    public class_2583(Integer color, Boolean italic) { this.color = color; this.italic = italic; }

    public class_2583 method_10977(class_124 f) { return new class_2583(f.rgb, italic); }
    public class_2583 method_10978(Boolean it) { return new class_2583(color, it); }
}
