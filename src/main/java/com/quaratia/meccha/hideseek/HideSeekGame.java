/*
 * Runs a server-side hide-and-seek match as a phase machine that tick() drives once per server
 * tick. Commands only set volatile request flags; tick applies them and then moves through
 * COUNTDOWN, HIDING, SEEKING and ANSWER_CHECK until endGame returns to IDLE. The static UUID sets
 * (seekers, aliveHiders, spectators, readyHiders), together with HideSeek's phase and timer
 * fields, hold the match state, and every transition rewrites both. Hiders are shrunk, slowed,
 * handed a ready item and later a taunt horn, while seekers get a crossbow and firework ammo. A
 * seeker's firework hit reaching allowDamage or onFireworkDirectHit catches a hider. At the
 * reveal, hider snapshots become frozen clones whose skin and pose are broadcast to clients, and
 * cleanupAll removes them before the next match.
 */
package com.quaratia.meccha.hideseek;

import com.mojang.authlib.GameProfile;
import com.quaratia.meccha.ServerPoseStore;
import com.quaratia.meccha.ServerSkinStore;
import com.quaratia.meccha.net.GameModePayload;
import com.quaratia.meccha.net.HudStatePayload;
import com.quaratia.meccha.net.PaintResetPayload;
import com.quaratia.meccha.net.PoseBroadcastPayload;
import com.quaratia.meccha.net.SelfNormalPayload;
import com.quaratia.meccha.net.SkinBroadcastPayload;

import it.unimi.dsi.fastutil.ints.IntList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_10710;
import net.minecraft.class_11891;
import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1671;
import net.minecraft.class_1676;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1893;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_274;
import net.minecraft.class_2767;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3730;
import net.minecraft.class_3902;
import net.minecraft.class_3959;
import net.minecraft.class_5134;
import net.minecraft.class_5217;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_6880;
import net.minecraft.class_7445;
import net.minecraft.class_7924;
import net.minecraft.class_8111;
import net.minecraft.class_8646;
import net.minecraft.class_9278;
import net.minecraft.class_9283;
import net.minecraft.class_9284;
import net.minecraft.class_9296;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

public final class HideSeekGame {
    /**
     * Holds only static state and methods, so it is never instantiated.
     */
    private HideSeekGame() {}

    /**
     * Fixed modifier ids: every add is preceded by a remove of the same id, so a modifier is
     * replaced rather than stacked.
     */
    private static final class_2960 SHRINK_ID = class_2960.method_60655("meccha", "hs_shrink");
    private static final class_2960 SLOW_ID = class_2960.method_60655("meccha", "hs_slow");
    private static final class_2960 SPEED_ID = class_2960.method_60655("meccha", "hs_speed");
    private static final class_2960 FREEZE_ID = class_2960.method_60655("meccha", "hs_freeze");

    /**
     * Scoreboard team names; the isOn*Team and isCloneTeam checks match on these exact strings.
     */
    private static final String HIDER_TEAM = "meccha_hiders";
    private static final String SEEKER_TEAM = "meccha_seekers";
    private static final String CAUGHT_TEAM = "meccha_caught";
    private static final String WON_TEAM = "meccha_won";
    /**
     * Tag added in makeSpectator and removed again in endGame and forceReset.
     */
    public static final String SPECTATOR_TAG = "spectator";

    /**
     * Set by the request methods outside the tick and cleared by tick when acted on; volatile
     * makes those writes visible to the server thread.
     */
    private static volatile boolean requestStart = false;
    private static volatile boolean requestStop = false;
    private static volatile boolean requestReset = false;
    private static volatile boolean requestSkip = false;
    private static volatile boolean requestNormalAll = false;
    /**
     * Seconds collected by addTime until the next tick folds them in at 20 ticks per second; a
     * negative total shortens the phase.
     */
    private static volatile int requestAddSeconds = 0;

    /**
     * Ticks left until the next forced taunt; startSeeking primes it to a full interval.
     */
    private static int tauntTimer = 0;
    /**
     * Frame counter for flashGlow, reset to 0 when the reveal begins.
     */
    private static int flashTick = 0;
    /**
     * Consecutive SEEKING ticks in which no seeker had ammo; any tick with ammo, and startSeeking,
     * reset it to 0.
     */
    private static int noAmmoTicks = 0;

    // clones for the reveal phase
    private record CloneSnap(class_243 pos, float yaw, float pitch, float headYaw, float bodyYaw,
                             boolean cover, int[] pixels, float[] pose, double scale,
                             GameProfile profile, boolean caught, String name) {}
    /**
     * Snapshot per hider UUID, taken on catch (caught true) or when the reveal starts (caught
     * false); spawnClones turns each into a clone and cleanupClones empties the map.
     */
    private static final Map<UUID, CloneSnap> hideSnaps = new HashMap<>();
    /**
     * UUIDs of the spawned clone entities, which differ from the hider UUIDs keying hideSnaps;
     * flashGlow and cleanupClones walk this set.
     */
    private static final Set<UUID> cloneIds = new HashSet<>();
    private static final String LB_NAME = "meccha_missed";
    /**
     * Summed exposure per hider, a weighted value added each tick rather than a tick count; set to
     * 0 for every alive hider when seeking starts.
     */
    private static final Map<UUID, Double> seenTicks = new HashMap<>();
    /**
     * Ticks until the next push of seenTicks into the scoreboard.
     */
    private static int lbTimer = 0;
    /**
     * Last seconds value written into the objective title; -1 forces the next
     * updateLeaderboardTitle to rewrite it.
     */
    private static int lbShownSecs = -1;

    /**
     * Match membership by UUID, filled in begin; catchHider moves ids between these sets and
     * refreshCounts mirrors their sizes into HideSeek.
     */
    private static final Set<UUID> seekers = new HashSet<>();
    private static final Set<UUID> aliveHiders = new HashSet<>();
    private static final Set<UUID> spectators = new HashSet<>();

    // hiders who pressed Ready during the hiding phase
    private static final Set<UUID> readyHiders = new HashSet<>();
    private static int readyCountdown = -1; // ticks; -1 = not started
    /**
     * Game mode a player had before being switched to Spectator; makeSpectator and beginReveal use
     * putIfAbsent, so an already recorded mode is kept.
     */
    private static final Map<UUID, class_1934> prevModes = new HashMap<>();
    /**
     * Positions captured when seeking starts with freezing active; lockHiders pulls hiders back to
     * them.
     */
    private static final Map<UUID, class_243> lockedPos = new HashMap<>();

    /**
     * Exact display names that mark the game's own crossbow and horn, as opposed to any other
     * crossbow or goat horn a player holds.
     */
    private static final String CROSSBOW_NAME = "Crossbow";
    private static final String HORN_NAME = "Taunt";

    /**
     * False whenever the phase is IDLE, even if a stale id is still in aliveHiders.
     */
    public static boolean isAliveHider(UUID id) {
        return isActive() && aliveHiders.contains(id);
    }

    // team membership via the entity's scoreboard team
    public static boolean isOnHiderTeam(class_1297 e) {
        // An entity with no team returns false rather than throwing.
        class_268 t = e.method_5781();
        return t != null && HIDER_TEAM.equals(t.method_1197());
    }

    public static boolean isCloneTeam(class_1297 e) {
        // True for either reveal team, so both caught and surviving clones count.
        class_268 t = e.method_5781();
        return t != null && (CAUGHT_TEAM.equals(t.method_1197()) || WON_TEAM.equals(t.method_1197()));
    }

    public static boolean isOnSeekerTeam(class_1297 e) {
        class_268 t = e.method_5781();
        return t != null && SEEKER_TEAM.equals(t.method_1197());
    }

    // client side: the local player is a hider frozen in place during seeking
    public static boolean isLocalHiderFrozen() {
        // Reads the synced HideSeek phase and freeze flag on the client; it returns false before a
        // client or local player exists, and for a player in spectator mode.
        class_310 mc = class_310.method_1551();
        if (mc == null || mc.field_1724 == null) return false;
        return HideSeek.activeFreezeHiders && HideSeek.phase == HideSeek.Phase.SEEKING
                && isOnHiderTeam(mc.field_1724) && !mc.field_1724.method_7325();
    }

    public static boolean isSeekerCrossbow(class_1799 s) {
        // Requires both the crossbow item and the exact CROSSBOW_NAME, so a renamed or plain
        // crossbow never counts.
        if (s == null || !s.method_31574(class_1802.field_8399)) return false;
        class_2561 n = s.method_58694(class_9334.field_49631);
        return n != null && CROSSBOW_NAME.equals(n.getString());
    }

    // ---- spawn/disconnect bookkeeping ----

    public static void onRejoin(MinecraftServer server, class_3222 sp) {
        // Pins the respawn point first; a player who joins mid-match is then turned into a
        // spectator at the start point, and otherwise is put in Creative at the lobby.
        applyLobbySpawn(sp);
        class_3218 w = server.method_30002();
        if (isActive()) {
            makeSpectator(server, sp);
            if (HideSeek.startSet) {
                tp(w, sp, HideSeek.startX + 0.5, HideSeek.startY, HideSeek.startZ + 0.5, HideSeek.startYaw);
            }
        } else {
            // outside a match everyone plays Creative in the lobby
            sp.method_7336(class_1934.field_9216);
            if (HideSeek.lobbySet) {
                tp(w, sp, HideSeek.lobbyX + 0.5, HideSeek.lobbyY, HideSeek.lobbyZ + 0.5, HideSeek.lobbyYaw);
            }
        }
    }

