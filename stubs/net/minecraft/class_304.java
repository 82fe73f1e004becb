// Stand-in for Minecraft's KeyBinding (class_304): translation key, category, bound key, held state and queued presses.
package net.minecraft;

public class class_304 {
    public final String translationKey;
    public final class_11900 category;
    public final class_3675.class_306 boundKey;
    /** Stand-in state, set by the driving calls: held now, and presses not yet consumed. */
    public boolean pressed;
    public int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.translationKey = translationKey;
        this.category = category;
        this.boundKey = new class_3675.class_306(type, code);
    }

    public boolean method_1434() { return pressed; }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public record class_11900(class_2960 id) {
        public static class_11900 method_74698(class_2960 id) { return new class_11900(id); }
    }
}
