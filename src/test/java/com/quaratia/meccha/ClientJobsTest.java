/*
 * JUnit tests that drive the client features through the test game. Client presses keys and moves
 * the mouse, Game runs ticks, Server changes the world and roles, and Net.sent records every
 * payload. setUp resets the static client flags the tests change and then rebuilds the game,
 * because those statics would otherwise leak from one test to the next. Helpers put entities on
 * scoreboard teams by name, filter sent payloads by receiver and type, run a match into hiding,
 * and drive the pose wheel and paint menu as a player would. Each test checks what can be
 * observed: overlay text, the open screen, static state, motion and payloads sent.
 */
package com.quaratia.meccha;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaratia.meccha.hideseek.HideSeek;
import com.quaratia.meccha.hideseek.HideSeekGame;
import com.quaratia.meccha.hideseek.Presets;
import com.quaratia.meccha.mixin.MouseLookMixin;
import com.quaratia.meccha.net.BodyYawSyncPayload;
import com.quaratia.meccha.net.GameModePayload;
import com.quaratia.meccha.net.HudStatePayload;
import com.quaratia.meccha.net.PaintResetPayload;
import com.quaratia.meccha.net.PoseBroadcastPayload;
import com.quaratia.meccha.net.SelfNormalPayload;
import com.quaratia.meccha.net.SkinBroadcastPayload;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1934;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_746;
import net.minecraft.class_8710;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import standin.Client;
import standin.Game;
import standin.Net;
import standin.Server;

/** The client jobs: key bindings, pose wheel, freecam, climbing, crawl, rotation lock, payload handling
 *  and the per-tick rules. */
class ClientJobsTest {
    /**
     * Placed as walls and ceilings in the movement tests.
     */
    private static final class_2680 STONE = class_2246.STONE.getDefaultState();
    /**
     * Raw key codes the tests hold for jump, sneak and sprint.
     */
    private static final int JUMP = GLFW.GLFW_KEY_SPACE, SNEAK = GLFW.GLFW_KEY_LEFT_SHIFT, SPRINT = GLFW.GLFW_KEY_LEFT_CONTROL;

    @BeforeEach
    void setUp() {
        // Freecam is left first, so a test that ended inside it does not start the next one with a
        // moved camera.
        Freecam.exit();
        MecchaClient.climbEnabled = true;
        MecchaClient.wallStuck = false;
        // Chained assignment: all four flags become false.
        PaintState.lookLocked = PaintState.forceCrawl = PaintState.coverEnabled = PaintState.animationsPaused = false;
        ProneState.prone.clear();
        CrawlState.crawling.clear();
        // A new game is built after the statics are reset.
        HostScreenTest.freshGame();
    }

    /**
     * The local client player.
     */
    static class_746 me() { return class_310.method_1551().field_1724; }

    /** Puts an entity on a scoreboard team (null: off every team), as the match does. */
    static void team(class_1297 e, String name) {
        // Team membership on the server scoreboard is what marks someone as hider or seeker in
        // these tests.
        var sb = Server.server.method_3845();
        if (name == null) { sb.method_1195(e.method_5820()); return; }
        // Reuses the named team if the scoreboard has one, otherwise creates it, then adds the
        // entity by its name.
        sb.method_1172(e.method_5820(), sb.method_1153(name) != null ? sb.method_1153(name) : sb.method_1171(name));
    }

    static <T extends class_8710> List<T> sentTo(String player, Class<T> type) {
        // Only sends to that player and of that type, in send order; Net.sent keeps everything
        // until a test clears it.
        return Net.sent.stream().filter(s -> s.player().equals(player) && type.isInstance(s.payload())).map(s -> type.cast(s.payload())).toList();
    }

    /** A match with the host hiding and Bob seeking, both positions at the origin, run into hiding. */
    static class_3222 matchInHiding() {
        // Both positions are marked set, at the origin, so the start request is not held back for
        // missing coordinates.
        HideSeek.lobbySet = HideSeek.startSet = true;
        HideSeek.lobbyX = HideSeek.lobbyY = HideSeek.lobbyZ = HideSeek.startX = HideSeek.startY = HideSeek.startZ = 0;
        class_3222 bob = Server.join("Bob", false);
        // Only the joined player gets a role here; the host is given none.
        HideSeek.setRole(bob.method_5667(), HideSeek.Role.SEEKER);
        // One tick after the start request and one after a skip, the phase must be HIDING, and the
        // assertion checks that.
        HideSeekGame.requestStart();
        Game.tick();
        HideSeekGame.requestSkip();
        Game.tick();
        assertEquals(HideSeek.Phase.HIDING, HideSeek.phase);
        return bob;
    }