    // pin a player's spawn point to the lobby so a respawn (death) returns them
    // there instead of the world's global spawn
    public static void applyLobbySpawn(class_3222 sp) {
        // Does nothing until a lobby position is set; yaw comes from the lobby setting and pitch
        // is fixed at 0.
        if (!HideSeek.lobbySet) return;
        class_5217.class_12064 spawnPoint = class_5217.class_12064.method_74895(
                class_1937.field_25179,
                new class_2338(HideSeek.lobbyX, HideSeek.lobbyY, HideSeek.lobbyZ),
                HideSeek.lobbyYaw, 0.0F);
        sp.method_26284(new class_3222.class_10766(spawnPoint, true), false);
    }

    public static void onDisconnect(UUID id) {
        // Only drops the id from the seeker and hider sets; the HUD counts catch up on the next
        // refreshCounts.
        aliveHiders.remove(id);
        seekers.remove(id);
    }

    private static void makeSpectator(MinecraftServer server, class_3222 sp) {
        // Removes the player from both playing sets before adding to spectators, so an id ends up
        // in exactly one of the three sets.
        UUID id = sp.method_5667();
        aliveHiders.remove(id);
        seekers.remove(id);
        spectators.add(id);
        // putIfAbsent keeps an earlier recorded mode if the player was already switched once this
        // match.
        prevModes.putIfAbsent(id, sp.method_68876());
        leaveTeam(server, sp);
        removeCrossbow(sp);
        removeHorn(sp);
        sp.method_5780(SPECTATOR_TAG);
        sp.method_7336(class_1934.field_9219);
        resetPaintFor(server, sp);
        HideSeek.setRole(id, HideSeek.Role.SPECTATOR);
        refreshCounts();
    }

    // ---- public API (just sets flags; applied on the next server tick) ----

    public static void requestStart() { requestStart = true; }
    /**
     * Each request only raises a flag; nothing changes until tick runs on the server thread.
     */
    public static void requestStop() { requestStop = true; }
    public static void requestForceReset() { requestReset = true; }
    public static void requestSkip() { requestSkip = true; }
    public static void requestNormalAll() { requestNormalAll = true; }
    /**
     * Calls add up, so two quick calls of +30 give +60 on the next tick.
     */
    public static void addTime(int seconds) { requestAddSeconds += seconds; }

    public static boolean isActive() {
        // Every phase other than IDLE, including ANSWER_CHECK and ENDING, counts as an active
        // match.
        return HideSeek.phase != HideSeek.Phase.IDLE;
    }

    // ---- game tick ----

    public static void tick(MinecraftServer server) {
        // keep everyone's hunger and saturation topped up
        for (class_3222 p : server.method_3760().method_14571()) {
            p.method_7344().method_7580(20);
            p.method_7344().method_7581(20.0F);
            // spectators always move at normal speed and size
            if (p.method_7325()) {
                // A caught hider turned spectator has left aliveHiders and is no longer shrunk or
                // slowed each tick, so this restores normal size and speed.
                ensureLobbyNormal(p);
            }
        }

        // Reset is handled before stop and start; a pending stop then sees IDLE and does nothing,
        // while a pending start still launches a new match in this same tick.
        if (requestReset) {
            requestReset = false;
            forceReset(server);
        }
        // Stop ends with the normal endGame cleanup, which keeps roles, unlike forceReset.
        if (requestStop) {
            requestStop = false;
            if (isActive()) endGame(server);
        }
        // In IDLE the timer is not decremented, and only the start request is handled.
        if (HideSeek.phase == HideSeek.Phase.IDLE) {
            // pre-game lobby: nobody is slowed or shrunk
            for (class_3222 p : server.method_3760().method_14571()) {
                ensureLobbyNormal(p);
            }
            if (requestStart) {
                requestStart = false;
                begin(server);
            }
            return;
        }

        // The timer drops by one before the phase logic, so a phase given N seconds runs N×20
        // ticks and switches on the tick it reaches 0.
        HideSeek.timerTicks--;
        if (requestSkip) {
            requestSkip = false;
            HideSeek.timerTicks = 0; // skip only the current phase
        }
        if (requestAddSeconds != 0) {
            // Total ticks grow with the remaining ticks, so the HUD progress ratio stays
            // consistent: adding 10 s to a 60 s phase makes both larger by 200 ticks.
            HideSeek.timerTicks += requestAddSeconds * 20;
            HideSeek.phaseTotalTicks += requestAddSeconds * 20;
            requestAddSeconds = 0;
        }
        if (requestNormalAll) {
            requestNormalAll = false;
            // Clears all painted skins on the server and clients without touching match state.
            resetAllPaint(server);
        }

        // re-assert shrink + slow every tick so a lost attribute modifier can never
        // restore full size/speed. shrink is reapplied first, then slow is computed
        // against it (the slow modifier is replaced, not stacked).
        if (HideSeek.phase == HideSeek.Phase.HIDING || HideSeek.phase == HideSeek.Phase.SEEKING) {
            // Iterates a copy because the loop body must not change the set it walks.
            for (UUID id : new HashSet<>(aliveHiders)) {
                if (find(server, id) instanceof class_1309 le) {
                    shrink(le, true);
                    slow(le);
                }
            }
        }

        switch (HideSeek.phase) {
            case COUNTDOWN -> {
                // Titles show once per whole second: begin shows "5" itself, then the titles read
                // 4, 3, 2 and 1 at 80, 60, 40 and 20 ticks, and startHiding runs at 0.
                if (HideSeek.timerTicks > 0 && HideSeek.timerTicks % 20 == 0) {
                    broadcastTitle(server, "§e" + (HideSeek.timerTicks / 20), "Hide & Seek");
                    playToEach(server, class_3417.field_15204, 1.0F, 1.0F);
                }
                if (HideSeek.timerTicks <= 0) startHiding(server);
            }
            case HIDING -> {
                // Ready-up is skipped entirely when there are no seekers, because the round goes
                // straight to the reveal.
                if (seekers.isEmpty()) {
                    // no seeker → hiders win by default
                    startAnswerCheck(server);
                    return;
                }
                keepReadyItem(server);
                // all hiders pressed Ready → short countdown then seeking
                boolean allReady = !aliveHiders.isEmpty() && readyHiders.containsAll(aliveHiders);
                // An empty aliveHiders never counts as all ready, so the countdown cannot start
                // with no hiders.
                if (allReady) {
                    // The first ready tick sets 100 without decrementing; later ticks decrement,
                    // beeping at 100, 80, 60, 40 and 20 and starting seeking at 0.
                    boolean justStarted = readyCountdown < 0;
                    if (justStarted) readyCountdown = 5 * 20;
                    else readyCountdown--;
                    if (readyCountdown <= 0) {
                        startSeeking(server);
                        return;
                    }
                    if (justStarted || readyCountdown % 20 == 0) {
                        playToEach(server, class_3417.field_15204, 1.0F, 1.0F);
                    }
                    // (readyCountdown + 19) / 20 rounds up: 100 through 81 show 5, 80 shows 4, and
                    // 1 shows 1.
                    broadcastActionBar(server, "§aAll Hiders are Ready, Seeking Starting in "
                            + ((readyCountdown + 19) / 20));
                } else if (readyCountdown >= 0) {
                    // Someone un-readied, so the countdown resets and the next full ready restarts
                    // it at 5 seconds.
                    readyCountdown = -1;
                    broadcastActionBar(server, "");
                }
                // The hide timer still ends the phase even if not everyone pressed Ready.
                if (HideSeek.timerTicks <= 0) startSeeking(server);
            }
            case SEEKING -> {
                // Counts are refreshed every tick because catches and disconnects change the sets
                // between ticks.
                refreshCounts();
                // With limited ammo, all seekers must stay empty for 16 consecutive ticks before
                // the reveal, which gives a just-fired round a moment to land; one tick with ammo
                // resets the count.
                if (seekers.isEmpty()) {
                    // every seeker logged off → hiders win by default
                    startAnswerCheck(server);
                    return;
                } else if (!infiniteSeekerAmmo() && allSeekersOutOfAmmo(server)) {
                    // infinite ammo never runs out — only end on timer / caught / seekers logging off
                    if (++noAmmoTicks > 15) {
                        startAnswerCheck(server);
                        return;
                    }
                } else {
                    noAmmoTicks = 0;
                }
                // Uses the tunable captured at begin, so a config change mid-match has no effect
                // here.
                if (HideSeek.activeFreezeHiders) lockHiders(server);
                keepCrossbows(server);
                keepHorns(server);
                // missed-spot leaderboard: accumulate how exposed each hider is to the seekers
                if (HideSeek.leaderboardMode != 0) {
                    // Only hiders that can be found as living entities accumulate exposure; others
                    // keep their last sum.
                    for (UUID id : aliveHiders) {
                        if (find(server, id) instanceof class_1309 le) {
                            double exp = exposureToSeekers(server, le);
                            if (exp > 0) seenTicks.merge(id, exp, Double::sum);
                        }
                    }
                    // Decrements before comparing, so a 10 s interval pushes scores once every 200
                    // ticks.
                    if (--lbTimer <= 0) {
                        updateLeaderboard(server);
                        lbTimer = Math.max(1, HideSeek.leaderboardSeconds) * 20;
                    }
                    updateLeaderboardTitle(server);
                }
                // A tauntSeconds of 0 or less turns off forced taunts for this match.
                if (HideSeek.tauntSeconds > 0) {
                    if (--tauntTimer <= 0) {
                        taunt(server);
                        // The next taunt comes a full interval later. startSeeking primes the
                        // timer the same way, so no taunt sounds the moment seeking starts.
                        tauntTimer = HideSeek.tauntSeconds * 20;
                    }
                }
                // urgency ticks in the final seconds: rising pitch each beat
                if (HideSeek.timerTicks > 0 && HideSeek.timerTicks <= 200 && HideSeek.timerTicks % 20 == 0) {
                    // Beats fall at 200, 180 … 20 ticks; the pitch rises from 0.5 at 10 s left to
                    // 0.5 + 9 × 0.16666667 = 2.0 at 1 s left.
                    int secsLeft = HideSeek.timerTicks / 20; // 10 down to 1
                    float pitch = 0.5F + (10 - secsLeft) * 0.16666667F;
                    playToEach(server, class_3417.field_14622, 1.0F, pitch);
                }
                // Checked before the timer, so catching the last hider on the final tick still
                // counts as a seeker win.
                if (aliveHiders.isEmpty()) {
                    win(server);
                    break;
                }
                // The reveal both for a timeout and for ammo or seekers running out is labelled as
                // a hider win.
                if (HideSeek.timerTicks <= 0) startAnswerCheck(server); // timer end = hiders win
            }
            case ANSWER_CHECK -> {
                // Clones blink until answerCheckTime runs out; endGame then despawns them through
                // cleanupAll.
                flashGlow(server);
                if (HideSeek.timerTicks <= 0) endGame(server);
            }
            case ENDING -> {
                // ENDING only waits for its timer before the same endGame cleanup.
                if (HideSeek.timerTicks <= 0) endGame(server);
            }
            default -> { }
        }

        // Sent every tick, so clients see the timer count down live; endGame and forceReset send
        // the final IDLE state themselves.
        if (HideSeek.phase != HideSeek.Phase.IDLE) broadcastHudState(server);
    }

