// Stand-in for Minecraft's Item (class_1792) with its Settings (class_1793); the name comes from the registry id.
package net.minecraft;

public class class_1792 {
    public final class_1793 settings;

    public class_1792(class_1793 settings) { this.settings = settings; }

    /** Item name: the id's path in title case ("firework_rocket" -> "Firework Rocket"). */
    public String name() {
        StringBuilder b = new StringBuilder();
        for (String w : class_7923.ITEM.getId(this).method_12832().split("_"))
            b.append(b.length() == 0 ? "" : " ").append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        return b.toString();
    }

    @Override public String toString() { return String.valueOf(class_7923.ITEM.getId(this)); }

    public static class class_1793 {
        public class_1793 method_7894(class_1814 rarity) { return this; }
    }
}