    // ---- Key bindings ----

    @Test
    void tenKeyBindingsInThePaintingCategoryNamedByTheLanguageFile() throws Exception {
        JsonObject lang;
        // Reads the language file from the classpath as UTF-8.
        try (var in = new InputStreamReader(getClass().getResourceAsStream("/assets/meccha/lang/en_us.json"), StandardCharsets.UTF_8)) {
            lang = new JsonParser().parse(in).getAsJsonObject();
        }
        Map<String, Integer> keys = new HashMap<>();
        // Every registered binding must be in the painting category and have a language entry.
        for (class_304 k : KeyBindingHelper.registered) {
            assertEquals("meccha:painting", k.category.id().toString());
            assertTrue(lang.has(k.translationKey), k.translationKey);
            keys.put(k.translationKey, k.boundKey.method_1444());
        }
        // B is bound twice, to brush and to the pose wheel. The map is keyed by translation key,
        // so both entries survive, and the size check confirms exactly ten bindings are
        // registered.
        assertEquals(Map.of("key.meccha.paint_mode", GLFW.GLFW_KEY_V, "key.meccha.eyedropper", GLFW.GLFW_KEY_LEFT_SHIFT,
                "key.meccha.brush", GLFW.GLFW_KEY_B, "key.meccha.fill", GLFW.GLFW_KEY_F, "key.meccha.crawl", GLFW.GLFW_KEY_C,
                "key.meccha.hide_seek", GLFW.GLFW_KEY_H, "key.meccha.climb_toggle", GLFW.GLFW_KEY_X,
                "key.meccha.emote_wheel", GLFW.GLFW_KEY_B, "key.meccha.freecam", GLFW.GLFW_KEY_Z,
                "key.meccha.lock_camera", GLFW.GLFW_KEY_Q), keys);
        assertEquals(10, KeyBindingHelper.registered.size());
        // The category itself is named in the language file too.
        assertEquals("Meccha", lang.get("key.category.meccha.painting").getAsString());
    }

    // ---- Pose wheel ----

    /** With the wheel open, moves the mouse over the pose box whose hint reads {@code hint}. */
    static void pointAt(String hint) {
        for (class_332.Call c : Client.frame().calls) {
            // Pose boxes are found as fill calls of exactly 44 by 58. The mouse goes to each box's
            // centre, and the frame is redrawn until the wanted hint text appears.
            if (!c.kind().equals("fill") || c.w() != 44 || c.h() != 58) continue;
            Client.move(c.x() + 22, c.y() + 29);
            if (Client.frame().texts().contains(hint)) return;
        }
        // Reached only when no box shows the hint.
        fail("no pose " + hint);
    }

    static void pickPose(String hint) {
        // Holding B opens the wheel on the next tick. Releasing it over a box picks that pose and
        // closes the wheel.
        Client.hold(GLFW.GLFW_KEY_B);
        Game.tick();
        assertInstanceOf(EmoteWheel.class, Client.screen());
        pointAt(hint);
        Client.release(GLFW.GLFW_KEY_B);
        Game.tick();
        assertNull(Client.screen());
    }