    // ---- phase transitions ----

    private static void begin(MinecraftServer server) {
        // snapshot this match's tunables so a mid-game config change doesn't affect it
        HideSeek.activeHiderSpeed = HideSeek.hiderSpeed;
        // Each active* field is read for the rest of the match, while the plain fields stay
        // editable for the next one.
        HideSeek.activeSeekerSpeed = HideSeek.seekerSpeed;
        HideSeek.activeFreezeHiders = HideSeek.freezeHiders;
        HideSeek.activeHiderScale = HideSeek.hiderScale;
        HideSeek.activeCrossbowRange = HideSeek.crossbowRange;
        HideSeek.activeSeekerAmmo = HideSeek.seekerAmmo;
        HideSeek.activeFootstep = HideSeek.footstepLevel;

        // Clones and attribute modifiers from a previous match are removed before any new team or
        // role is applied.
        cleanupAll(server); // clean up any leftovers from a previous match
        // Roles may have changed during the lobby stage, so do NOT reset them.
        seekers.clear();
        aliveHiders.clear();
        spectators.clear();
        prevModes.clear();

        List<UUID> hiders = new ArrayList<>();
        // Only players and entities of the clone entity type are considered, each mapped through
        // HideSeek.getRole; roles other than these three are ignored.
        for (var e : snapshotRoles(server).entrySet()) {
            switch (e.getValue()) {
                case SEEKER -> seekers.add(e.getKey());
                case SPECTATOR -> spectators.add(e.getKey());
                case HIDER -> hiders.add(e.getKey());
            }
        }
        // Hiders are collected in a list first and then added to aliveHiders in one step.
        aliveHiders.addAll(hiders);

        // colored teams for distinct nametags
        class_268 ht = ensureTeam(server, HIDER_TEAM, class_124.field_1068);
        class_268 st = ensureTeam(server, SEEKER_TEAM, class_124.field_1061);
        for (UUID id : aliveHiders) {
            class_1297 e = find(server, id);
            if (e != null) joinTeam(server, e, ht);
        }
        for (UUID id : seekers) {
            class_1297 e = find(server, id);
            if (e != null) joinTeam(server, e, st);
        }
        // Counts are published before the countdown so the HUD shows team sizes straight away.
        refreshCounts();
        hideLeaderboard(server); // shown only once seeking starts

        // Five seconds equal 100 ticks, which the COUNTDOWN branch of tick divides into whole
        // seconds for the titles.
        setPhase(HideSeek.Phase.COUNTDOWN, 5);
        broadcastTitle(server, "§e5", "Hide & Seek");
        playToEach(server, class_3417.field_15204, 1.0F, 1.0F);
    }

    private static void startHiding(MinecraftServer server) {
        // The Ready state is cleared before hiders are set up, so giveReadyItem hands every hider
        // the "Ready Up" variant.
        class_3218 w = server.method_30002();
        readyHiders.clear();
        readyCountdown = -1;
        // Each found hider is teleported to the start, shrunk, slowed, unfrozen and, if a player,
        // given the ready item in slot 8.
        for (UUID id : aliveHiders) {
            if (find(server, id) instanceof class_1309 le) {
                if (HideSeek.startSet) {
                    tp(w, le, HideSeek.startX + 0.5, HideSeek.startY, HideSeek.startZ + 0.5, HideSeek.startYaw);
                }
                shrink(le, true);
                slow(le);
                unfreeze(le);
                if (le instanceof class_3222 sp) giveReadyItem(sp);
            }
        }
        // spectators are also moved to the start and put in Spectator mode
        for (UUID id : spectators) {
            // Spectators that are not connected are skipped and will not be switched to Spectator
            // here.
            class_1297 e = find(server, id);
            if (e == null) continue;
            if (HideSeek.startSet) {
                tp(w, e, HideSeek.startX + 0.5, HideSeek.startY, HideSeek.startZ + 0.5, HideSeek.startYaw);
            }
            if (e instanceof class_3222 sp) {
                // put, not putIfAbsent: the mode at hiding start replaces any earlier record.
                prevModes.put(id, sp.method_68876());
                sp.method_7336(class_1934.field_9219);
            }
        }
        // Tells every client whether this match runs in infection mode.
        broadcastInfection(server, HideSeek.mode == HideSeek.Mode.INFECTION);
        setPhase(HideSeek.Phase.HIDING, HideSeek.hideTime);
        broadcastTitle(server, "§aHide!", HideSeek.hideTime + "s");
    }

    private static void startSeeking(MinecraftServer server) {
        // Seekers have effects cleared before speed is applied, then get the crossbow in slot 0
        // and ammo, and are teleported to the start.
        class_3218 w = server.method_30002();
        noAmmoTicks = 0;
        for (UUID id : seekers) {
            if (find(server, id) instanceof class_1309 le) {
                clearEffects(le); // clear any leftover Slow
                applySeekerSpeed(le);
                if (le instanceof class_3222 sp) {
                    giveCrossbow(sp);
                    giveSeekerAmmo(sp);
                }
                if (HideSeek.startSet) {
                    tp(w, le, HideSeek.startX + 0.5, HideSeek.startY, HideSeek.startZ + 0.5, HideSeek.startYaw);
                }
            }
        }
        // Positions are taken after hiding, so lockHiders holds each hider where they hid, not at
        // the start point.
        if (HideSeek.activeFreezeHiders) {
            lockedPos.clear();
            for (UUID id : aliveHiders) {
                if (find(server, id) instanceof class_1309 le) lockedPos.put(id, le.method_73189());
            }
        }
        readyHiders.clear();
        readyCountdown = -1;
        broadcastActionBar(server, "");
        // The horn takes slot 8, which the ready item occupied until removeReadyItem cleared it.
        for (UUID id : aliveHiders) {
            if (find(server, id) instanceof class_3222 sp) {
                removeReadyItem(sp);
                giveHorn(sp);
            }
        }
        // Scoring starts only now, so exposure during hiding never counts.
        setupLeaderboard(server);
        setPhase(HideSeek.Phase.SEEKING, HideSeek.seekTime);
        // The first taunt waits a full interval; tauntSeconds of 0 disables forced taunts in tick.
        tauntTimer = HideSeek.tauntSeconds * 20;
        broadcastTitle(server, "§cSeek!", HideSeek.seekTime + "s");
    }

    private static void win(MinecraftServer server) {
        // Freezing the leaderboard only retitles it; scores stop changing because the SEEKING
        // branch no longer runs.
        freezeLeaderboard(server);
        beginReveal(server, "§cSeekers Win!", "All Hiders Caught");
    }

    private static void startAnswerCheck(MinecraftServer server) {
        // Used for the timer running out, for losing all seekers, and for the no-ammo case alike.
        freezeLeaderboard(server);
        beginReveal(server, "§aHiders Win!", "Answer Check");
    }

