package com.quaratia.meccha.hideseek;

import com.quaratia.meccha.Meccha;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3532;
import net.minecraft.class_6880;
import net.minecraft.class_746;

/** Option values, the role map and the phase state used by the hide &amp; seek mode. */
public final class HideSeek {

    private HideSeek() {}

    /**
     * Limits applied by clampTime, in seconds.
     */
    public static final int MIN_TIME = 10;     // seconds
    public static final int MAX_TIME = 1200;   // 20 minutes

    /**
     * The two game modes:
     * <ul>
     *   <li>{@link #BASIC} — the classic mode.</li>
     *   <li>{@link #INFECTION} — infection mode.</li>
     * </ul>
     */
    public enum Mode { BASIC, INFECTION }

    public static int hideTime = 30;
    public static int seekTime = 120;
    public static int answerCheckTime = 20;

    /** The game mode. */
    public static Mode mode = Mode.BASIC;

    public static int tauntSeconds = 0;

    /** Hider leaderboard mode. */
    public static int leaderboardMode = 1;

    /** Seconds between updates of the leaderboard scores. */
    public static int leaderboardSeconds = 5;
    /** Crossbow Quick Charge enchantment level given to seekers. */
    public static int quickChargeLevel = 0;
    /** The arrow hit range for seekers (2 by default). */
    public static int crossbowRange = 2;
    /** Maximum arrow ammo a seeker may take, set by the host. */
    public static int seekerAmmo = 0;
    /** The horn sound event. Always Meccha's own sound. */
    public static class_6880<class_3414> tauntSoundEvent() { return Meccha.HIDER_HORN_SOUND; }
    public static float tauntPitch() { return 1.0f; }
    /** Seeker footstep sound level. */
    public static int footstepLevel = 1;

    // Hider host options
    public static boolean allowPoses = true;
    public static float hiderSpeed = 1.0f;
    public static float seekerSpeed = 1.0f;
    public static boolean freezeHiders = false;

    public static float hiderScale = 0.5f;    // 50% is the default

    // Active effects — the values currently in effect for the running round
    public static float activeHiderSpeed = 1.0f;
    public static float activeSeekerSpeed = 1.0f;
    public static float activeHiderScale  = 0.5f;
    public static boolean activeFreezeHiders = false;
    public static int activeCrossbowRange = 2;
    public static int activeSeekerAmmo = 0;
    public static int activeFootstep = 1;

    // The starting position and its yaw (snapped to the nearest 90 degrees).
    public static boolean startSet = false;
    public static int startX, startY, startZ;
    public static float startYaw;

    // The lobby position
    public static boolean lobbySet = false;
    public static int lobbyX, lobbyY, lobbyZ;
    public static float lobbyYaw;

    /** The role map (player UUID -> role); unlisted players count as hiders. */
    public static final Map<UUID, Role> roles = new LinkedHashMap<>();

    public enum Role { HIDER, SEEKER, SPECTATOR }

    /**
     * A player with no entry reads as HIDER, so clearing the map makes everyone a hider.
     */
    public static Role getRole(UUID id) { return roles.getOrDefault(id, Role.HIDER); }

    public static void setRole(UUID id, Role role) { roles.put(id, role); }

    /** HIDER -> SEEKER -> SPECTATOR -> HIDER. */
    public static void cycleRole(UUID id) {
        // An unlisted player counts as HIDER, so the first cycle stores SEEKER for them.
        roles.put(id, switch (getRole(id)) {
            case HIDER -> Role.SEEKER;
            case SEEKER -> Role.SPECTATOR;
            case SPECTATOR -> Role.HIDER;
        });
    }

    // The game's phase state, with the timer shown by the top-of-screen HUD.
    public enum Phase { IDLE, COUNTDOWN, HIDING, SEEKING, ANSWER_CHECK, ENDING }
    public static Phase phase = Phase.IDLE;
    /**
     * The timer is counted in ticks; the HUD divides by 20 to show seconds.
     */
    public static int timerTicks = 0;
    /**
     * The full length of the current phase in ticks; 0 makes the HUD show a full timer.
     */
    public static int phaseTotalTicks = 0;
    // the number of remaining hiders/seekers (shown by the hide & seek HUD)
    public static int aliveHiders = 0;
    public static int totalSeekers = 0;

    /**
     * Participants = all players in the world, plus every entity of the NPC entity type.
     */
    public static List<class_1297> participants(class_310 mc) {
        List<class_1297> list = new ArrayList<>();
        // With no world loaded the result is an empty list.
        if (mc.field_1687 == null) return list;
        for (class_1657 p : mc.field_1687.method_18456()) list.add(p);
        for (class_1297 e : mc.field_1687.method_18112()) {
            // Players are listed first, then the matching entities in world iteration order.
            if (e.method_5864() == class_1299.field_62515) list.add(e);
        }
        return list;
    }

    /**
     * Example: 5 becomes 10, 2000 becomes 1200, and 90 is unchanged.
     */
    public static int clampTime(int seconds) { return Math.max(MIN_TIME, Math.min(MAX_TIME, seconds)); }

    /** Snaps the wrapped yaw to the nearest multiple of 90 degrees. */
    public static float nearest90(float yaw) {
        // Example: 135 gives 1.5, which Math.round rounds up to 2, so 180; -135 gives -1.5, which
        // rounds to -1, so -90.
        return Math.round(class_3532.method_15393(yaw) / 90f) * 90f;
    }

    public static void captureStart(class_746 player) {
        // The position is kept as whole block coordinates and the yaw as a multiple of 90.
        startX = class_3532.method_15357(player.method_23317());
        startY = class_3532.method_15357(player.method_23318());
        startZ = class_3532.method_15357(player.method_23321());
        startYaw = nearest90(player.method_36454());
        // The flag is set only after all coordinates and the yaw are written.
        startSet = true;
    }

    public static void captureLobby(class_746 player) {
        lobbyX = class_3532.method_15357(player.method_23317());
        lobbyY = class_3532.method_15357(player.method_23318());
        lobbyZ = class_3532.method_15357(player.method_23321());
        lobbyYaw = nearest90(player.method_36454());
        lobbySet = true;
    }
}