    @Test
    void poseWheelHoldsThePoseForOthersAndStandsBackUp() {
        Server.join("Bob", false);
        // The wheel is offered only to hiders, as the messages at the end of this test show.
        team(me(), "meccha_hiders");
        pickPose("Lay");
        // Lay makes the host prone and freezes the local pose, and the joined player receives a
        // locked pose of 27 angles.
        assertTrue(ProneState.isProne(me().method_5667()));
        assertTrue(PaintState.animationsPaused);
        PoseBroadcastPayload out = sentTo("Bob", PoseBroadcastPayload.class).get(0);
        assertTrue(out.locked());
        assertEquals(27, out.angles().length);
        pickPose("Stand");
        assertFalse(ProneState.isProne(me().method_5667()));
        assertFalse(PaintState.animationsPaused);
        // The second pose payload, sent for Stand, is unlocked.
        assertFalse(sentTo("Bob", PoseBroadcastPayload.class).get(1).locked());

        // With poses turned off the hider gets the disabled message. Off the team, the not-hiding
        // message comes instead, and no wheel opens.
        HideSeek.allowPoses = false;
        Client.press(GLFW.GLFW_KEY_B);
        Game.tick();
        assertEquals("Poses Are Disabled This Game", Client.overlay());
        team(me(), null);
        Client.press(GLFW.GLFW_KEY_B);
        Game.tick();
        assertEquals("Pose Wheel Unavailable While Not Hiding", Client.overlay());
        assertNull(Client.screen());
    }

    @Test
    void poseWheelWillNotStandUpWithoutRoom() {
        team(me(), "meccha_hiders");
        pickPose("Lay");
        // Stone at (0, 1, 0) takes away the room needed to stand, so Stand fails and the host
        // stays prone and frozen.
        Server.setBlock(new class_2338(0, 1, 0), STONE);
        pickPose("Stand");
        assertTrue(ProneState.isProne(me().method_5667()));
        assertTrue(PaintState.animationsPaused);
    }

    // ---- Freecam ----

    /** Runs MouseLookMixin's look update for two frames after the mouse moved dx once. */
    static void mouseMovedOnceThenTwoFrames(double dx) throws Exception {
        // An anonymous subclass gives an instance on which the private look method can be called
        // by reflection.
        MouseLookMixin mouse = new MouseLookMixin() {};
        var deltaX = MouseLookMixin.class.getDeclaredField("field_1789");
        deltaX.setAccessible(true);
        // field_1789 holds the pending mouse delta and is set once; the second frame shows the
        // delta is not applied again.
        deltaX.set(mouse, dx);
        var look = MouseLookMixin.class.getDeclaredMethod("meccha$captureMouseLook", double.class, CallbackInfo.class);
        look.setAccessible(true);
        // The tests expect 600 units to turn 90 degrees, which is 0.15 degrees per unit.
        for (int i = 0; i < 2; i++) look.invoke(mouse, 0.0, new CallbackInfo("method_1606", true));
    }

    @Test
    void freecamFliesSpectatesAndRestoresTheRotation() throws Exception {
        class_3222 bob = Server.join("Bob", false);
        team(bob, "meccha_seekers");
        team(me(), "meccha_hiders");
        Client.press(GLFW.GLFW_KEY_Z);
        // Z enters freecam only because the host is on the hider team.
        Game.tick();
        assertTrue(Freecam.active);
        assertEquals("Freecam Enabled — left-click to spectate players", Client.overlay());
        class_243 start = Freecam.pos;
        Freecam.setInput(true, false, false, false, false, false); // FreecamInputMixin: the keys go to the camera
        Game.tick();
        // One tick of forward input moves the camera 0.42 along z; with sprint held, the next tick
        // adds 0.95.
        assertEquals(start.field_1350 + 0.42, Freecam.pos.field_1350, 1e-6);
        Client.hold(SPRINT);
        Game.tick();
        assertEquals(start.field_1350 + 0.42 + 0.95, Freecam.pos.field_1350, 1e-6);
        Client.release(SPRINT);
        Freecam.setInput(false, false, false, false, false, false);
        mouseMovedOnceThenTwoFrames(600);
        // The mouse turns the freecam yaw, 600 units to 90 degrees.
        assertEquals(90f, Freecam.yaw);

        // A left click while in freecam starts spectating, and the camera then follows the
        // seeker's entity id.
        Client.mouseDown(0, 0, 0);
        Game.tick();
        Client.mouseUp();
        assertEquals("Spectating Bob", Client.overlay());
        assertEquals(bob.method_5628(), Freecam.followEntityId);

        // Yaw set during freecam is dropped on exit: the rotation goes back to 0.
        me().method_36456(70);
        Client.press(GLFW.GLFW_KEY_Z);
        Game.tick();
        assertFalse(Freecam.active);
        assertEquals(0f, me().method_36454());
        assertEquals("Freecam Disabled", Client.overlay());

        Client.press(GLFW.GLFW_KEY_Z);
        Game.tick();
        assertTrue(Freecam.active);
        // Freecam also ends by itself on the next tick once the player leaves the hider team.
        team(me(), null);
        Game.tick();
        assertFalse(Freecam.active);
    }