    // show all hider clones (caught = red, won = aqua) with a flashing glow,
    // then after answerCheckTime the match ends
    private static void beginReveal(MinecraftServer server, String main, String sub) {
        // Hiders still alive get caught=false snapshots; putIfAbsent keeps any snapshot already
        // stored for the same id.
        for (UUID id : new HashSet<>(aliveHiders)) {
            if (find(server, id) instanceof class_1309 le) {
                hideSnaps.putIfAbsent(id, snapshotHider(le, false));
            }
        }
        // Clones are spawned before anyone switches mode, so the reveal is in place when
        // spectating starts.
        spawnClones(server);
        // everyone watches the reveal in Spectator mode
        for (class_3222 sp : server.method_3760().method_14571()) {
            // Every connected player, whatever their role, is moved to Spectator for the reveal.
            prevModes.putIfAbsent(sp.method_5667(), sp.method_68876());
            sp.method_5834(false);   // clear any glowing
            if (!sp.method_7325()) sp.method_7336(class_1934.field_9219);
        }
        // With aliveHiders empty, the per-tick shrink and slow loop and isAliveHider stop applying
        // to anyone.
        aliveHiders.clear();
        lockedPos.clear();
        flashTick = 0;
        broadcastTitle(server, main, sub);
        setPhase(HideSeek.Phase.ANSWER_CHECK, HideSeek.answerCheckTime);
    }

    private static CloneSnap snapshotHider(class_1309 le, boolean caught) {
        // Copies the painted pixels and pose arrays, so later changes in the stores do not alter
        // the snapshot.
        UUID id = le.method_5667();
        ServerSkinStore.Stored skin = ServerSkinStore.all().get(id);
        boolean cover = skin != null && skin.cover();
        // A hider without a cover skin stores an empty array, and spawnClones then broadcasts the
        // cover as off.
        int[] pixels = (cover && skin.pixels() != null) ? skin.pixels().clone() : new int[0];
        float[] pose = ServerPoseStore.all().get(id);
        if (pose != null) pose = pose.clone();
        GameProfile profile = le instanceof class_3222 sp ? sp.method_7334() : null;
        // Scale comes from the match setting, not from the entity's current attribute value.
        return new CloneSnap(le.method_73189(), le.method_36454(), le.method_36455(), le.method_5791(),
                le.method_73188(), cover, pixels, pose, HideSeek.activeHiderScale, profile, caught,
                le.method_5477().getString());
    }

    // One mannequin per snapshotted hider; clients render it with the hider's
    // profile skin, painted pixels and stored pose.
    private static void spawnClones(MinecraftServer server) {
        // Both reveal teams are fetched or created before the loop, so every clone can join one
        // directly.
        class_3218 w = server.method_30002();
        class_268 caughtT = ensureTeam(server, CAUGHT_TEAM, class_124.field_1061);
        class_268 wonT = ensureTeam(server, WON_TEAM, class_124.field_1075);
        for (CloneSnap snap : hideSnaps.values()) {
            // If creating the entity fails, that snapshot is skipped without a clone.
            class_11891 clone = class_1299.field_62515.method_5883(w, class_3730.field_16462);
            if (clone == null) continue;

            clone.method_5808(snap.pos().field_1352, snap.pos().field_1351, snap.pos().field_1350,
                    snap.yaw(), snap.pitch());
            // Each angle is written both through its setter and into the paired field, so the
            // clone holds the snapshot angle from its first frame.
            clone.method_36456(snap.yaw());
            clone.field_5982 = snap.yaw();
            clone.method_5847(snap.headYaw());
            clone.field_6259 = snap.headYaw();
            clone.method_5636(snap.bodyYaw());
            clone.field_6220 = snap.bodyYaw();

            clone.method_5875(true); // no gravity
            clone.method_5684(true);
            clone.method_5803(true); // silent

            // The clone is scaled to match the hider's size during the match.
            class_1324 scaleAttr = clone.method_5996(class_5134.field_47760);
            if (scaleAttr != null) scaleAttr.method_6192(snap.scale());

            // name: red = caught, aqua = survived (matches the team colors)
            if (snap.profile() != null) {
                // Only player hiders carry a profile; other hiders' clones keep the default look.
                clone.method_66653(class_9334.field_49617, class_9296.method_73307(snap.profile()));
            }
            clone.method_5665(class_2561.method_43470(snap.name())
                    .method_27692(snap.caught() ? class_124.field_1061 : class_124.field_1075));
            clone.method_5880(true);

            // The entity is added to the world before its UUID is recorded and it joins a team.
            w.method_8649(clone);
            UUID cid = clone.method_5667();
            cloneIds.add(cid);
            joinTeam(server, clone, snap.caught() ? caughtT : wonT);

            // feed the painted skin (if any) and the frozen pose to every client
            if (snap.cover()) ServerSkinStore.put(cid, true, snap.pixels());
            if (snap.pose() != null) ServerPoseStore.put(cid, true, snap.pose());
            // Payloads go out even when cover or pose is absent, carrying false and an empty
            // array, so clients always receive a definite state for the clone id.
            SkinBroadcastPayload skinPl = new SkinBroadcastPayload(cid, snap.cover(),
                    snap.cover() ? snap.pixels() : new int[0]);
            PoseBroadcastPayload posePl = new PoseBroadcastPayload(cid, snap.pose() != null,
                    snap.pose() != null ? snap.pose() : new float[0]);
            for (class_3222 p : server.method_3760().method_14571()) {
                ServerPlayNetworking.send(p, skinPl);
                ServerPlayNetworking.send(p, posePl);
            }
        }
    }

    private static void cleanupClones(MinecraftServer server) {
        // The off payloads are sent even when the entity is no longer found, so client-side skin
        // and pose data for that id are always cleared.
        for (UUID cid : cloneIds) {
            class_1297 e = find(server, cid);
            if (e != null) {
                leaveTeam(server, e);
                e.method_31472();
            }
            // drop the client-side painting/pose and tell clients it's gone
            ServerSkinStore.remove(cid);
            ServerPoseStore.remove(cid);
            SkinBroadcastPayload skinOff = new SkinBroadcastPayload(cid, false, new int[0]);
            PoseBroadcastPayload poseOff = new PoseBroadcastPayload(cid, false, new float[0]);
            for (class_3222 p : server.method_3760().method_14571()) {
                ServerPlayNetworking.send(p, skinOff);
                ServerPlayNetworking.send(p, poseOff);
            }
        }
        // Both collections are emptied here, so the next reveal starts with no leftover snapshots.
        cloneIds.clear();
        hideSnaps.clear();
    }

    private static void lockHiders(MinecraftServer server) {
        // Iterates a copy of aliveHiders, because catches can change the set during a tick.
        for (UUID id : new HashSet<>(aliveHiders)) {
            if (find(server, id) instanceof class_1309 le) {
                class_1324 attr = le.method_5996(class_5134.field_23719);
                // The freeze modifier is added only when missing, so calling this every tick never
                // stacks it.
                if (attr != null && !attr.method_6196(FREEZE_ID)) {
                    attr.method_26835(new class_1322(FREEZE_ID, -1.0, class_1322.class_1323.field_6331));
                }
                // Velocity is zeroed and flagged each tick so the hider does not drift.
                le.method_18800(0.0, 0.0, 0.0);
                le.field_64356 = true; // mark the zeroed velocity as changed

                // restore the held position if it was nudged (e.g. by a firework)
                class_243 lock = lockedPos.get(id);
                // The 0.0001 threshold ignores tiny drift; only a real displacement triggers a
                // teleport back with the hider's current yaw and pitch.
                if (lock != null && le.method_73189().method_1025(lock) > 0.0001) {
                    le.method_48105((class_3218) le.method_73183(), lock.field_1352, lock.field_1351,
                            lock.field_1350, Set.of(), le.method_36454(), le.method_36455(), false);
                    if (!(le instanceof class_3222)) {
                        le.method_5808(lock.field_1352, lock.field_1351, lock.field_1350, le.method_36454(), le.method_36455());
                    }
                }
            }
        }
    }

    private static void endGame(MinecraftServer server) {
        // Despawns clones and clears effects first, then removes every match participant and every
        // online player from the teams.
        class_3218 w = server.method_30002();
        cleanupAll(server);
        // allIds includes offline-capable ids whose entities are still loaded, for example
        // non-player hiders.
        for (UUID id : allIds()) {
            class_1297 e = find(server, id);
            if (e != null) leaveTeam(server, e);
        }
        // All online players return to Creative at the lobby with an empty inventory; roles in
        // HideSeek.roles are kept for the next match.
        for (class_3222 sp : server.method_3760().method_14571()) {
            leaveTeam(server, sp);
            removeCrossbow(sp);
            removeHorn(sp);
            sp.method_5738(SPECTATOR_TAG);
            sp.method_7336(class_1934.field_9216);
            if (HideSeek.lobbySet) {
                tp(w, sp, HideSeek.lobbyX + 0.5, HideSeek.lobbyY, HideSeek.lobbyZ + 0.5, HideSeek.lobbyYaw);
            }
            applyLobbySpawn(sp); // future respawns return to the lobby
            sp.method_31548().method_5448(); // clear the inventory while waiting
        }
        // The leaderboard objective stays in place showing its frozen final title; only begin or
        // forceReset remove it.
        seekers.clear();
        aliveHiders.clear();
        spectators.clear();
        prevModes.clear();
        lockedPos.clear();
        HideSeek.phase = HideSeek.Phase.IDLE;
        HideSeek.timerTicks = 0;
        HideSeek.phaseTotalTicks = 0;
        HideSeek.aliveHiders = 0;
        HideSeek.totalSeekers = 0;
        // Paint is wiped and the infection flag is cleared before the final HUD push.
        resetAllPaint(server);
        broadcastInfection(server, false);
        broadcastHudState(server); // push IDLE to every client
    }

