/*
 * Keeps a list of hide & seek option snapshots and stores it as a text file, one line per preset
 * with '|'-separated fields. captureCurrent copies the static HideSeek options into a Preset, and
 * apply copies them back. createFromCurrent and delete change the list and then rewrite the whole
 * file through save. The file is read only through loadOnce, which the loaded flag guards; reset
 * clears the flag and the list so the next loadOnce rereads the file. Read and write errors are
 * swallowed, so a failed load keeps whatever lines were parsed before the error.
 */
package com.quaratia.meccha.hideseek;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

/** hide &amp; seek preset management: stored in the world's save directory (or the config directory as a fallback); saved on change and loaded lazily. */
public final class Presets {

    private Presets() {}

    public static final class Preset {
        public String name;
        public int hideTime, seekTime, answerCheckTime, mode, tauntSeconds, quickChargeLevel;
        public int leaderboardSeconds, leaderboardMode;
        public boolean startSet, lobbySet;
        public int startX, startY, startZ;
        public int lobbyX, lobbyY, lobbyZ;
        public float startYaw, lobbyYaw;
        /**
         * These initial values also act as load defaults, since lines that lack the trailing
         * fields leave them untouched.
         */
        public float hiderSpeed = 1.0f, seekerSpeed = 1.0f, hiderScale = 0.5f;  // 0.5 = the default size
        public boolean freezeHiders = false;
        public int crossbowRange = 2;
        public int seekerAmmo = 0;   // per-preset maximum arrow ammo
        public int footstepLevel = 1;
        public boolean allowPoses = true;
    }

    /**
     * List order is file order, and the positions here are the indices that delete takes.
     */
    public static final List<Preset> list = new ArrayList<>();
    /**
     * Set before load runs, so a failed or empty load is not retried until reset is called.
     */
    private static boolean loaded = false;

    /**
     * Resolved again on every call, so the file in use depends on whether a server is available at
     * that moment; both locations use the same file name.
     */
    private static Path file() {
        MinecraftServer srv = class_310.method_1551().method_1576();
        if (srv != null) {
            try { return srv.method_27050(class_5218.field_24188).resolve("meccha_presets.txt"); }
            catch (Exception ignored) {}
        }
        // Singleplayer save directory unavailable -> persistent config fallback.
        return FabricLoader.getInstance().getConfigDir().resolve("meccha_presets.txt");
    }

    /**
     * After this, the next loadOnce reloads from whichever file file() then resolves to.
     */
    public static void reset() { loaded = false; list.clear(); }

    public static Preset captureCurrent(String name) {
        Preset p = new Preset();
        p.name = name;
        p.hideTime = HideSeek.hideTime; p.seekTime = HideSeek.seekTime;
        p.answerCheckTime = HideSeek.answerCheckTime;
        // Mode is stored as an int, 1 for INFECTION and 0 for BASIC; apply maps any value other
        // than 1 back to BASIC.
        p.mode = HideSeek.mode == HideSeek.Mode.INFECTION ? 1 : 0;
        p.tauntSeconds = HideSeek.tauntSeconds; p.quickChargeLevel = HideSeek.quickChargeLevel;
        p.leaderboardMode = HideSeek.leaderboardMode; p.leaderboardSeconds = HideSeek.leaderboardSeconds;
        p.startSet = HideSeek.startSet; p.startX = HideSeek.startX; p.startY = HideSeek.startY; p.startZ = HideSeek.startZ; p.startYaw = HideSeek.startYaw;
        p.lobbySet = HideSeek.lobbySet; p.lobbyX = HideSeek.lobbyX; p.lobbyY = HideSeek.lobbyY; p.lobbyZ = HideSeek.lobbyZ; p.lobbyYaw = HideSeek.lobbyYaw;
        p.hiderSpeed = HideSeek.hiderSpeed; p.seekerSpeed = HideSeek.seekerSpeed;
        p.freezeHiders = HideSeek.freezeHiders; p.hiderScale = HideSeek.hiderScale;
        p.crossbowRange = HideSeek.crossbowRange;
        p.seekerAmmo = HideSeek.seekerAmmo;
        p.footstepLevel = HideSeek.footstepLevel;
        p.allowPoses = HideSeek.allowPoses;
        return p;
    }

    /**
     * Only the host options and start/lobby positions are written; the active* round values, roles
     * and phase state are left as they are.
     */
    public static void apply(Preset p) {
        HideSeek.hideTime = p.hideTime; HideSeek.seekTime = p.seekTime;
        HideSeek.answerCheckTime = p.answerCheckTime;
        HideSeek.mode = p.mode == 1 ? HideSeek.Mode.INFECTION : HideSeek.Mode.BASIC;
        HideSeek.tauntSeconds = p.tauntSeconds; HideSeek.quickChargeLevel = p.quickChargeLevel;
        HideSeek.leaderboardMode = p.leaderboardMode; HideSeek.leaderboardSeconds = p.leaderboardSeconds;
        HideSeek.startSet = p.startSet; HideSeek.startX = p.startX; HideSeek.startY = p.startY; HideSeek.startZ = p.startZ; HideSeek.startYaw = p.startYaw;
        HideSeek.lobbySet = p.lobbySet; HideSeek.lobbyX = p.lobbyX; HideSeek.lobbyY = p.lobbyY; HideSeek.lobbyZ = p.lobbyZ; HideSeek.lobbyYaw = p.lobbyYaw;
        HideSeek.hiderSpeed = p.hiderSpeed; HideSeek.seekerSpeed = p.seekerSpeed;
        HideSeek.freezeHiders = p.freezeHiders; HideSeek.hiderScale = p.hiderScale;
        HideSeek.crossbowRange = p.crossbowRange;
        HideSeek.seekerAmmo = p.seekerAmmo;
        HideSeek.footstepLevel = p.footstepLevel;
        HideSeek.allowPoses = p.allowPoses;
    }

