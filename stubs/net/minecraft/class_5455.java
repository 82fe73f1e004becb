// Stand-in for Minecraft's DynamicRegistryManager (class_5455): the server's data registries (enchantments).
package net.minecraft;

public class class_5455 {
    public final class_2378<class_1887> enchantments = new class_2378<>(class_7924.field_41265);

    public class_5455() { enchantments.add(class_1893.field_9098.value, new class_1887()); }

    @SuppressWarnings("unchecked")
    public <T> class_2378<T> method_30530(class_5321<? extends class_2378<? extends T>> key) {
        return (class_2378<T>) enchantments;
    }
}
