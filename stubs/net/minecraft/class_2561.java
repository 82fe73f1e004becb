// Stand-in for Minecraft's Text / MutableText (class_2561): literal content, style and appended siblings.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public class class_2561 {
    public final String content;
    public class_2583 style = class_2583.EMPTY;
    public final List<class_2561> siblings = new ArrayList<>();

    protected class_2561(String content) { this.content = content; }

    public static class_2561 method_43470(String s) { return new class_2561(s); }
    public static class_2561 method_43473() { return new class_2561(""); }

    public class_2561 method_10852(class_2561 t) { siblings.add(t); return this; }
    /**
     * Takes only the formatting's colour, whereas the game also applies non-colour formattings
     * such as italic, bold or reset.
     */
    public class_2561 method_27692(class_124 f) { style = style.method_10977(f); return this; }
    public class_2561 method_27694(UnaryOperator<class_2583> f) { style = f.apply(style); return this; }
    public class_2561 method_54663(int rgb) { style = new class_2583(rgb, style.italic); return this; }

    public String getString() {
        StringBuilder b = new StringBuilder(content);
        for (class_2561 s : siblings) b.append(s.getString());
        return b.toString();
    }

    @Override public String toString() { return getString(); }
}
