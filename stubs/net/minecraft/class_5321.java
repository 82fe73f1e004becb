// Stand-in for Minecraft's RegistryKey (class_5321): a registry's id plus an entry id.
package net.minecraft;

public final class class_5321<T> {
    public final class_2960 registry, value;

    private class_5321(class_2960 registry, class_2960 value) { this.registry = registry; this.value = value; }

    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        return new class_5321<>(registry.value, id);
    }

    /** The key naming a registry itself. */
    public static <T> class_5321<class_2378<T>> ofRegistry(String name) {
        return new class_5321<>(class_2960.method_60655("minecraft", "root"), class_2960.method_60655("minecraft", name));
    }


    /**
     * Compares by registry and entry id, since keys here are new instances; real keys are
     * interned, so each key is one shared instance.
     */
    @Override public boolean equals(Object o) { return o instanceof class_5321<?> k && k.registry.equals(registry) && k.value.equals(value); }
    @Override public int hashCode() { return registry.hashCode() * 31 + value.hashCode(); }
    @Override public String toString() { return "ResourceKey[" + registry + " / " + value + "]"; }
}
