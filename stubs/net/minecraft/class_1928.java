// Stand-in for Minecraft's GameRules (class_1928): the rules the mod sets, by key.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.MinecraftServer;

public class class_1928 {
    public static final Key<Integer> field_56559 = new Key<>("spawnChunkRadius", 2);
    public static final Key<Integer> field_19403 = new Key<>("spawnRadius", 10);
    public static final Key<Boolean> field_59751 = new Key<>("locatorBar", true);

    public record Key<T>(String name, T defaultValue) {}

    private final Map<Key<?>, Object> values = new HashMap<>();

    /**
     * Stores the value only; the server argument is ignored, so no rule-change callbacks run as in
     * the game.
     */
    public <T> void method_76186(Key<T> key, T value, MinecraftServer server) { values.put(key, value); }

    @SuppressWarnings("unchecked")
    public <T> T get(Key<T> key) { return (T) values.getOrDefault(key, key.defaultValue()); }
}
