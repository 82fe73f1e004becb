// Stand-in for Minecraft's InputUtil (class_3675): the raw keyboard state of a window, key and key type.
package net.minecraft;

public final class class_3675 {
    public static boolean method_15987(class_1041 window, int key) {
        return window.keys.contains(key);
    }

    public static final class class_306 {
        public final class_307 type;
        private final int code;

        public class_306(class_307 type, int code) {
            this.type = type;
            this.code = code;
        }

        public int method_1444() { return code; }
    }

    public enum class_307 { field_1668, field_1672 }
}