    // Hard reset: tears down any in-progress match without a winner, puts every
    // connected player back in the lobby and clears all roles.
    private static void forceReset(MinecraftServer server) {
        // Follows the same cleanup as endGame, but also clears roles and the leaderboard
        // objective.
        class_3218 w = server.method_30002();
        cleanupAll(server);
        for (UUID id : allIds()) {
            class_1297 e = find(server, id);
            if (e != null) leaveTeam(server, e);
        }
        for (class_3222 sp : server.method_3760().method_14571()) {
            leaveTeam(server, sp);
            removeCrossbow(sp);
            removeHorn(sp);
            sp.method_31548().method_5448();
            sp.method_5738(SPECTATOR_TAG);
            // Only players in Spectator mode are moved to Creative; other players keep their
            // current mode.
            if (sp.method_7325()) sp.method_7336(class_1934.field_9216);
            if (HideSeek.lobbySet) {
                tp(w, sp, HideSeek.lobbyX + 0.5, HideSeek.lobbyY, HideSeek.lobbyZ + 0.5, HideSeek.lobbyYaw);
            }
            applyLobbySpawn(sp);
        }
        seekers.clear();
        aliveHiders.clear();
        spectators.clear();
        prevModes.clear();
        lockedPos.clear();
        // With roles cleared, the next begin sees only the role set afterwards.
        HideSeek.roles.clear();
        clearLeaderboard(server);
        HideSeek.phase = HideSeek.Phase.IDLE;
        HideSeek.timerTicks = 0;
        HideSeek.phaseTotalTicks = 0;
        HideSeek.aliveHiders = 0;
        HideSeek.totalSeekers = 0;
        resetAllPaint(server);
        broadcastInfection(server, false);
        broadcastHudState(server);
    }

    // clear every painted skin on the server and on all clients
    private static void resetAllPaint(MinecraftServer server) {
        // The server store is emptied first, then every client is told to drop its paint.
        ServerSkinStore.clear();
        for (class_3222 p : server.method_3760().method_14571()) {
            ServerPlayNetworking.send(p, PaintResetPayload.INSTANCE);
        }
    }

    // reset a single player's paint (used on becoming Seeker / Spectator)
    private static void resetPaintFor(MinecraftServer server, class_3222 sp) {
        // Other clients get a cover-off broadcast for this id, while the player also receives the
        // self-normal payload for their own view.
        UUID id = sp.method_5667();
        ServerSkinStore.remove(id);
        SkinBroadcastPayload off = new SkinBroadcastPayload(id, false, new int[0]);
        for (class_3222 p : server.method_3760().method_14571()) {
            ServerPlayNetworking.send(p, off);
        }
        ServerPlayNetworking.send(sp, SelfNormalPayload.INSTANCE);
    }

    // ---- forced taunt ----

    private static void taunt(MinecraftServer server) {
        // Plays the configured sound at each hider's position at volume 3.0, so seekers nearby can
        // hear where hiders are.
        for (UUID id : new HashSet<>(aliveHiders)) {
            class_1297 e = find(server, id);
            if (e != null && e.method_73183() instanceof class_3218 w) {
                w.method_60511(null, e.method_23317(), e.method_23318(), e.method_23321(),
                        HideSeek.tauntSoundEvent(), class_3419.field_15245,
                        3.0F, HideSeek.tauntPitch());
            }
        }
    }

    private static void playToEach(MinecraftServer server, class_6880<class_3414> sound,
                                   float vol, float pitch) {
        // Each player hears the sound at their own position, so everyone gets it at the same
        // loudness wherever they stand.
        for (class_3222 p : server.method_3760().method_14571()) {
            p.field_13987.method_14364(new class_2767(
                    sound, class_3419.field_15245,
                    p.method_23317(), p.method_23318(), p.method_23321(),
                    vol, pitch, 0L));
        }
    }

    // live status broadcast to every client's HUD
    private static void broadcastHudState(MinecraftServer server) {
        // The phase is sent as its ordinal, so the client must order the Phase values the same
        // way.
        HudStatePayload pl = new HudStatePayload(
                HideSeek.phase.ordinal(), HideSeek.timerTicks, HideSeek.phaseTotalTicks,
                HideSeek.aliveHiders, HideSeek.totalSeekers, HideSeek.activeFreezeHiders,
                HideSeek.activeFootstep, HideSeek.allowPoses);
        for (class_3222 p : server.method_3760().method_14571()) {
            ServerPlayNetworking.send(p, pl);
        }
    }

    private static void broadcastInfection(MinecraftServer server, boolean value) {
        // A fresh payload is built per player carrying the same flag.
        for (class_3222 p : server.method_3760().method_14571()) {
            ServerPlayNetworking.send(p, new GameModePayload(value));
        }
    }

    // ---- combat ----

    public static boolean allowDamage(class_1309 entity, class_1282 source, float amount) {
        // players are always immune to these damage types, even mid-match
        if (entity instanceof class_1657 && (source.method_49708(class_8111.field_42345)
                || source.method_49708(class_8111.field_42335)
                || source.method_49708(class_8111.field_42337)
                || source.method_49708(class_8111.field_42338)
                || source.method_49708(class_8111.field_42339)
                || source.method_49708(class_8111.field_42342)
                || source.method_49708(class_8111.field_42354)
                || source.method_49708(class_8111.field_42341))) {
            // These damage types are refused for players before any phase check.
            return false;
        }
        // During a match this always returns false; the only effect of a hit is a possible catch.
        if (isActive()) {
            if (HideSeek.phase == HideSeek.Phase.SEEKING
                    && aliveHiders.contains(entity.method_5667())) {
                // catch: hider struck by a seeker's firework within crossbow range
                class_1297 src = source.method_5526();
                class_1297 attacker = source.method_5529();
                // A catch needs a SEEKING-phase alive hider, a direct source of the firework type,
                // an attacker in seekers and withinCatchRange to pass.
                if (src instanceof class_1671 && attacker != null
                        && seekers.contains(attacker.method_5667())
                        && withinCatchRange(entity, src)) {
                    catchHider(entity, attacker);
                }
            }
            return false; // no damage at all during a match
        }

        // Outside a match, both players and entities of the clone type count as player-like
        // victims.
        boolean playerLikeVictim = entity instanceof class_1657
                || entity.method_5864() == class_1299.field_62515;
        // A player attacker can then hurt player-like victims only when the direct source is of
        // the same firework type used for catches.
        if (source.method_5529() instanceof class_1657 && playerLikeVictim) {
            return source.method_5526() instanceof class_1671;
        }

        // All other damage outside a match goes through unchanged.
        return true;
    }

    // firework directly strikes a hider
    public static void onFireworkDirectHit(class_1297 firework, class_1297 hit) {
        // only counts while seeking
        if (!isActive() || HideSeek.phase != HideSeek.Phase.SEEKING) return;
        // Only a living alive hider during SEEKING can be caught here.
        if (!(hit instanceof class_1309 le) || !aliveHiders.contains(le.method_5667())) return;
        // The owner comes from the projectile, and a non-projectile hit leaves it null and catches
        // no one.
        class_1297 owner = firework instanceof class_1676 pe ? pe.method_24921() : null;
        if (owner != null && seekers.contains(owner.method_5667())) {
            catchHider(le, owner);
        }
    }

    private static boolean withinCatchRange(class_1309 hider, class_1297 firework) {
        // Measures from the firework to the nearest point of the hider's bounding box, not its
        // centre.
        double r = HideSeek.activeCrossbowRange;
        class_238 b = hider.method_5829();
        class_243 p = firework.method_73189();
        // Each axis gap is zero inside the box: with a box spanning x 0 to 0.6 and the firework at
        // x 2, dx = max(max(0 − 2, 0), 2 − 0.6) = 1.4.
        double dx = Math.max(Math.max(b.field_1323 - p.field_1352, 0), p.field_1352 - b.field_1320);
        double dy = Math.max(Math.max(b.field_1322 - p.field_1351, 0), p.field_1351 - b.field_1325);
        double dz = Math.max(Math.max(b.field_1321 - p.field_1350, 0), p.field_1350 - b.field_1324);
        // Squared values are compared, which avoids a square root; a range of 3 accepts a squared
        // gap up to 9.
        return dx * dx + dy * dy + dz * dz <= r * r;
    }