    /** Saves the current settings as a new preset, named by its position in the list. */
    public static void createFromCurrent() {
        // The name is fixed when the preset is created and never renumbered: with presets "1" and
        // "2", deleting "1" and creating again yields a second "2".
        list.add(captureCurrent(String.valueOf(list.size() + 1)));  // number = current count + 1
        save();
    }

    public static void delete(int i) {
        // An out-of-range index is ignored and does not trigger a save.
        if (i >= 0 && i < list.size()) { list.remove(i); save(); }
    }

    /** Performs the lazy first-time load. */
    public static void loadOnce() { if (!loaded) { loaded = true; load(); } }

    // --- persistence (one '|'-delimited line per preset) ---
    public static void save() {
        StringBuilder sb = new StringBuilder();
        for (Preset p : list) {
            // The field order here must match load. A '|' in the name becomes '_' so the split in
            // load stays aligned. Yaws are cast to int, which keeps the 90-degree multiples from
            // nearest90 exact.
            sb.append(p.name.replace('|', '_')).append('|')
              .append(p.hideTime).append('|').append(p.seekTime).append('|')
              .append(p.answerCheckTime).append('|').append(p.mode).append('|')
              .append(p.tauntSeconds).append('|').append(p.quickChargeLevel).append('|')
              .append(p.leaderboardMode).append('|').append(p.leaderboardSeconds).append('|')
              .append(p.startSet ? 1 : 0).append('|').append(p.startX).append('|').append(p.startY).append('|').append(p.startZ).append('|').append((int) p.startYaw).append('|')
              .append(p.lobbySet ? 1 : 0).append('|').append(p.lobbyX).append('|').append(p.lobbyY).append('|').append(p.lobbyZ).append('|').append((int) p.lobbyYaw).append('|')
              .append(p.hiderSpeed).append('|').append(p.seekerSpeed).append('|').append(p.freezeHiders ? 1 : 0).append('|').append(p.hiderScale).append('|')
              .append(p.crossbowRange).append('|').append(p.seekerAmmo).append('|')
              .append(p.footstepLevel).append('|').append(p.allowPoses ? 1 : 0).append('\n');
        }
        // The whole file is overwritten each time; if the write fails, the in-memory list and the
        // file differ until the next successful save.
        try { Files.writeString(file(), sb.toString()); }
        catch (Exception ignored) {}
    }

    private static void load() {
        list.clear();
        try {
            // With no file yet, the list stays empty.
            if (!Files.exists(file())) return;
            for (String line : Files.readAllLines(file())) {
                // Limit -1 keeps trailing empty fields, so a line ending in an empty value still
                // has its full field count.
                String[] t = line.split("\\|", -1);
                // The 19 fields from name through lobbyYaw are required; shorter lines, such as
                // blank ones, are skipped.
                if (t.length < 19) continue;
                Preset p = new Preset();
                int k = 0;
                p.name = t[k++];
                p.hideTime = pi(t[k++]); p.seekTime = pi(t[k++]); p.answerCheckTime = pi(t[k++]);
                p.mode = pi(t[k++]); p.tauntSeconds = pi(t[k++]);
                p.quickChargeLevel = pi(t[k++]);
                p.leaderboardMode = pi(t[k++]); p.leaderboardSeconds = pi(t[k++]);
                // Yaws are read as ints, matching their truncation in save.
                p.startSet = pi(t[k++]) == 1; p.startX = pi(t[k++]); p.startY = pi(t[k++]); p.startZ = pi(t[k++]); p.startYaw = pi(t[k++]);
                p.lobbySet = pi(t[k++]) == 1; p.lobbyX = pi(t[k++]); p.lobbyY = pi(t[k++]); p.lobbyZ = pi(t[k++]); p.lobbyYaw = pi(t[k++]);
                // Trailing fields are optional so shorter lines keep loading; missing ones keep their defaults.
                if (k < t.length) p.hiderSpeed = pf(t[k++]);
                if (k < t.length) p.seekerSpeed = pf(t[k++]);
                if (k < t.length) p.freezeHiders = pi(t[k++]) == 1;
                if (k < t.length) p.hiderScale = pf(t[k++]);
                if (k < t.length) p.crossbowRange = pi(t[k++]);
                if (k < t.length) p.seekerAmmo = pi(t[k++]);
                if (k < t.length) p.footstepLevel = pi(t[k++]);
                if (k < t.length) p.allowPoses = pi(t[k++]) == 1;
                list.add(p);
            }
        } catch (Exception ignored) {}
    }
    /**
     * Empty or unparseable text becomes 0, so a bad mode reads as BASIC and a bad flag reads as
     * false.
     */
    private static int pi(String s) { try { return Integer.parseInt(s.trim()); } catch (Exception e) { return 0; } }
    /**
     * Empty or unparseable float text becomes 1f, whatever that field's initial value in Preset
     * is.
     */
    private static float pf(String s) { try { return Float.parseFloat(s.trim()); } catch (Exception e) { return 1f; } }
}
