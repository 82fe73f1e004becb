package com.quaratia.meccha;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/**
 * Client-side cache of painted player skin textures.
 *
 * Each player gets a lazily created 64x64 runtime texture registered in the
 * texture manager under its own identifier. Render code can ask for that
 * identifier while the player is in cover mode.
 */
public final class ClientSkinStore {
    private ClientSkinStore() {}

    private static final class Entry {
        class_1043 tex;
        class_2960 id;
        boolean cover;
    }

    private static final Map<UUID, Entry> map = new ConcurrentHashMap<>();

    public static void apply(UUID player, boolean cover, int[] pixels) {
        // An entry is created even when cover is off, so hasCover can be false for a player with
        // an entry.
        Entry e = map.computeIfAbsent(player, k -> new Entry());
        e.cover = cover;
        // Only an exact 64x64 set (4096 ints) updates the texture; any other length is ignored.
        if (!cover || pixels == null || pixels.length != 64 * 64) {
            // Cover off or no full pixel set — keep the texture around so the
            // identifier stays stable; just don't update it.
            return;
        }
        // The texture and identifier are created once, on the first full pixel set, and reused
        // afterwards.
        if (e.tex == null) {
            class_1011 img = new class_1011(64, 64, false);
            e.tex = new class_1043(() -> "meccha_skin_" + player, img);
            // Path is the UUID without dashes, giving one stable identifier per player.
            e.id = class_2960.method_60655("meccha", "paint/" + player.toString().replace("-", ""));
            class_310.method_1551().method_1531().method_4616(e.id, e.tex);
        }
        class_1011 img = e.tex.method_4525();
        if (img == null) return;
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                // Pixels are row-major: pixel (3, 2) comes from index 2*64+3 = 131.
                img.method_61941(x, y, pixels[y * 64 + x]);
            }
        }
        // Upload only after every pixel is written, so a half-filled image is never sent.
        e.tex.method_4524();
    }

    public static boolean hasCover(UUID player) {
        Entry e = map.get(player);
        return e != null && e.cover;
    }

    /** Returns the substitute identifier if this player is currently in
     *  cover mode and a texture has been created. Null otherwise. */
    public static class_2960 textureFor(UUID player) {
        Entry e = map.get(player);
        // A player in cover mode who has not yet sent a full pixel set still gets null here.
        if (e == null || !e.cover || e.id == null) return null;
        return e.id;
    }

    public static void remove(UUID player) {
        Entry e = map.remove(player);
        // A texture is released only if one was ever created.
        if (e != null && e.id != null) {
            class_310.method_1551().method_1531().method_4615(e.id);
        }
    }

    /** Drop every entry and release its texture. */
    public static void clear() {
        // Iterates over a copy of the keys because remove changes the map.
        for (UUID u : new ArrayList<>(map.keySet())) {
            remove(u);
        }
    }
}