    private static void catchHider(class_1309 hider, class_1297 seeker) {
        // Removing the id first means a second hit in the same tick finds no alive hider and does
        // nothing.
        UUID id = hider.method_5667();
        aliveHiders.remove(id);
        MinecraftServer server = hider.method_73183().method_8503();
        // Without a server only counts are refreshed; no snapshot, message or role change happens.
        // Otherwise put, not putIfAbsent, stores the snapshot as caught, overwriting any earlier
        // one.
        if (server == null) {
            refreshCounts();
            return;
        }
        // reveal clone carrying the hider's real skin/pose, frozen until the round ends
        hideSnaps.put(id, snapshotHider(hider, true));
        // Announces "<seeker> found <hider>" to every player, using "?" when the seeker is null.
        server.method_3760().method_43514(
                class_2561.method_43473()
                        .method_10852(class_2561.method_43470(seeker != null ? seeker.method_5477().getString() : "?")
                                .method_27692(class_124.field_1061))
                        .method_10852(class_2561.method_43470(" found ").method_27692(class_124.field_1080))
                        .method_10852(class_2561.method_43470(hider.method_5477().getString())
                                .method_27692(class_124.field_1068)),
                false);
        // Effects are cleared before the role change so the caught hider returns to normal size
        // and speed.
        clearEffects(hider);
        if (hider instanceof class_3222 hornPlayer) removeHorn(hornPlayer); // caught hiders lose the taunt horn
        if (HideSeek.startSet) {
            tp(server.method_30002(), hider, HideSeek.startX + 0.5, HideSeek.startY, HideSeek.startZ + 0.5, HideSeek.startYaw);
        }
        // In infection mode the hider joins seekers, the seeker team, speed and gear; their caught
        // snapshot still produces a red clone at the reveal.
        if (HideSeek.mode == HideSeek.Mode.INFECTION) {
            // caught hider becomes a seeker and keeps hunting
            seekers.add(id);
            joinTeam(server, hider, ensureTeam(server, SEEKER_TEAM, class_124.field_1061));
            applySeekerSpeed(hider);
            if (hider instanceof class_3222 sp) {
                giveCrossbow(sp);
                giveSeekerAmmo(sp);
                resetPaintFor(server, sp); // caught hider reverts to the normal skin
            }
        } else if (hider instanceof class_3222 sp) {
            // makeSpectator leaves the current team, so the caught team must be joined after it,
            // not before.
            makeSpectator(server, sp); // immediate: Spectator on the caught team
            joinTeam(server, sp, ensureTeam(server, CAUGHT_TEAM, class_124.field_1061));
        } else {
            // A non-player hider only becomes a spectator id; it keeps its team and mode.
            spectators.add(id); // non-player hider
        }
        refreshCounts();
    }

    // ---- internal helpers ----

    private static Map<UUID, HideSeek.Role> snapshotRoles(MinecraftServer server) {
        // Walks every loaded entity in every world, so players and clone-type entities in any
        // dimension get their role recorded.
        Map<UUID, HideSeek.Role> map = new HashMap<>();
        for (class_3218 w : server.method_3738()) {
            for (class_1297 e : w.method_27909()) {
                // Mannequin-type entities can take part as hiders or seekers alongside players.
                if (e instanceof class_3222 || e.method_5864() == class_1299.field_62515) {
                    map.put(e.method_5667(), HideSeek.getRole(e.method_5667()));
                }
            }
        }
        return map;
    }

    private static Set<UUID> allIds() {
        // Returns a new set, so callers can change the match sets while iterating it.
        Set<UUID> s = new HashSet<>(seekers);
        s.addAll(aliveHiders);
        s.addAll(spectators);
        return s;
    }

    private static void refreshCounts() {
        // Copies the sizes into HideSeek fields, which broadcastHudState sends to clients.
        HideSeek.aliveHiders = aliveHiders.size();
        HideSeek.totalSeekers = seekers.size();
    }

    private static void setPhase(HideSeek.Phase p, int seconds) {
        // Total and remaining ticks start equal, so the HUD progress starts full.
        HideSeek.phase = p;
        HideSeek.phaseTotalTicks = seconds * 20;
        HideSeek.timerTicks = seconds * 20;
    }

    private static class_1297 find(MinecraftServer server, UUID id) {
        // Searches each world in turn and returns null if the id is loaded in none of them.
        for (class_3218 w : server.method_3738()) {
            class_1297 e = w.method_66347(id);
            if (e != null) return e;
        }
        return null;
    }

    private static void tp(class_3218 w, class_1297 e, double x, double y, double z, float yaw) {
        // Non-player entities also get their position and rotation set directly after the teleport
        // call; pitch is always reset to 0.
        e.method_48105(w, x, y, z, Set.of(), yaw, 0.0f, false);
        if (!(e instanceof class_3222)) {
            e.method_5808(x, y, z, yaw, 0.0f);
        }
    }

    private static void shrink(class_1309 le, boolean on) {
        // The modifier is removed and the base value set instead, so only the base decides size:
        // on gives activeHiderScale and off gives 1.0.
        class_1324 attr = le.method_5996(class_5134.field_47760);
        if (attr == null) return;
        attr.method_6200(SHRINK_ID);
        attr.method_6192(on ? HideSeek.activeHiderScale : 1.0D);
    }

    // force a player back to the default walk speed and full size
    private static void ensureLobbyNormal(class_3222 p) {
        // Writes only when one of the three modifiers is present or the base differs from 0.1, so
        // calling it every tick leaves normal players untouched.
        class_1324 m = p.method_5996(class_5134.field_23719);
        if (m != null && (m.method_6196(SLOW_ID) || m.method_6196(SPEED_ID) || m.method_6196(FREEZE_ID)
                || m.method_6201() != 0.1D)) {
            m.method_6200(SLOW_ID);
            m.method_6200(SPEED_ID);
            m.method_6200(FREEZE_ID); // a frozen player must be able to move in the lobby
            m.method_6192(0.1D);
        }
        class_1324 s = p.method_5996(class_5134.field_47760);
        // Size is reset the same way, to base 1.0 with the shrink modifier removed.
        if (s != null && (s.method_6196(SHRINK_ID) || s.method_6201() != 1.0D)) {
            s.method_6200(SHRINK_ID);
            s.method_6192(1.0D);
        }
    }

    private static void slow(class_1309 le) {
        // The amount is computed against the current base: activeHiderSpeed 1.0 with base 0.1
        // gives 0.04 − 0.1 = −0.06. Removing first keeps exactly one slow modifier.
        class_1324 attr = le.method_5996(class_5134.field_23719);
        if (attr == null) return;
        attr.method_6200(SLOW_ID);
        attr.method_26835(new class_1322(SLOW_ID,
                0.04 * HideSeek.activeHiderSpeed - attr.method_6201(),
                class_1322.class_1323.field_6328));
    }

    // seeker speed: 1.0 = vanilla; any other value adds a modifier
    private static void applySeekerSpeed(class_1309 le) {
        // The amount is 0.1 × speed − 0.1, so 1.5 gives +0.05; at exactly 1.0 no modifier is added
        // and only the old one is removed.
        class_1324 attr = le.method_5996(class_5134.field_23719);
        if (attr == null) return;
        attr.method_6200(SPEED_ID);
        if (HideSeek.activeSeekerSpeed != 1.0f) {
            attr.method_26835(new class_1322(SPEED_ID,
                    0.1 * HideSeek.activeSeekerSpeed - 0.1,
                    class_1322.class_1323.field_6328));
        }
    }

    private static void unfreeze(class_1309 le) {
        // Removes only the freeze modifier, leaving slow and shrink in place.
        class_1324 attr = le.method_5996(class_5134.field_23719);
        if (attr != null) attr.method_6200(FREEZE_ID);
    }

    // remove all temporary modifiers / glow from combatants (match cleanup)
    private static void clearEffects(class_1309 le) {
        // Every modifier id this class uses is removed and both bases reset, so any combatant
        // returns to size 1.0 and speed 0.1.
        class_1324 s = le.method_5996(class_5134.field_47760);
        if (s != null) {
            s.method_6200(SHRINK_ID);
            s.method_6192(1.0D);
        }
        class_1324 m = le.method_5996(class_5134.field_23719);
        if (m != null) {
            m.method_6200(SLOW_ID);
            m.method_6200(SPEED_ID);
            m.method_6200(FREEZE_ID);
            m.method_6192(0.1D); // restore the default walk speed
        }
        le.method_5834(false); // clear glow
        // Clears the flag that spawnClones sets to true on clones.
        le.method_5684(false);
    }

    private static void cleanupAll(MinecraftServer server) {
        // Effects are cleared on every online player and every clone-type entity in all worlds,
        // whatever their role.
        cleanupClones(server); // also stops the reveal flash by despawning clones
        for (class_3222 p : server.method_3760().method_14571()) clearEffects(p);
        for (class_3218 w : server.method_3738()) {
            for (class_1297 e : w.method_27909()) {
                // Only clone-type entities that are also living are touched.
                if (e.method_5864() == class_1299.field_62515 && e instanceof class_1309 le) {
                    clearEffects(le);
                }
            }
        }
    }

    public static boolean isSeeker(class_1309 le) {
        // False outside a match, even for ids left in seekers.
        return isActive() && seekers.contains(le.method_5667());
    }

    public static class_1799 makeFireworkRocket() {
        // One firework stack with a single explosion coloured 0xFF0000; giveSeekerAmmo sets the
        // count per slot.
        class_1799 fw = new class_1799(class_1802.field_8639);
        class_9283 red = new class_9283(class_9283.class_1782.field_7970,
                IntList.of(0xFF0000), IntList.of(), true, false);
        fw.method_57379(class_9334.field_49616, new class_9284(1, List.of(red)));
        return fw;
    }

