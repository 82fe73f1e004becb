package com.quaratia.meccha;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Latest paint-cover state each client published, so late joiners can be seeded.
 * Keyed by player UUID.
 */
public final class ServerSkinStore {
    private ServerSkinStore() {}

    public record Stored(boolean cover, int[] pixels) {}

    private static final Map<UUID,Stored> map = new ConcurrentHashMap<>();

    public static void put(UUID id, boolean cover, int[] pixels) {
        map.put(id, new Stored(cover, cover ? pixels : new int[0]));
    }

    public static void remove(UUID id) { map.remove(id); }

    // Drops every stored cover
    public static void clear() {
        map.clear();
    }

    public static Map<UUID,Stored> all() { return map; }
}
