package com.quaratia.meccha;

import com.quaratia.meccha.hideseek.HideSeek;
import com.quaratia.meccha.hideseek.HideSeekGame;
import com.quaratia.meccha.hideseek.HideSeekHud;
import com.quaratia.meccha.hideseek.HideSeekScreen;
import com.quaratia.meccha.hideseek.Presets;
import com.quaratia.meccha.mixin.InGameHudAccessor;
import com.quaratia.meccha.net.BodyYawPayload;
import com.quaratia.meccha.net.BodyYawSyncPayload;
import com.quaratia.meccha.net.CrawlPayload;
import com.quaratia.meccha.net.GameModePayload;
import com.quaratia.meccha.net.HudStatePayload;
import com.quaratia.meccha.net.PaintResetPayload;
import com.quaratia.meccha.net.PoseBroadcastPayload;
import com.quaratia.meccha.net.ReadyTogglePayload;
import com.quaratia.meccha.net.SelfNormalPayload;
import com.quaratia.meccha.net.SkinBroadcastPayload;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_11891;
import net.minecraft.class_12087;
import net.minecraft.class_12094;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_247;
import net.minecraft.class_2561;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_3675;
import net.minecraft.class_4048;
import net.minecraft.class_4050;
import net.minecraft.class_5498;
import net.minecraft.class_746;
import org.lwjgl.glfw.GLFW;

/**
 * Client-side coordinator: wires key bindings, payload receivers and the per-tick
 * handling of paint mode, poses, freecam, camera lock and wall climbing.
 */
public class MecchaClient implements ClientModInitializer {
    public static final String MOD_ID = "meccha";

    /** Opens the paint mode screen. */
    public static class_304 paintModeKey;
    public static class_304 eyedropperKey, brushKey, fillKey, freecamKey, crawlKey, hideSeekKey, climbToggleKey, emoteWheelKey;
    /** When on, players can grab walls and ceilings and climb them. */
    public static boolean climbEnabled = true;
    /** True while the player has grabbed a wall and is holding on (jump to climb). */
    public static boolean wallStuck = false;
    private static boolean lookLockedPrev = false;
    private static int wallGrace = 0;
    private static boolean wasCeiling = false;
    /**
     * Ticks of damping allowed after ceiling contact is lost while jump is held.
     */
    private static final int CLIMB_GRACE = 22;
    /** Last spectator position known to be clear of boundry blocks. */
    private static class_243 lastSafeSpec = null;
    /** Edge-detect for the use key while holding a ready item. */
    private static boolean prevReadyUseDown = false;
    /**
     * Latch allowing one automatic cover apply per round. Cleared by GameModePayload and by
     * leaving the hider team.
     */
    private static boolean autoPaintedThisRound = false;
    private static float lastSentBodyYaw = Float.NaN;
    /**
     * Ticks left before the unchanged body yaw is sent again.
     */
    private static int bodyYawKeepalive = 0;

    /**
     * Only a non-empty stack of one of the two listed items qualifies, and only if its display
     * name starts with "Ready!" or "Ready Up"; the prefix match is case-sensitive.
     */
    private static boolean isReadyItemClient(class_1799 s) {
        if (s.method_7960() || !(s.method_31574(class_1802.field_8264) || s.method_31574(class_1802.field_8131))) return false;
        String n = s.method_7964().getString();
        return n.startsWith("Ready!") || n.startsWith("Ready Up");
    }
    public static class_304 lockCameraKey;