    private static class_1799 makeSeekerCrossbow() {
        // hide-and-seek crossbow: red name, unbreakable
        class_1799 cb = new class_1799(class_1802.field_8399);
        // infinite ammo (seeker-ammo tunable 0): preload one firework so the
        // crossbow starts charged
        if (HideSeek.activeSeekerAmmo == 0) {
            // Only infinite ammo preloads a rocket, so with limited ammo the crossbow starts empty
            // and seekerHasAmmo depends on the rockets in the inventory.
            cb.method_57379(class_9334.field_49649,
                    class_9278.method_57441(List.of(makeFireworkRocket())));
        }
        cb.method_57379(class_9334.field_49631, class_2561.method_43470(CROSSBOW_NAME)
                .method_27694(s -> s.method_10978(false).method_10977(class_124.field_1061)));
        // The name is set without italics and in red, matching what isSeekerCrossbow looks for.
        cb.method_57379(class_9334.field_49630, class_3902.field_17274);
        return cb;
    }

    // replace any seeker crossbow with a fresh one (with Quick Charge) in slot 0
    private static void giveCrossbow(class_3222 sp) {
        // Any old seeker crossbow is removed first so a seeker never holds two; slot 0 is
        // overwritten, including whatever was there.
        removeCrossbow(sp);
        class_1799 cb = makeSeekerCrossbow();
        applyQuickCharge(sp.method_51469().method_8503(), cb, HideSeek.quickChargeLevel);
        sp.method_31548().method_5447(0, cb);
    }

    // true when the seeker ammo tunable is set to 0 = unlimited firework supply
    public static boolean infiniteSeekerAmmo() {
        // Uses the match snapshot, so editing seekerAmmo mid-match has no effect.
        return HideSeek.activeSeekerAmmo == 0;
    }

    private static boolean allSeekersOutOfAmmo(MinecraftServer server) {
        // A seeker that cannot be found as a player counts as out of ammo, so this also returns
        // true when every seeker is offline.
        for (UUID id : seekers) {
            if (find(server, id) instanceof class_3222 sp && seekerHasAmmo(sp)) return false;
        }
        return true; // includes seekers who vanished
    }