    @Test
    void freecamStopsAtBlocksAndAtTheWorldBorder() {
        team(me(), "meccha_hiders");
        // Two stones at z 2 stop forward flight 0.15 short of the block, at 1.85.
        Server.setBlock(new class_2338(-1, 1, 2), STONE);
        Server.setBlock(new class_2338(0, 1, 2), STONE);
        // A border of size 20 puts the edge at x 10, so the camera stops at 10 - 0.15.
        Server.server.method_30002().border.size = 20;
        Client.press(GLFW.GLFW_KEY_Z);
        Game.tick();
        Freecam.setInput(true, false, false, false, false, false);
        Game.ticks(10);
        assertEquals(2 - 0.15, Freecam.pos.field_1350, 1e-6);
        // A turn of -600 is -90 degrees of yaw, which faces +x; z keeps the value reached before
        // the turn.
        Freecam.turn(-600, 0);
        Game.ticks(40);
        assertEquals(10 - 0.15, Freecam.pos.field_1352, 1e-6);
        assertEquals(2 - 0.15, Freecam.pos.field_1350, 1e-6);
    }

    // ---- Wall climbing ----

    @Test
    void climbingGrabsAWallClimbsSlidesAndHangsAndXTogglesIt() {
        // A two-block wall at z 1, directly in front of the host standing at (0.5, 0, 0.5) and
        // facing yaw 0.
        Server.setBlock(new class_2338(0, 0, 1), STONE);
        Server.setBlock(new class_2338(0, 1, 1), STONE);
        Server.teleport(Server.host, 0.5, 0, 0.5, 0, 0);
        // Jump held grabs the wall and climbs at 0.12 a tick, release hangs at 0, and sneak slides
        // down at -0.15.
        Client.hold(JUMP);
        Game.tick();
        assertTrue(MecchaClient.wallStuck);
        assertEquals(0.12, me().method_18798().field_1351, 1e-9);
        Client.release(JUMP);
        Game.tick();
        assertEquals(0.0, me().method_18798().field_1351, 1e-9);
        Client.hold(SNEAK);
        Game.tick();
        assertEquals(-0.15, me().method_18798().field_1351, 1e-9);
        Client.release(SNEAK);

        // X switches climbing off and lets go of the wall; velocity is zeroed, and jump then adds
        // no upward speed.
        Client.press(GLFW.GLFW_KEY_X);
        Game.tick();
        assertEquals("Wall climbing: OFF", Client.overlay());
        assertFalse(MecchaClient.wallStuck);
        me().method_18800(0, 0, 0);
        Client.hold(JUMP);
        Game.tick();
        assertEquals(0.0, me().method_18798().field_1351, 1e-9);
        Client.release(JUMP);
        Client.press(GLFW.GLFW_KEY_X);
        Game.tick();
        assertEquals("Wall climbing: ON", Client.overlay());
    }

    @Test
    void noClimbingOrTogglingWhileFrozen() {
        // Freeze is on and the scale is 1, so the only effect under test is the hiding freeze.
        HideSeek.freezeHiders = true;
        HideSeek.hiderScale = 1f;
        Server.setBlock(new class_2338(0, 0, 1), STONE);
        Server.setBlock(new class_2338(0, 1, 1), STONE);
        matchInHiding();
        // A second skip after hiding is what freezes the local hider.
        HideSeekGame.requestSkip();
        Game.tick();
        assertTrue(HideSeekGame.isLocalHiderFrozen());
        // While frozen, jump does not grab the wall and X does not change climbEnabled.
        Client.hold(JUMP);
        Game.tick();
        assertFalse(MecchaClient.wallStuck);
        Client.press(GLFW.GLFW_KEY_X);
        Game.tick();
        assertTrue(MecchaClient.climbEnabled);
    }

