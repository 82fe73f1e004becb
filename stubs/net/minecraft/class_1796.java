// Stand-in for Minecraft's ItemCooldownManager (class_1796): ticks left per cooldown group (the item id).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1796 {
    public final Map<class_2960, Integer> ticksLeft = new HashMap<>();

    /**
     * Ignores a stack's own cooldown group, which Minecraft uses before the item id.
     */
    public class_2960 method_62836(class_1799 stack) { return class_7923.ITEM.getId(stack.method_7909()); }
    public boolean method_7904(class_1799 stack) { return ticksLeft.containsKey(method_62836(stack)); }
    public void method_62835(class_1799 stack, int ticks) { ticksLeft.put(method_62836(stack), ticks); }
    public void method_7900(class_2960 group) { ticksLeft.remove(group); }

    public void tick() { ticksLeft.replaceAll((k, v) -> v - 1); ticksLeft.values().removeIf(v -> v <= 0); }
}
