package com.quaratia.meccha;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory set of player UUIDs currently in the crawl state.
 */
public final class CrawlState {
    private CrawlState() {}

    /**
     * Public and concurrent, so callers may change it directly as well as through set.
     */
    public static final Set<UUID> crawling = ConcurrentHashMap.newKeySet();

    public static void set(UUID id, boolean on) {
        // Adding twice or removing an absent id has no effect.
        if (on) crawling.add(id); else crawling.remove(id);
    }

    public static boolean isCrawling(UUID id) {
        return crawling.contains(id);
    }
}