    @Test
    void losingCeilingContactWithJumpHeldHaltsWhileAWallLaunches() {
        // A ceiling block at y 2 over the host standing at y 0.15.
        Server.setBlock(new class_2338(0, 2, 0), STONE);
        Server.teleport(Server.host, 0.5, 0.15, 0.5, 0, 0);
        Client.hold(JUMP);
        Game.tick();
        assertTrue(MecchaClient.wallStuck);
        // Moved out from under the ceiling with jump still held, the host stays stuck with no
        // vertical speed.
        me().method_5814(3.5, 0.15, 0.5);
        Game.tick();
        assertEquals(0.0, me().method_18798().field_1351, 1e-9);
        assertTrue(MecchaClient.wallStuck);

        Client.release(JUMP);
        Game.tick();
        // The same move away from a wall instead launches upward at 0.42 and unsticks.
        Server.setBlock(new class_2338(6, 0, 1), STONE);
        Server.teleport(Server.host, 6.5, 0, 0.5, 0, 0);
        Client.hold(JUMP);
        Game.tick();
        assertTrue(MecchaClient.wallStuck);
        me().method_5814(9.5, 0, 0.5);
        Game.tick();
        assertEquals(0.42, me().method_18798().field_1351, 1e-9);
        assertFalse(MecchaClient.wallStuck);
    }

    // ---- Crawl ----

    @Test
    void crawlKeyTogglesForSeekersButNotUpUnderALowCeiling() {
        // Without the seeker team the crawl key does nothing.
        Client.press(GLFW.GLFW_KEY_C);
        Game.tick();
        assertFalse(PaintState.forceCrawl);
        team(me(), "meccha_seekers");
        Client.press(GLFW.GLFW_KEY_C);
        Game.tick();
        assertTrue(PaintState.forceCrawl);
        assertTrue(CrawlState.isCrawling(me().method_5667()));
        // Stone over the crawling seeker keeps the crawl on when C is pressed.
        Server.setBlock(new class_2338(0, 1, 0), STONE);
        Client.press(GLFW.GLFW_KEY_C);
        Game.tick();
        assertTrue(PaintState.forceCrawl);
        // With the stone gone, C stands the seeker up and the crawl state clears.
        Server.setBlock(new class_2338(0, 1, 0), class_2246.AIR.getDefaultState());
        Client.press(GLFW.GLFW_KEY_C);
        Game.tick();
        assertFalse(PaintState.forceCrawl);
        assertFalse(CrawlState.isCrawling(me().method_5667()));
    }

    // ---- Rotation lock ----

    @Test
    void rotationLockPinsFacingWithoutHidingOtherMessages() throws Exception {
        team(me(), "meccha_hiders");
        // A hider facing yaw 30, pitch 10.
        Server.teleport(Server.host, 0, 0, 0, 30, 10);
        Client.press(GLFW.GLFW_KEY_Q);
        Game.tick();
        assertEquals("Rotation Lock On", Client.overlay());
        // Rotations set while locked are put back on the next tick, and the camera's free yaw
        // still takes the mouse turn.
        me().method_36456(120);
        me().method_36457(-40);
        Game.tick();
        assertEquals(30f, me().method_36454());
        assertEquals(10f, me().method_36455());
        assertEquals(30f, me().method_73188());
        float freeYaw = PaintState.freeLookYaw;
        mouseMovedOnceThenTwoFrames(600);
        assertEquals(freeYaw + 90f, PaintState.freeLookYaw, 1e-3);

        // The climbing message is shown, and after 70 ticks in all the lock message is back, so
        // the lock does not hide other overlays.
        Client.press(GLFW.GLFW_KEY_X);
        Game.ticks(30);
        assertEquals("Wall climbing: OFF", Client.overlay());
        Game.ticks(40);
        assertEquals("Rotation Lock On", Client.overlay());
        Client.press(GLFW.GLFW_KEY_Q);
        Game.tick();
        assertEquals("Rotation Lock Off", Client.overlay());

        // The lock is switched on again, and leaving the hider team then turns it off with the off
        // message.
        Client.press(GLFW.GLFW_KEY_Q);
        Game.tick();
        team(me(), null);
        Game.tick();
        assertFalse(PaintState.lookLocked);
        assertEquals("Rotation Lock Off", Client.overlay());
    }

    // ---- Payload handling ----

