// Stand-in for Minecraft's ItemStack (class_1799): item, count, components and enchantments; name = custom name else item name.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.AIR, 0);

    public final class_1792 item;
    public int count;
    public final Map<class_9331<?>, Object> components = new LinkedHashMap<>();
    public final Map<class_6880<class_1887>, Integer> enchantments = new LinkedHashMap<>();

    public class_1799(class_1792 item) { this(item, 1); }
    public class_1799(class_1792 item, int count) { this.item = item; this.count = count; }

    public class_1792 method_7909() { return method_7960() ? class_1802.AIR : item; }
    public boolean method_7960() { return item == class_1802.AIR || count <= 0; }
    public boolean method_31574(class_1792 i) { return method_7909() == i; }
    public void method_7939(int count) { this.count = count; }

    public class_2561 method_7964() {
        class_2561 custom = method_58694(class_9334.field_49631);
        return custom != null ? custom : class_2561.method_43470(method_7909().name());
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<T> type, T value) { return (T) components.put(type, value); }
    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<T> type) { return (T) components.get(type); }
    public boolean method_57826(class_9331<?> type) { return components.containsKey(type); }

    public void method_7978(class_6880<class_1887> enchantment, int level) { enchantments.put(enchantment, level); }

    /**
     * An empty stack gets a fresh copy here; Minecraft returns the shared empty stack.
     */
    public class_1799 copy() {
        class_1799 c = new class_1799(item, count);
        c.components.putAll(components);
        c.enchantments.putAll(enchantments);
        return c;
    }

    @Override public String toString() { return count + " " + item; }
}