    private static boolean seekerHasAmmo(class_3222 sp) {
        // Any rocket anywhere in the inventory counts, as does a seeker crossbow whose charged
        // content is non-empty.
        class_1661 inv = sp.method_31548();
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 s = inv.method_5438(i);
            if (s.method_31574(class_1802.field_8639)) return true;
            if (isSeekerCrossbow(s)) {
                class_9278 cp = s.method_58694(class_9334.field_49649);
                if (cp != null && !cp.method_57442()) return true; // loaded
            }
        }
        return false;
    }

    // fill the hotbar (slots 8→1) with the configured firework rocket count;
    // overflow spills into the upper inventory (slots 9+). Replaces any old ammo.
    private static void giveSeekerAmmo(class_3222 sp) {
        // All firework stacks are removed first so the new count replaces old ammo instead of
        // adding to it.
        class_1661 inv = sp.method_31548();
        for (int i = 0; i < inv.method_5439(); i++) {
            if (inv.method_5438(i).method_31574(class_1802.field_8639)) {
                inv.method_5447(i, class_1799.field_8037);
            }
        }
        // Zero or negative means infinite ammo and gives no rockets; the preloaded crossbow covers
        // that case.
        int remaining = HideSeek.activeSeekerAmmo;
        if (remaining <= 0) return;
        // Hotbar slots 8 down to 1 take up to 64 each, leaving slot 0 for the crossbow: 150
        // rockets fill slot 8 with 64, slot 7 with 64 and slot 6 with 22.
        for (int slot = 8; slot >= 1 && remaining > 0; slot--) {
            int n = Math.min(64, remaining);
            class_1799 fw = makeFireworkRocket();
            fw.method_7939(n);
            inv.method_5447(slot, fw);
            remaining -= n;
        }
        // Only past 512 rockets does anything spill upward: 600 leaves 88 after the hotbar, giving
        // slot 9 64 and slot 10 24.
        for (int i = 9; i < inv.method_5439() && remaining > 0; i++) {
            int n = Math.min(64, remaining);
            class_1799 fw = makeFireworkRocket();
            fw.method_7939(n);
            inv.method_5447(i, fw);
            remaining -= n;
        }
    }

    // enchant the crossbow with Quick Charge at the given level
    private static void applyQuickCharge(MinecraftServer server, class_1799 stack, int level) {
        // Skipped without a server or for level 0 or below; a missing enchantment entry leaves the
        // crossbow unenchanted.
        if (server == null || level <= 0) return;
        class_2378<class_1887> reg = server.method_30611().method_30530(class_7924.field_41265);
        reg.method_46746(class_1893.field_9098).ifPresent(e -> stack.method_7978(e, level));
    }

    private static boolean hasCrossbow(class_3222 sp) {
        // Scans every inventory slot, so a crossbow moved out of slot 0 still counts.
        class_1661 inv = sp.method_31548();
        for (int i = 0; i < inv.method_5439(); i++) {
            if (isSeekerCrossbow(inv.method_5438(i))) return true;
        }
        return false;
    }

    // give back the crossbow if a seeker lost it (e.g. dropped it)
    private static void keepCrossbows(MinecraftServer server) {
        // A seeker without the crossbow gets a fresh one in slot 0 on this tick.
        for (UUID id : seekers) {
            if (find(server, id) instanceof class_3222 sp && !hasCrossbow(sp)) {
                giveCrossbow(sp);
            }
        }
        // purge any dropped seeker crossbow so it can't be picked up
        for (class_1297 e : server.method_30002().method_27909()) {
            if (e instanceof class_1542 ie && isSeekerCrossbow(ie.method_6983())) {
                ie.method_31472();
            }
        }
    }

    private static void keepHorns(MinecraftServer server) {
        // Deletes dropped horn item entities in the primary world so no one can pick up a hider's
        // horn.
        for (class_1297 e : server.method_30002().method_27909()) {
            if (e instanceof class_1542 ie && isHiderHorn(ie.method_6983())) {
                ie.method_31472();
            }
        }
    }

    // ---- ready-up (hiding phase) ----

    private static String readyItemName(boolean ready) {
        // Includes live counts, for example "Ready Up (2/3)"; keepReadyItem compares against this
        // text.
        return (ready ? "Ready! " : "Ready Up ") + "(" + readyHiders.size() + "/" + aliveHiders.size() + ")";
    }

    private static class_1799 makeReadyItem(boolean ready) {
        // The two states use different item types and colours, green for ready and red for not
        // ready.
        class_1799 s = new class_1799(ready ? class_1802.field_8131 : class_1802.field_8264);
        s.method_57379(class_9334.field_49631, class_2561.method_43470(readyItemName(ready))
                .method_27694(st -> st.method_10978(false)
                        .method_10977(ready ? class_124.field_1060 : class_124.field_1061)));
        return s;
    }

    private static boolean isReadyItem(class_1799 s) {
        // Requires a custom name plus one of the two item types and a "Ready!" or "Ready Up"
        // prefix, so counts in the name do not affect the match.
        if (s.method_7960()) return false;
        if (s.method_7909() != class_1802.field_8264 && s.method_7909() != class_1802.field_8131) return false;
        if (!s.method_57826(class_9334.field_49631)) return false;
        String n = s.method_7964().getString();
        return n.startsWith("Ready!") || n.startsWith("Ready Up");
    }

    private static void giveReadyItem(class_3222 sp) {
        // Any old copy is removed first, then slot 8 receives the state for this player.
        removeReadyItem(sp);
        sp.method_31548().method_5447(8, makeReadyItem(readyHiders.contains(sp.method_5667())));
    }

    private static void removeReadyItem(class_3222 sp) {
        // Every matching stack is cleared, so duplicates moved to other slots are removed too.
        class_1661 inv = sp.method_31548();
        for (int i = 0; i < inv.method_5439(); i++) {
            if (isReadyItem(inv.method_5438(i))) inv.method_5447(i, class_1799.field_8037);
        }
    }

    private static void keepReadyItem(MinecraftServer server) {
        // Because the name carries the counts, any change in how many are ready rebuilds every
        // hider's item on the next tick.
        for (UUID id : aliveHiders) {
            if (find(server, id) instanceof class_3222 sp) {
                class_1799 have = sp.method_31548().method_5438(8);
                // Also replaces the item if slot 8 holds something else, such as after the player
                // moved it.
                if (!isReadyItem(have) || !have.method_7964().getString().equals(readyItemName(readyHiders.contains(id)))) {
                    giveReadyItem(sp);
                }
            }
        }
        // Dropped ready items in the primary world are deleted so they cannot be picked up or
        // kept.
        for (class_1297 e : server.method_30002().method_27909()) {
            if (e instanceof class_1542 ie && isReadyItem(ie.method_6983())) ie.method_31472();
        }
    }

    public static void requestReadyToggle(class_3222 sp) {
        // Ignored outside HIDING and for anyone who is not an alive hider.
        if (HideSeek.phase != HideSeek.Phase.HIDING) return;
        if (!aliveHiders.contains(sp.method_5667())) return;
        UUID id = sp.method_5667();
        boolean nowReady = !readyHiders.contains(id);
        if (nowReady) readyHiders.add(id); else readyHiders.remove(id);
        // Only the toggling player's item updates at once; the others get new counts from
        // keepReadyItem on the next tick.
        sp.method_31548().method_5447(8, makeReadyItem(nowReady));
    }

    private static void broadcastActionBar(MinecraftServer server, String msg) {
        // Sends one shared text to every online player; an empty string clears the action bar.
        class_2561 t = class_2561.method_43470(msg);
        for (class_3222 p : server.method_3760().method_14571()) p.method_7353(t, true);
    }

    private static void flashGlow(MinecraftServer server) {
        // Glow stays on for 4 ticks and off for 4: counter values 0 to 3 are on, 4 to 7 off, 8 to
        // 11 on.
        boolean on = (flashTick++ / 4) % 2 == 0;
        for (UUID id : cloneIds) {
            class_1297 e = find(server, id);
            if (e != null) e.method_5834(on); // clone glows in its team color (red caught / aqua won) when on
        }
    }

    // ---- "don't end up in their line of sight" leaderboard ----

    private static void setupLeaderboard(MinecraftServer server) {
        // Any old objective and sums are removed first; mode 0 leaves no leaderboard at all.
        clearLeaderboard(server);
        if (HideSeek.leaderboardMode == 0) return;
        class_269 sb = server.method_3845();
        class_266 obj = sb.method_1168(LB_NAME, class_274.field_1468,
                class_2561.method_43470("Missed Spot Ranking"), class_274.class_275.field_1472, true, null);
        // Mode 2 uses the display slot tied to the hider team's colour; any other non-zero mode
        // uses the general slot.
        class_8646 slot = HideSeek.leaderboardMode == 2
                ? class_8646.method_52622(class_124.field_1068) : class_8646.field_45157;
        sb.method_1158(slot, obj);
        for (UUID id : aliveHiders) {
            seenTicks.put(id, 0.0); // counting starts now, not during hiding
            class_1297 e = find(server, id);
            if (e != null) sb.method_1180(e, obj).method_55410(0);
        }
        // Interval values below 1 are treated as 1 second, that is 20 ticks.
        lbTimer = Math.max(1, HideSeek.leaderboardSeconds) * 20;
        lbShownSecs = -1; // force countdown refresh
    }

    private static void updateLeaderboard(MinecraftServer server) {
        // Does nothing if the objective is gone, for example after a forceReset.
        class_269 sb = server.method_3845();
        class_266 obj = sb.method_1170(LB_NAME);
        if (obj == null) return;
        for (var e : seenTicks.entrySet()) {
            class_1297 ent = find(server, e.getKey());
            // Scores are the summed exposure doubled and truncated: 4.3 becomes 8.
            if (ent != null) sb.method_1180(ent, obj).method_55410((int) (e.getValue() * 2));
        }
    }

    // show how long until the next leaderboard update in the title
    private static void updateLeaderboardTitle(MinecraftServer server) {
        // Rounds up to whole seconds, so 199 ticks shows 10 and 1 tick shows 1.
        int secs = (lbTimer + 19) / 20;
        // The title is rewritten only when the seconds value changes, not every tick.
        if (secs == lbShownSecs) return;
        lbShownSecs = secs;
        class_266 obj = server.method_3845().method_1170(LB_NAME);
        if (obj != null) obj.method_1121(class_2561.method_43470("Missed Spot Ranking ")
                .method_10852(class_2561.method_43470("(" + secs + "s)").method_27692(class_124.field_1080)));
    }

    private static void clearLeaderboard(MinecraftServer server) {
        // Also empties seenTicks, so a cleared board never keeps old sums.
        class_269 sb = server.method_3845();
        class_266 obj = sb.method_1170(LB_NAME);
        if (obj != null) sb.method_1194(obj);
        seenTicks.clear();
    }

    // show the ranking only for the seeking phase — keep it hidden during hiding
    private static void hideLeaderboard(MinecraftServer server) {
        // Clears both slots that setupLeaderboard may have used, without deleting the objective.
        class_269 sb = server.method_3845();
        sb.method_1158(class_8646.field_45157, null);
        sb.method_1158(class_8646.method_52622(class_124.field_1068), null);
    }

    // when the match ends, freeze the displayed ranking (it snapshots the latest values)
    private static void freezeLeaderboard(MinecraftServer server) {
        // Only the title changes, to "(final)"; scores keep the last value updateLeaderboard
        // pushed.
        class_266 obj = server.method_3845().method_1170(LB_NAME);
        if (obj != null) obj.method_1121(class_2561.method_43470("Missed Spot Ranking ")
                .method_10852(class_2561.method_43470("(final)").method_27692(class_124.field_1080)));
    }

    // 0 = fully hidden, 1 = looking straight at them with a clear line
    private static double exposureToSeekers(MinecraftServer server, class_1309 hider) {
        // Takes the highest exposure over all seekers, not the sum, so two seekers looking at once
        // do not double it.
        class_243 target = hider.method_33571();
        double best = 0;
        for (UUID sid : seekers) {
            if (!(find(server, sid) instanceof class_1309 seeker)) continue;
            class_243 eye = seeker.method_33571();
            class_243 to = target.method_1020(eye);
            double dist = to.method_1033();
            // Seekers further than 64 blocks away, or standing almost on the hider's eye,
            // contribute nothing.
            if (dist < 0.001 || dist > 64) continue;
            double align = seeker.method_5828(1).method_1026(to.method_1021(1 / dist));
            if (align < 0.45) continue; // cone ~63° off the view direction
            class_239 hit = seeker.method_73183().method_17742(new class_3959(
                    eye, target, class_3959.class_3960.field_17558,
                    class_3959.class_242.field_1348, seeker));
            if (hit.method_17783() == class_239.class_240.field_1332) continue; // blocked line
            // Closeness falls linearly from 1 at zero distance to 0 at 64 blocks.
            double close = 1 - dist / 64;
            // Alignment at 0.45 scores 0 and at 1.0 scores 1, multiplied by closeness squared:
            // align 1.0 at 32 blocks gives 1 × 0.5 × 0.5 = 0.25 per tick.
            double exposure = ((align - 0.45) / 0.55) * close * close;
            if (exposure > best) best = exposure;
        }
        return best;
    }

    private static void removeCrossbow(class_3222 sp) {
        // Uses the same item-type and name test as isSeekerCrossbow and empties every matching
        // slot.
        class_1661 inv = sp.method_31548();
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 s = inv.method_5438(i);
            class_2561 n = s.method_58694(class_9334.field_49631);
            if (s.method_31574(class_1802.field_8399) && n != null && CROSSBOW_NAME.equals(n.getString())) {
                inv.method_5447(i, class_1799.field_8037);
            }
        }
    }

    // ---- hider taunt horn ----

    public static boolean isHiderHorn(class_1799 s) {
        // Requires the goat horn item plus the exact HORN_NAME, so other horns a player carries
        // are left alone.
        if (s == null || !s.method_31574(class_1802.field_39057)) return false;
        class_2561 n = s.method_58694(class_9334.field_49631);
        return n != null && HORN_NAME.equals(n.getString());
    }

    private static class_1799 makeHiderHorn() {
        // Sets a fixed horn instrument and an aqua, non-italic name.
        class_1799 horn = new class_1799(class_1802.field_39057); // goat horn
        horn.method_57379(class_9334.field_49612,
                new class_10710(class_7445.field_39127));
        horn.method_57379(class_9334.field_49631, class_2561.method_43470(HORN_NAME)
                .method_27694(s -> s.method_10978(false).method_10977(class_124.field_1075)));
        return horn;
    }

    private static void giveHorn(class_3222 sp) {
        // Slot 8 is overwritten, and any old taunt horn elsewhere is removed first.
        removeHorn(sp);
        class_1799 horn = makeHiderHorn();
        sp.method_31548().method_5447(8, horn);
        // clear any horn cooldown and stop using the current item
        sp.method_7357().method_7900(sp.method_7357().method_62836(horn));
        sp.method_6021();
    }

    private static void removeHorn(class_3222 sp) {
        // Clears every slot holding a taunt horn.
        class_1661 inv = sp.method_31548();
        for (int i = 0; i < inv.method_5439(); i++) {
            if (isHiderHorn(inv.method_5438(i))) {
                inv.method_5447(i, class_1799.field_8037);
            }
        }
    }

    private static class_268 ensureTeam(MinecraftServer server, String name, class_124 color) {
        // Looks the team up by name and creates it when missing; the colour is reapplied on every
        // call.
        class_269 sb = server.method_3845();
        class_268 t = sb.method_1153(name);
        if (t == null) t = sb.method_1171(name);
        t.method_1141(color);
        return t;
    }

    private static void joinTeam(MinecraftServer server, class_1297 e, class_268 t) {
        // Joining a new team this way moves the entity out of its previous one.
        server.method_3845().method_1172(e.method_5820(), t);
    }

    private static void leaveTeam(MinecraftServer server, class_1297 e) {
        // Removes the entity from whatever team it is on.
        server.method_3845().method_1195(e.method_5820());
    }

    private static void broadcastTitle(MinecraftServer server, String main, String sub) {
        // An empty main text sends no title, and a null or empty subtitle sends no subtitle, so
        // either part can be omitted.
        for (class_3222 p : server.method_3760().method_14571()) {
            if (!main.isEmpty()) p.field_13987.method_14364(new class_5904(class_2561.method_43470(main)));
            if (sub != null && !sub.isEmpty()) p.field_13987.method_14364(new class_5903(class_2561.method_43470(sub)));
        }
    }
}