    /** Opens the paint menu with V and closes it with Escape. */
    static void paintMenu() {
        // V opens the paint screen; the Escape press is only queued and takes effect on a later
        // tick.
        Client.press(GLFW.GLFW_KEY_V);
        Game.tick();
        assertInstanceOf(PaintModeScreen.class, Client.screen());
        Client.press(GLFW.GLFW_KEY_ESCAPE);
    }

    @Test
    void payloadsFillTheClientStoresAndResetPaint() {
        // Skin, pose and body yaw payloads each fill their client store; the skin texture pixel at
        // (3, 2) has the sent colour.
        class_3222 bob = Server.join("Bob", false);
        int[] px = new int[64 * 64];
        Arrays.fill(px, 0xFF112233);
        ServerPlayNetworking.send(Server.host, new SkinBroadcastPayload(bob.method_5667(), true, px));
        ServerPlayNetworking.send(Server.host, new PoseBroadcastPayload(bob.method_5667(), true, new float[27]));
        ServerPlayNetworking.send(Server.host, new BodyYawSyncPayload(bob.method_5628(), 33f));
        var tex = class_310.method_1551().method_1531().method_4619(ClientSkinStore.textureFor(bob.method_5667()));
        assertEquals(0xFF112233, tex.method_4525().method_61940(3, 2));
        assertEquals(27, ClientPoseStore.get(bob.method_5667()).length);
        assertEquals(33f, ClientBodyYawStore.get(bob.method_5628()));

        // SelfNormal turns off cover and pause but keeps the canvas and other players' skins.
        PaintState.canvas[0] = 0xFF000000;
        PaintState.coverEnabled = PaintState.animationsPaused = true;
        ServerPlayNetworking.send(Server.host, new SelfNormalPayload());
        assertFalse(PaintState.coverEnabled || PaintState.animationsPaused);
        assertEquals(0xFF000000, PaintState.canvas[0]);
        assertNotNull(ClientSkinStore.textureFor(bob.method_5667()));
        // PaintReset also turns off the cover, whitens the canvas and drops other players' skin
        // textures.
        PaintState.coverEnabled = true;
        ServerPlayNetworking.send(Server.host, new PaintResetPayload());
        assertFalse(PaintState.coverEnabled);
        assertEquals(0xFFFFFFFF, PaintState.canvas[0]);
        assertNull(ClientSkinStore.textureFor(bob.method_5667()));

        // The first opening as a hider turns the cover on; after the cover is switched off,
        // opening again leaves it off.
        team(me(), "meccha_hiders");
        paintMenu();
        assertTrue(PaintState.coverEnabled);
        PaintState.coverEnabled = false;
        paintMenu();
        assertFalse(PaintState.coverEnabled);
        PaintState.setBrightness(0.5f);
        // The game-mode payload sets infection and resets brightness to 1.0, and the next opening
        // turns the cover on again.
        ServerPlayNetworking.send(Server.host, new GameModePayload(true));
        assertTrue(ClientGameState.infection);
        assertEquals(1.0f, PaintState.brightness());
        paintMenu();
        assertTrue(PaintState.coverEnabled);
        // After this HUD payload the timer reads 40 while the phase stays IDLE.
        ServerPlayNetworking.send(Server.host, new HudStatePayload(99, 40, 40, 1, 1, false, 1, true));
        assertEquals(HideSeek.Phase.IDLE, HideSeek.phase);
        assertEquals(40, HideSeek.timerTicks);
    }

    @Test
    void joiningRepublishesCoverAndPoseAndLeavingClearsEveryCache() {
        // Every client cache is filled, a preset is created and cover and pause are on before the
        // disconnect.
        class_3222 bob = Server.join("Bob", false);
        ServerPlayNetworking.send(Server.host, new SkinBroadcastPayload(bob.method_5667(), true, new int[64 * 64]));
        ServerPlayNetworking.send(Server.host, new PoseBroadcastPayload(bob.method_5667(), true, new float[27]));
        ServerPlayNetworking.send(Server.host, new BodyYawSyncPayload(bob.method_5628(), 33f));
        ServerPlayNetworking.send(Server.host, new GameModePayload(true));
        Presets.loadOnce();
        Presets.createFromCurrent();
        PaintState.coverEnabled = PaintState.animationsPaused = true;

        // Disconnecting empties every store, the infection flag and the preset list.
        Client.disconnect();
        assertNull(ClientSkinStore.textureFor(bob.method_5667()));
        assertNull(ClientPoseStore.get(bob.method_5667()));
        assertNull(ClientBodyYawStore.get(bob.method_5628()));
        assertFalse(ClientGameState.infection);
        assertTrue(Presets.list.isEmpty());

        // Cover and pause outlive the disconnect, so creating the game again sends a covered skin
        // and a locked pose to the joined player.
        Net.sent.clear();
        Client.create("Host");
        assertTrue(sentTo("Bob", SkinBroadcastPayload.class).get(0).cover());
        assertTrue(sentTo("Bob", PoseBroadcastPayload.class).get(0).locked());
    }

