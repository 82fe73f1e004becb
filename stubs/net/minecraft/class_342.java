// Stand-in for Minecraft's TextFieldWidget (class_342): text with max length, predicate and change listener; typing at the end.
package net.minecraft;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class class_342 implements class_364 {
    private final class_327 font;
    private final int x, y, width, height;
    private String text = "";
    private int maxLength = 32;
    private Predicate<String> predicate = Objects::nonNull;
    private Consumer<String> listener;
    private boolean focused;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public String method_1882() { return text; }

    public void method_1852(String s) {
        if (!predicate.test(s)) return;
        text = s.length() > maxLength ? s.substring(0, maxLength) : s;
        changed();
    }

    public void method_1880(int max) {
        maxLength = max;
        if (text.length() > max) {
            text = text.substring(0, max);
            changed();
        }
    }

    public void method_1890(Predicate<String> p) { predicate = p; }

    public void method_1863(Consumer<String> l) { listener = l; }

    private void changed() { if (listener != null) listener.accept(text); }

    /** Typing: the new text must fit the max length and pass the predicate. */
    private void edit(String s) {
        if (s.length() > maxLength || !predicate.test(s)) return;
        text = s;
        changed();
    }

    public void method_1858(boolean drawsBackground) {}

    public void method_71502(boolean b) {}

    public void method_71503(boolean b) {}

    public void method_1868(int color) {}

    public void method_1872(boolean shift) {}

    public int method_46426() { return x; }

    public int method_46427() { return y; }

    public int method_25368() { return width; }

    @Override public void method_25365(boolean f) { focused = f; }

    @Override public boolean method_25370() { return focused; }

    @Override
    public boolean method_25405(double mx, double my) { return mx >= x && mx < x + width && my >= y && my < y + height; }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) { return method_25405(click.comp_4798(), click.comp_4799()); }

    /**
     * Appends the character at the end whatever the cursor, and reports it handled even when
     * unfocused; the real field inserts at the cursor.
     */
    @Override
    public boolean method_25400(class_11905 chr) {
        edit(text + Character.toString(chr.codepoint()));
        return true;
    }

    /** Backspace deletes the last character. */
    @Override
    public boolean method_25404(class_11908 key) {
        // Only backspace (GLFW key 259) is handled; the real field also handles delete, arrows,
        // selection and clipboard keys.
        if (key.comp_4795() != 259) return false;
        if (!text.isEmpty()) edit(text.substring(0, text.length() - 1));
        return true;
    }

    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        ctx.method_51439(font, class_2561.method_43470(text), x, y, -1, true);
    }
}