    @Override
    public void onInitializeClient() {
        class_304.class_11900 category = class_304.class_11900.method_74698(
                class_2960.method_60655(MOD_ID, "painting"));

        paintModeKey = register("key.meccha.paint_mode", GLFW.GLFW_KEY_V, category);
        eyedropperKey = register("key.meccha.eyedropper", GLFW.GLFW_KEY_LEFT_SHIFT, category);
        brushKey = register("key.meccha.brush", GLFW.GLFW_KEY_B, category);
        fillKey = register("key.meccha.fill", GLFW.GLFW_KEY_F, category);
        crawlKey = register("key.meccha.crawl", GLFW.GLFW_KEY_C, category);
        hideSeekKey = register("key.meccha.hide_seek", GLFW.GLFW_KEY_H, category);
        climbToggleKey = register("key.meccha.climb_toggle", GLFW.GLFW_KEY_X, category);
        emoteWheelKey = register("key.meccha.emote_wheel", GLFW.GLFW_KEY_B, category);
        freecamKey = register("key.meccha.freecam", GLFW.GLFW_KEY_Z, category);
        lockCameraKey = register("key.meccha.lock_camera", GLFW.GLFW_KEY_Q, category);

        ServerTickEvents.END_SERVER_TICK.register(HideSeekGame::tick);
        ServerLivingEntityEvents.ALLOW_DAMAGE.register(HideSeekGame::allowDamage);
        HudRenderCallback.EVENT.register((ctx, tickCounter) -> HideSeekHud.render(ctx));

        ClientPlayNetworking.registerGlobalReceiver(SkinBroadcastPayload.ID,
                (payload, context) -> context.client().execute(() ->
                        ClientSkinStore.apply(payload.player(), payload.cover(), payload.pixels())));

        ClientPlayNetworking.registerGlobalReceiver(PoseBroadcastPayload.ID,
                (payload, context) -> context.client().execute(() -> {
                    ClientPoseStore.apply(payload.player(), payload.locked(), payload.angles());
                }));

        // Full reset: cover off, white cleared, history and all cached skins dropped, animations
        // unpaused, pose unlocked, paint screen closed.
        ClientPlayNetworking.registerGlobalReceiver(PaintResetPayload.ID,
                (payload, context) -> context.client().execute(() -> {
                    PaintState.coverEnabled = false;
                    PaintState.clearWhite();
                    PaintModeScreen.clearHistory();
                    ClientSkinStore.clear();
                    PaintState.animationsPaused = false;
                    PoseNet.publish(false, null);
                    class_310 mc = class_310.method_1551();
                    if (mc.field_1755 instanceof PaintModeScreen) mc.method_1507(null);
                }));

        // Unlike the full reset above, this keeps painted pixels, the undo history and other
        // players' cached skins.
        ClientPlayNetworking.registerGlobalReceiver(SelfNormalPayload.ID,
                (payload, context) -> context.client().execute(() -> {
                    PaintState.coverEnabled = false;
                    PaintState.animationsPaused = false;
                    PoseNet.publish(false, null);
                    class_310 mc = class_310.method_1551();
                    if (mc.field_1755 instanceof PaintModeScreen) mc.method_1507(null);
                }));

        ClientPlayNetworking.registerGlobalReceiver(GameModePayload.ID,
                (payload, context) -> context.client().execute(() -> {
                    ClientGameState.infection = payload.infection();
                    // New round → fresh brightness + allow one automatic paint-cover re-apply.
                    PaintState.setBrightness(1.0f);
                    autoPaintedThisRound = false;
                }));

        ClientPlayNetworking.registerGlobalReceiver(HudStatePayload.ID,
                (payload, context) -> context.client().execute(() -> {
                    // An out-of-range phase index falls back to IDLE instead of throwing.
                    HideSeek.Phase[] phases = HideSeek.Phase.values();
                    int pi = payload.phase();
                    HideSeek.phase = pi >= 0 && pi < phases.length ? phases[pi] : HideSeek.Phase.IDLE;
                    HideSeek.timerTicks = payload.timer();
                    HideSeek.phaseTotalTicks = payload.total();
                    HideSeek.aliveHiders = payload.hiders();
                    HideSeek.totalSeekers = payload.seekers();
                    HideSeek.activeFreezeHiders = payload.frozen();
                    HideSeek.activeFootstep = payload.footstep();
                    HideSeek.allowPoses = payload.allowPoses();
                }));

        // Cache each broadcast body yaw by entity id.
        ClientPlayNetworking.registerGlobalReceiver(BodyYawSyncPayload.ID,
                (payload, context) -> ClientBodyYawStore.put(payload.entityId(), payload.bodyYaw()));

        // Republishes the local paint and pose on join so other clients receive the current state.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            PaintNet.publish();
            PoseNet.publishCurrent();
        });
        // Clears every per-server cache so nothing carries over to the next server.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            ClientSkinStore.clear();
            ClientPoseStore.clear();
            ClientGameState.infection = false;
            ClientBodyYawStore.clear();
            Presets.reset();
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Toggle ready when the use key is pressed while holding a ready item.
            boolean useDown = client.field_1690.field_1904.method_1434();
            // Edge-detected: a held use key sends one toggle per press, and only with no screen
            // open.
            if (useDown && !prevReadyUseDown && client.field_1755 == null
                    && client.field_1724 != null && isReadyItemClient(client.field_1724.method_6047())) {
                ClientPlayNetworking.send(new ReadyTogglePayload());
            }
            // Updated every tick, even without a ready item, so switching to the item while use is
            // already held does not send a toggle.
            prevReadyUseDown = useDown;

            // Send my body yaw to the server if it changed (or on a keepalive cadence so the
            // tracked value doesn't drift).
            if (client.field_1724 != null && HideSeekGame.isOnHiderTeam(client.field_1724) && !client.field_1724.method_7325()) {
                float by = client.field_1724.method_73188();
                if (Float.isNaN(lastSentBodyYaw)
                        || Math.abs(class_3532.method_15393(by - lastSentBodyYaw)) > 0.15f
                        || --bodyYawKeepalive <= 0) {
                    ClientPlayNetworking.send(new BodyYawPayload(by));
                    lastSentBodyYaw = by;
                    bodyYawKeepalive = 20;
                }
            } else {
                // Resetting to NaN forces an immediate send on the first tick back on the hider
                // team, instead of waiting out the keepalive.
                lastSentBodyYaw = Float.NaN;
            }

            // However the paint screen was closed, orbit and zoom are reset and the perspective is
            // forced back to class_5498.field_26664.
            if (PaintState.paintModeOpen && !(client.field_1755 instanceof PaintModeScreen)) {
                PaintState.paintModeOpen = false;
                PaintState.orbitYaw = 0.0f;
                PaintState.orbitPitch = 0.0f;
                PaintState.zoom = 1.0f;
                if (client.field_1690.method_31044() != class_5498.field_26664
                        && client.field_1724 != null) {
                    client.field_1690.method_31043(class_5498.field_26664);
                }
            }

            // Each flag is published only when it was actually on, so a spectator does not send
            // packets every tick.
            if (client.field_1724 != null && client.field_1724.method_7325()) {
                if (PaintState.coverEnabled) {
                    PaintState.coverEnabled = false;
                    PaintNet.publish();
                }
                if (PaintState.animationsPaused) {
                    PaintState.animationsPaused = false;
                    PoseNet.publish(false, null);
                }
                EmoteWheel.clearProneLocal();
            }
            // Seekers can't disguise — drop any paint cover / animation freeze they had
            // when they switched to the seeker team (e.g. a hider→seeker conversion).
            if (client.field_1724 != null && HideSeekGame.isOnSeekerTeam(client.field_1724)) {
                if (PaintState.coverEnabled) { PaintState.coverEnabled = false; PaintNet.publish(); }
                if (PaintState.animationsPaused) { PaintState.animationsPaused = false; PoseNet.publish(false, null); }
                EmoteWheel.clearProneLocal();
            }

            // Allow one automatic paint-cover apply per round. Any exit from the hider team
            // (or becoming a spectator) resets the latch.
            if (client.field_1724 != null && (client.field_1724.method_7325() || !HideSeekGame.isOnHiderTeam(client.field_1724))) {
                autoPaintedThisRound = false;
            }

            // Players not on any active team (e.g. on the default team between rounds) shouldn't keep emotes.
            if (client.field_1724 != null && !client.field_1724.method_7325()
                    && !HideSeekGame.isOnHiderTeam(client.field_1724)
                    && !HideSeekGame.isOnSeekerTeam(client.field_1724)) {
                EmoteWheel.clearProneLocal();
                // Crawl is only forced off, and the packet sent, if it was on, so this does not
                // repeat every tick.
                if (PaintState.forceCrawl) {
                    PaintState.forceCrawl = false;
                    CrawlState.set(client.field_1724.method_5667(), false);
                    ClientPlayNetworking.send(new CrawlPayload(false));
                }
            }

            // Spectating: keep the spectator out of the boundry by sweeping the movement
            // since the last tick and undoing any move that enters a BOUNDRY block —
            // per-axis, so it slides along the wall. Reset when leaving spectator.
            class_746 spec = client.field_1724;
            if (spec != null && spec.method_7325() && client.field_1687 != null) {
                class_243 cur = spec.method_73189();
                // Moves past the 2500 threshold (first spectator tick, teleport, level change) are
                // not swept. The new position is accepted as the safe point.
                boolean sameLevel = lastSafeSpec != null && lastSafeSpec.method_1025(cur) <= 2500.0;
                if (sameLevel) {
                    class_243 resolved = resolveBoundry(client.field_1687, spec, lastSafeSpec, cur);
                    // The player is only repositioned, and its velocity zeroed, when resolution
                    // changed the position. Zeroing stops leftover momentum from pushing back into
                    // the boundry next tick.
                    if (resolved.method_1025(cur) > 1.0e-9) {
                        spec.method_5814(resolved.field_1352, resolved.field_1351, resolved.field_1350);
                        spec.method_18799(class_243.field_1353);
                    }
                    // The resolved point, not the raw one, is stored, so the next sweep always
                    // starts from a position known to be clear.
                    lastSafeSpec = resolved;
                } else {
                    lastSafeSpec = cur; // first spectator tick / large jump
                }
            } else {
                lastSafeSpec = null;
            }

            // Hider-only emote wheel: hold the keybind to keep it open; releasing it
            // makes the wheel select.
            boolean emoteHider = client.field_1724 != null && !client.field_1724.method_7325()
                    && HideSeekGame.isOnHiderTeam(client.field_1724);
            boolean emoteDown = !Freecam.active
                    && class_3675.method_15987(client.method_22683(), KeyBindingHelper.getBoundKeyOf(emoteWheelKey).method_1444());
            // Emotes can only be used while the host has them enabled this game.
            boolean posesAllowed = HideSeek.allowPoses;
            // Close the wheel the instant the hider dies, leaves hiding, or poses get switched off.
            if (client.field_1755 instanceof EmoteWheel wheel) {
                // Releasing the key, leaving the hider role or poses being disabled all go through
                // releaseSelect, so the wheel always picks on close.
                if (!emoteDown || !emoteHider || !posesAllowed) wheel.releaseSelect();
            } else if (emoteDown && emoteHider && posesAllowed && client.field_1755 == null) {
                client.method_1507(new EmoteWheel());
            }
            // Each `while` drains the pending presses; blocked presses show an error
            // instead of being silently dropped.
            while (emoteWheelKey.method_1436()) {
                if (client.field_1724 == null || Freecam.active || client.field_1755 != null) continue;
                if (!emoteHider) {
                    client.field_1705.method_1758(
                            class_2561.method_43470("Pose Wheel Unavailable While Not Hiding").method_27692(class_124.field_1061), false);
                } else if (!posesAllowed) {
                    client.field_1705.method_1758(
                            class_2561.method_43470("Poses Are Disabled This Game").method_27692(class_124.field_1061), false);
                }
            }
            while (paintModeKey.method_1436()) {
                if (Freecam.active || client.field_1724 == null || client.field_1755 instanceof PaintModeScreen) continue;
                if (!(HideSeekGame.isOnHiderTeam(client.field_1724) && !client.field_1724.method_7325())) {
                    client.field_1705.method_1758(
                            class_2561.method_43470("Paint Menu Unavailable While Not Hiding").method_27692(class_124.field_1061), false);
                    continue;
                }
                // No paint-menu UI during the answer check.
                if (HideSeek.phase == HideSeek.Phase.ANSWER_CHECK) {
                    client.field_1705.method_1758(
                            class_2561.method_43470("Paint Menu Unavailable During Answer Check").method_27692(class_124.field_1061), false);
                    continue;
                }
                // Apply the cover automatically the first time the menu opens each round.
                if (!autoPaintedThisRound) {
                    autoPaintedThisRound = true;
                    if (!PaintState.coverEnabled) {
                        PaintState.coverEnabled = true;
                        PaintNet.publish();
                    }
                }
                client.method_1507(new PaintModeScreen());
            }
            while (hideSeekKey.method_1436()) {
                // Only players passing this permission check can open the hide-and-seek screen.
                // Other presses are dropped silently.
                if (Freecam.active || client.field_1724 == null || !client.field_1724.method_75004()
                        .hasPermission(new class_12087.class_12089(class_12094.field_63198))) continue;
                if (client.field_1755 instanceof HideSeekScreen) continue;
                client.method_1507(new HideSeekScreen());
            }
            while (crawlKey.method_1436()) {
                if (client.field_1724 == null || Freecam.active) continue;
                if (!HideSeekGame.isOnSeekerTeam(client.field_1724)) continue; // crawl is seeker-only
                boolean on = !PaintState.forceCrawl;
                // Can't stand up in a 1-block-high gap — block forcing off while the spot can't fit standing.
                if (!on && client.field_1687 != null) {
                    class_4048 stand =
                            client.field_1724.method_18377(class_4050.field_18076);
                    if (!client.field_1687.method_8587(client.field_1724,
                            stand.method_30757(client.field_1724.method_73189()))) continue;
                }
                PaintState.forceCrawl = on;
                CrawlState.set(client.field_1724.method_5667(), on);
                ClientPlayNetworking.send(new CrawlPayload(on));
            }
            while (climbToggleKey.method_1436()) {
                // Frozen hiders cannot change the climb setting. Turning it off also releases any
                // current grab.
                if (Freecam.active || HideSeekGame.isLocalHiderFrozen()) continue;
                climbEnabled = !climbEnabled;
                if (!climbEnabled) wallStuck = false;
                if (client.field_1724 != null) {
                    client.field_1724.method_7353(
                            class_2561.method_43470("Wall climbing: " + (climbEnabled ? "ON" : "OFF")), true);
                }
            }
            // Toggle-lock the camera. Only meaningful for hiders — clear
            // the flag if the player leaves the hider role so it can't get stuck on.
            while (lockCameraKey.method_1436()) {
                // Toggling is unconditional. The check just below turns the lock off again in the
                // same tick for anyone not eligible.
                PaintState.lookLocked = !PaintState.lookLocked;
            }
            if (PaintState.lookLocked
                    && (client.field_1724 == null || client.field_1724.method_7325()
                        || !HideSeekGame.isOnHiderTeam(client.field_1724))) {
                PaintState.lookLocked = false;
            }
            // Acts only when the lock state changes: engaging captures the current angles,
            // releasing shows the off message.
            if (PaintState.lookLocked != lookLockedPrev) {
                if (PaintState.lookLocked && client.field_1724 != null) {
                    // Capture the exact direction the player currently faces so the camera
                    // stays put the instant the lock engages.
                    PaintState.lockedYaw = client.field_1724.method_36454();
                    PaintState.lockedPitch = client.field_1724.method_36455();
                    // Seed the free-look angles from the locked angle as well.
                    PaintState.freeLookYaw = PaintState.lockedYaw;
                    PaintState.freeLookPitch = PaintState.lockedPitch;
                } else if (client.field_1724 != null) {
                    client.field_1724.method_7353(class_2561.method_43470("Rotation Lock Off"), true);
                }
                lookLockedPrev = PaintState.lookLocked;
            }
            // While locked: pin the local player's orientation every tick.
            boolean lookNow = PaintState.lookLocked && client.field_1724 != null
                    && client.field_1755 == null && !Freecam.active;
            if (lookNow) {
                class_746 pl = client.field_1724;
                // Every orientation setter and its paired field get the locked values, so none
                // keeps the player's own input between ticks.
                pl.method_36456(PaintState.lockedYaw);
                pl.field_5982 = PaintState.lockedYaw;
                pl.method_36457(PaintState.lockedPitch);
                pl.field_6004 = PaintState.lockedPitch;
                pl.method_5847(PaintState.lockedYaw);
                pl.field_6259 = PaintState.lockedYaw;
                pl.method_5636(PaintState.lockedYaw);
                pl.field_6220 = PaintState.lockedYaw;
                // Re-post the lock toast while it is still ours or the overlay slot is free,
                // so other overlay messages aren't overwritten.
                InGameHudAccessor hud = (InGameHudAccessor) client.field_1705;
                class_2561 cur = hud.meccha$overlayMessage();
                boolean ours = cur != null && "Rotation Lock On".equals(cur.getString());
                if (ours || hud.meccha$overlayRemaining() <= 0) {
                    client.field_1705.method_1758(
                            class_2561.method_43470("Rotation Lock On"), false);
                }
            }

            while (freecamKey.method_1436()) {
                // Exiting freecam works even with a screen open. Entering needs no screen and an
                // active, non-spectator hider.
                if (client.field_1724 == null) continue;
                if (Freecam.active) {
                    Freecam.exit();
                    Freecam.restoreRotation(client.field_1724);
                    client.field_1724.method_7353(class_2561.method_43470("Freecam Disabled"), true);
                    continue;
                }
                if (client.field_1755 != null) continue;
                if (!(HideSeekGame.isOnHiderTeam(client.field_1724) && !client.field_1724.method_7325())) {
                    client.field_1705.method_1758(
                            class_2561.method_43470("Freecam Unavailable While Not Hiding").method_27692(class_124.field_1061), false);
                    continue;
                }
                // The perspective is forced before entering, matching the paint-screen exit above.
                if (client.field_1690.method_31044() != class_5498.field_26664) {
                    client.field_1690.method_31043(class_5498.field_26664);
                }
                Freecam.enter(client.field_1724);
                // Prime the spectate-cycle click edge so a held click doesn't immediately cycle spectate.
                prevSpectateClick = client.field_1690.field_1886.method_1434();
                // Instructional callout: left-click cycles which player you spectate.
                client.field_1724.method_7353(class_2561.method_43470(
                        "Freecam Enabled — left-click to spectate players"), true);
            }
            // Freecam runs only while the local player is actively a hider (and not a
            // spectator). The instant that stops, end it. While a menu is open, swallow
            // input and freeze the camera.
            if (Freecam.active) {
                boolean ok = client.field_1724 != null && client.field_1687 != null
                        && !client.field_1724.method_7325()
                        && HideSeekGame.isOnHiderTeam(client.field_1724);
                if (!ok) {
                    Freecam.exit();
                } else if (client.field_1755 != null) {
                    Freecam.clearInput();
                    // Setting prevPos to pos leaves nothing to interpolate, so the camera does not
                    // jump when the menu closes.
                    Freecam.prevPos = Freecam.pos; // freeze camera this frame (no jump on close)
                } else {
                    // Left-click cycles which player we're spectating (edge-detected so a
                    // held click doesn't fast-forward through players).
                    boolean attackDown = client.field_1690.field_1886.method_1434();
                    if (attackDown && !prevSpectateClick) cycleSpectate(client);
                    prevSpectateClick = attackDown;

                    // Validate the spectated entity is still alive and a valid target.
                    if (Freecam.isSpectating()) {
                        class_1297 t = client.field_1687.method_8469(Freecam.followEntityId);
                        if (t == null || !t.method_5805() || !isSpectateTarget(t)) {
                            Freecam.stopSpectate();
                            client.field_1705.method_1758(
                                    class_2561.method_43470("Spectate target lost").method_27692(class_124.field_1080), false);
                        }
                    }

                    // Pass the sprint key state on to the freecam.
                    Freecam.setSprintHeld(client.field_1690.field_1867.method_1434());
                    // Number keys 1-9 still select hotbar slots.
                    for (int i = 0; i < 9; i++) {
                        while (client.field_1690.field_1852[i].method_1436()) {
                            client.field_1724.method_31548().method_61496(i);
                        }
                    }
                    Freecam.tick(client.field_1724);
                }
            }

            // Wall climbing: grab walls/ceilings of ordinary terrain (not BOUNDRY or
            // op-blocks). Jump grabs and climbs up, sneak slides down, and with neither
            // held the player hangs in place.
            class_746 player = client.field_1724;
            if (climbEnabled && player != null && !player.method_7325() && client.field_1687 != null
                    && !Freecam.active && !HideSeekGame.isLocalHiderFrozen()) {
                boolean byWall = nearWall(client.field_1687, player);
                boolean byCeiling = nearCeiling(client.field_1687, player);
                boolean up = client.field_1690.field_1903.method_1434();
                boolean down = client.field_1690.field_1832.method_1434();
                boolean grab = byWall || byCeiling;

                // Grace: once attached, stay stuck a few ticks after the wall/ceiling is
                // briefly lost, since contact flickers during transitions.
                if (grab) {
                    // Sticking requires jump held at contact. Once stuck, the player stays stuck
                    // without jump until contact is lost.
                    if (up) wallStuck = true;
                    wallGrace = CLIMB_GRACE;
                    wasCeiling = byCeiling;
                } else if (wallStuck) {
                    if (up && wallGrace > 0 && wasCeiling) {
                        // Was stuck to a ceiling: halt the upward motion instead of launching.
                        wallGrace--;
                        class_243 v = player.method_18798();
                        player.method_18800(v.field_1352 * 0.72, 0.0, v.field_1350 * 0.72);
                        player.field_6017 = 0.0;
                        player.method_24830(false);
                        player.field_64356 = true;
                    } else {
                        // Contact lost while jump is held → launch up, then detach.
                        if (up) {
                            class_243 v = player.method_18798();
                            player.method_18800(v.field_1352, 0.42, v.field_1350);
                            player.field_64356 = true;
                        }
                        wallStuck = false;
                    }
                }

                if (wallStuck && grab) {
                    class_243 v = player.method_18798();
                    // Jump climbs up, sneak slides down, otherwise hold still vertically.
                    double vy = up ? 0.12 : (down ? -0.15 : 0.0);
                    player.method_18800(v.field_1352 * 0.4, vy, v.field_1350 * 0.4);
                    player.field_6017 = 0.0;
                    player.method_24830(false);
                    player.field_64356 = true;
                }
            }

            // While freecamming with the player stuck to a wall, keep the body pinned in place.
            if (Freecam.active && wallStuck && client.field_1724 != null && client.field_1687 != null
                    && !client.field_1724.method_7325()) {
                client.field_1724.method_18800(0.0, 0.0, 0.0);
                client.field_1724.field_6017 = 0.0;
                client.field_1724.method_24830(false);
                client.field_1724.field_64356 = true;
            }

            // Refresh the player's dimensions every tick while the paint cover is on.
            if (player != null && PaintState.coverEnabled) {
                player.method_18382();
            }
        });
    }

    // --- Boundry ---------------------------------------------------------------

    /**
     * Per-axis swept collision of the spectator against {@link Meccha#BOUNDRY}.
     * Moving once per axis slides the spectator along the wall instead of stopping dead.
     */
    private static class_243 resolveBoundry(class_1937 world,
                                            class_746 p, class_243 from, class_243 to) {
        // Axes are resolved in x, y, z order, each swept from the point the earlier axes reached.
        // Example: a diagonal move into a boundry wall along x keeps the old x but still accepts
        // the z part, so the spectator slides.
        double x = from.field_1352, y = from.field_1351, z = from.field_1350;
        if (!sweepHitsBoundry(world, p, from, new class_243(to.field_1352, y, z))) x = to.field_1352;
        if (!sweepHitsBoundry(world, p, new class_243(x, y, z), new class_243(x, to.field_1351, z))) y = to.field_1351;
        if (!sweepHitsBoundry(world, p, new class_243(x, y, z), new class_243(x, y, to.field_1350))) z = to.field_1350;
        return new class_243(x, y, z);
    }

    /** Sweep the player's box from {@code from} to {@code to} in sub-steps; true if it overlaps any BOUNDRY block. */
    private static boolean sweepHitsBoundry(class_1937 world,
                                            class_746 p, class_243 from, class_243 to) {
        double dist = from.method_1022(to);
        if (dist < 1.0e-9) return false;
        // One sub-step per 0.2 of distance, with at least 1 and at most 200. A move of 1.0 takes 5
        // steps; beyond 40 the cap makes each step longer than 0.2.
        int steps = Math.min(200, Math.max(1, (int) Math.ceil(dist / 0.2)));
        class_238 base = p.method_5829();
        class_243 cur = p.method_73189();
        class_2338.class_2339 m = new class_2338.class_2339();
        for (int i = 1; i <= steps; i++) {
            class_243 pt = from.method_35590(to, (double) i / steps);
            // The current bounding box sits at the player's actual position, so it is shifted by
            // pt minus cur. It is grown by 0.001 so merely touching a boundry block counts as a
            // hit.
            class_238 b = base.method_989(pt.field_1352 - cur.field_1352, pt.field_1351 - cur.field_1351,
                    pt.field_1350 - cur.field_1350).method_1014(0.001);
            // The max corners are floored and iterated inclusively, so every block the box reaches
            // into is checked.
            int minX = (int) Math.floor(b.field_1323), maxX = (int) Math.floor(b.field_1320);
            int minY = (int) Math.floor(b.field_1322), maxY = (int) Math.floor(b.field_1325);
            int minZ = (int) Math.floor(b.field_1321), maxZ = (int) Math.floor(b.field_1324);
            for (int bx = minX; bx <= maxX; bx++)
                for (int by = minY; by <= maxY; by++)
                    for (int bz = minZ; bz <= maxZ; bz++)
                        if (world.method_8320(m.method_10103(bx, by, bz))
                                .method_27852(Meccha.BOUNDRY)) return true;
        }
        return false;
    }

    // --- Wall detection -------------------------------------------------------

    /** True if a climbable block (solid terrain, not boundry or an op-block) overlaps the wall zones. */
    private static boolean nearWall(class_1937 world, class_746 p) {
        class_238 box = p.method_5829();
        double pad = 0.28; // horizontal reach around the player's box
        // Middle zone, inset 0.25 from the top and bottom of the box.
        class_238 mid = new class_238(box.field_1323, box.field_1322 + 0.25, box.field_1321,
                box.field_1320, box.field_1325 - 0.25, box.field_1324).method_1009(pad, 0.0, pad);
        if (climbableBlock(world, mid)) return true;
        // Top half-block zone (0.5 below the top up to the top).
        class_238 top = new class_238(box.field_1323, box.field_1325 - 0.5, box.field_1321,
                box.field_1320, box.field_1325, box.field_1324).method_1009(pad, 0.0, pad);
        return climbableBlock(world, top);
    }

    /** True if a climbable block sits directly overhead. */
    private static boolean nearCeiling(class_1937 world, class_746 p) {
        class_238 box = p.method_5829();
        // The zone reaches 0.1 above the head and is inset 0.05 on each side, so blocks that only
        // graze the box edges do not count as a ceiling.
        class_238 hoist = new class_238(box.field_1323 + 0.05, box.field_1325, box.field_1321 + 0.05,
                box.field_1320 - 0.05, box.field_1325 + 0.1, box.field_1324 - 0.05);
        return climbableBlock(world, hoist);
    }

    /**
     * True if some climbable block's collision shape intersects {@code box} — real
     * terrain, but NOT boundry or op-blocks, which are not grabbable walls.
     */
    private static boolean climbableBlock(class_1937 world, class_238 box) {
        int minX = (int) Math.floor(box.field_1323), maxX = (int) Math.floor(box.field_1320);
        int minY = (int) Math.floor(box.field_1322), maxY = (int) Math.floor(box.field_1325);
        int minZ = (int) Math.floor(box.field_1321), maxZ = (int) Math.floor(box.field_1324);
        // The zone becomes a shape once and is tested against each block's collision shape, moved
        // to that block's position. Blocks with an empty shape are skipped before the intersection
        // test.
        class_265 probe = class_259.method_1078(box);
        class_2338.class_2339 pos = new class_2338.class_2339();
        for (int x = minX; x <= maxX; x++)
            for (int y = minY; y <= maxY; y++)
                for (int z = minZ; z <= maxZ; z++) {
                    pos.method_10103(x, y, z);
                    class_2680 st = world.method_8320(pos);
                    // Boundry and op blocks are skipped before their shape is fetched, so they
                    // never count even when solid.
                    if (st.method_27852(Meccha.BOUNDRY) || isOpBlock(st)) continue;
                    class_265 shape = st.method_26220(world, pos);
                    if (!shape.method_1110() && class_259.method_1074(probe, shape.method_1096(x, y, z), class_247.field_16896))
                        return true;
                }
        return false;
    }

    /** Admin/op blocks that should NOT be grabbable climb walls. */
    private static boolean isOpBlock(class_2680 st) {
        return st.method_27852(class_2246.field_10499)
                || st.method_27852(Meccha.PLAYER_BARRIER)
                || st.method_27852(class_2246.field_10525)
                || st.method_27852(class_2246.field_10395)
                || st.method_27852(class_2246.field_10263)
                || st.method_27852(class_2246.field_10465)
                || st.method_27852(class_2246.field_10369)
                || st.method_27852(class_2246.field_16540)
                || st.method_27852(class_2246.field_31037);
    }

    /**
     * Freecam spectate target: a {@link class_11891}, or a non-spectator player on the
     * seeker team, or on the hider team outside infection mode.
     */
    private static boolean isSpectateTarget(class_1297 e) {
        if (e instanceof class_11891) return true;
        if (!(e instanceof class_1657 p)) return false;
        if (p.method_7325()) return false; // dead/spectator don't count
        if (HideSeekGame.isOnSeekerTeam(p)) return true;
        // In infection mode, hiders are never spectate targets; seekers always are.
        return !ClientGameState.infection
                && HideSeekGame.isOnHiderTeam(p);
    }

    /** Last left-click state, for edge-detecting the spectate-cycle click in freecam. */
    private static boolean prevSpectateClick = false;

    /**
     * Cycle the freecam onto the next valid target (round-robin over the entity
     * list each click). With no valid target, show an error.
     */
    private static void cycleSpectate(class_310 client) {
        if (client.field_1687 == null || client.field_1724 == null) return;
        List<class_1297> valid = new ArrayList<>();
        for (class_1297 e : client.field_1687.method_18112()) {
            // The local player is never a candidate.
            if (e == client.field_1724 || !isSpectateTarget(e)) continue;
            valid.add(e);
        }
        if (valid.isEmpty()) {
            client.field_1705.method_1758(
                    class_2561.method_43470("No players to spectate").method_27692(class_124.field_1061), false);
            return;
        }
        // Stable round-robin order so repeated clicks always advance deterministically.
        valid.sort(Comparator.comparingInt(class_1297::method_5628));
        int idx = -1;
        if (Freecam.isSpectating()) {
            for (int i = 0; i < valid.size(); i++) {
                if (valid.get(i).method_5628() == Freecam.followEntityId) { idx = i; break; }
            }
        }
        class_1297 next = valid.get((idx + 1) % valid.size());
        Freecam.spectate(next);
        client.field_1705.method_1758(
                class_2561.method_43470("Spectating " + next.method_5477().getString())
                        .method_27692(class_124.field_1075), false);
    }

    /**
     * All bindings are registered in the same category with a keyboard default.
     */
    private static class_304 register(String translationKey, int defaultKey, class_304.class_11900 category) {
        return KeyBindingHelper.registerKeyBinding(new class_304(
                translationKey,
                class_3675.class_307.field_1668,
                defaultKey,
                category));
    }

}