    // ---- Per-tick rules ----

    @Test
    void theReadyItemsUseKeySendsOneTogglePerPress() {
        matchInHiding();
        // Selects hotbar slot 8, where the ready item is expected.
        me().method_31548().method_61496(8);
        Game.tick();
        // Button 1 held for two ticks toggles ready only once; the next press toggles back, to 0
        // of 1.
        Client.mouseDown(0, 0, 1);
        Game.ticks(2);
        assertEquals("Ready! (1/1)", Server.host.method_31548().method_5438(8).method_7964().getString());
        Client.mouseUp();
        Game.tick();
        Client.mouseDown(0, 0, 1);
        Game.tick();
        Client.mouseUp();
        assertEquals("Ready Up (0/1)", Server.host.method_31548().method_5438(8).method_7964().getString());
    }

    @Test
    void bodyYawIsSentWhenItChangesAndEveryTwentyTicks() {
        Server.join("Bob", false);
        team(me(), "meccha_hiders");
        // A change of body yaw is sent on the next tick.
        me().method_5636(10);
        Game.tick();
        assertEquals(List.of(10f), sentTo("Bob", BodyYawSyncPayload.class).stream().map(BodyYawSyncPayload::bodyYaw).toList());
        me().method_5636(40);
        Game.tick();
        // After the change to 40 is sent, nothing goes out for 19 ticks, and the 20th resends the
        // same yaw with the host's entity id.
        Net.sent.clear();
        Game.ticks(19);
        assertTrue(sentTo("Bob", BodyYawSyncPayload.class).isEmpty());
        Game.tick();
        assertEquals(40f, sentTo("Bob", BodyYawSyncPayload.class).get(0).bodyYaw());
        assertEquals(me().method_5628(), sentTo("Bob", BodyYawSyncPayload.class).get(0).entityId());
    }

    @Test
    void seekersAndSpectatorsDropCoverPoseAndProne() {
        Server.join("Bob", false);
        // Both roles are tried from the same start: cover, pause and prone on, and the sent
        // payloads cleared.
        for (String role : new String[] {"seeker", "spectator"}) {
            PaintState.coverEnabled = PaintState.animationsPaused = true;
            ProneState.set(me().method_5667(), true);
            Net.sent.clear();
            if (role.equals("seeker")) team(me(), "meccha_seekers");
            else { team(me(), null); Server.host.method_7336(class_1934.field_9219); }
            // One tick is enough to drop all three and to send an uncovered skin and an unlocked
            // pose.
            Game.tick();
            assertFalse(PaintState.coverEnabled || PaintState.animationsPaused || ProneState.isProne(me().method_5667()), role);
            assertFalse(sentTo("Bob", SkinBroadcastPayload.class).get(0).cover(), role);
            assertFalse(sentTo("Bob", PoseBroadcastPayload.class).get(0).locked(), role);
        }
    }

    @Test
    void aSpectatorSlidesAlongBoundryBlocks() {
        // A boundary wall at x 2, from y -1 to 2 and from z -2 to 4.
        for (int y = -1; y <= 2; y++) for (int z = -2; z <= 4; z++) Server.setBlock(new class_2338(2, y, z), Meccha.BOUNDRY.getDefaultState());
        Server.host.method_7336(class_1934.field_9219);
        Game.tick();
        // A spectator placed inside the wall at x 2.5 ends the next tick with method_73189 reading
        // (0, 0, 1).
        me().method_5814(2.5, 0, 1);
        Game.tick();
        assertEquals(new class_243(0, 0, 1), me().method_73189());
    }
}
