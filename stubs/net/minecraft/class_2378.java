// Stand-in for Minecraft's Registry (class_2378): entries by id, in registration order.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class class_2378<T> {
    public final class_5321<class_2378<T>> key;
    public final Map<class_2960, class_6880.class_6883<T>> entries = new LinkedHashMap<>();

    public class_2378(class_5321<class_2378<T>> key) { this.key = key; }

    public static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T entry) {
        registry.add(key.value, entry);
        return entry;
    }

    public static <T> class_6880.class_6883<T> method_47985(class_2378<T> registry, class_2960 id, T entry) {
        return registry.add(id, entry);
    }

    public class_6880.class_6883<T> add(class_2960 id, T entry) {
        class_6880.class_6883<T> ref = new class_6880.class_6883<>(class_5321.method_29179(key, id), entry);
        // A repeated id silently replaces the earlier entry in this stub, whereas the game's
        // registry refuses a duplicate key with an exception.
        entries.put(id, ref);
        return ref;
    }

    public T method_63535(class_2960 id) {
        class_6880.class_6883<T> ref = entries.get(id);
        return ref == null ? null : ref.value();
    }

    public Optional<class_6880.class_6883<T>> method_46746(class_5321<T> key) {
        return Optional.ofNullable(entries.get(key.value));
    }

    /** The id an entry was registered under, or null. */
    public class_2960 getId(T entry) {
        for (Map.Entry<class_2960, class_6880.class_6883<T>> e : entries.entrySet())
            if (e.getValue().value() == entry) return e.getKey();
        return null;
    }
}
