/*
 * Tests paint mode end to end. Before each test the client and server are started, Bob joins as a
 * second player, and the static PaintState is reset to a white canvas holding one captured quad.
 * Each test then presses keys and clicks through Client. It checks the canvas, the published
 * SkinBroadcastPayload and PoseBroadcastPayload messages Bob received, and the orbit camera.
 * Widgets are found by searching the last frame's draw calls for their label or texture id.
 */
package com.quaratia.meccha;

import static org.junit.jupiter.api.Assertions.*;

import com.quaratia.meccha.hideseek.HideSeekGame;
import com.quaratia.meccha.mixin.PlayerModelMixin;
import com.quaratia.meccha.net.PaintResetPayload;
import com.quaratia.meccha.net.PoseBroadcastPayload;
import com.quaratia.meccha.net.SkinBroadcastPayload;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_10034;
import net.minecraft.class_10055;
import net.minecraft.class_1011;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_5498;
import net.minecraft.class_630;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import standin.Client;
import standin.Game;
import standin.Net;
import standin.Server;

class PaintModeTest {
    /**
     * ARGB values with full alpha; STONE is the colour the eyedropper is expected to read from a
     * stone block.
     */
    static final int RED = 0xFFFF0000, WHITE = 0xFFFFFFFF, STONE = 0xFF707070;
    /** Canvas index of pixel (12, 12): where the quad below lies under the screen centre. */
    static final int C = 12 * 64 + 12;
    /** A captured quad 2 blocks ahead of the camera, across the screen centre, textured with pixels 8..16. */
    static final float U0 = 8f / 64, U1 = 17f / 64;
    /**
     * Five floats per corner (x, y, z, u, v), all at z = 2; the screen centre lies midway between
     * corners, so u = v = 12.5/64, which falls in pixel 12 and gives C = 780.
     */
    static final float[] QUAD = {-1, 1, 2, U0, U0, 1, 1, 2, U1, U0, 1, -1, 2, U1, U1, -1, -1, 2, U0, U1};

    class_310 mc;
    /**
     * Screen centre in window pixels: the 854x480 window gives cx = 427, cy = 240.
     */
    double cx, cy;

    @BeforeEach
    void start() {
        mc = Game.start();
        HideSeekGame.requestForceReset();
        Game.tick();
        // Bob joins as a non-host player, so payloads sent to him are recorded in Net.sent, which
        // skins() reads, instead of reaching the local client.
        Server.join("Bob", false);
        // PaintState and the paint history are static and the mod loads once per JVM, so each test
        // must reset them or strokes from earlier tests would leak in.
        PaintState.coverEnabled = false;
        PaintState.animationsPaused = false;
        PaintState.clearWhite();
        PaintModeScreen.clearHistory();
        PaintState.bodyQuads.clear();
        // The only quad on the model, so screen points map onto the canvas only through QUAD.
        PaintState.bodyQuads.add(QUAD);
        cx = mc.method_22683().method_4486() / 2.0;
        cy = mc.method_22683().method_4502() / 2.0;
    }

    /** The host joins the hiders, presses V, then picks the brush. */
    void openPaint() {
        class_269 sb = Server.server.method_3845();
        class_268 t = sb.method_1153("meccha_hiders");
        // Puts Host on meccha_hiders, creating the team when the lookup gives null; without it V
        // shows the "not hiding" message instead, as the last test checks.
        sb.method_1172("Host", t != null ? t : sb.method_1171("meccha_hiders"));
        Client.press(GLFW.GLFW_KEY_V);
        // V takes effect on the tick, which opens the screen that the brush key B is then sent to.
        Game.tick();
        Client.press(GLFW.GLFW_KEY_B);
    }

    /**
     * Takes the first call whose kind matches and whose text starts with the prefix; throws
     * AssertionError when none matches, so a missing widget fails the test at once.
     */
    static class_332.Call call(String kind, String what) {
        for (class_332.Call c : Client.frame().calls)
            if (c.kind().equals(kind) && c.what() != null && c.what().startsWith(what)) return c;
        throw new AssertionError("not drawn: " + what);
    }

    static void clickText(String label) {
        class_332.Call c = call("text", label);
        Client.click(c.x() + c.w() / 2.0, c.y() + c.h() / 2.0, 0);
    }

    /** Top of the hue strip (hue 1 = red), then the SV square's top-right corner (full saturation and value). */
    static void pickRed() {
        class_332.Call hue = call("texture", PickerTextures.HUEV_ID.toString());
        Client.click(hue.x() + hue.w() / 2.0, hue.y(), 0);
        class_332.Call sv = call("texture", PickerTextures.SV_ID.toString());
        Client.click(sv.x() + sv.w(), sv.y(), 0);
    }

    /**
     * Counts exact matches over all 4096 pixels of the 64x64 canvas.
     */
    static long count(int argb) { return Arrays.stream(PaintState.canvas).filter(c -> c == argb).count(); }

    /** Cover broadcasts Bob received, in order. */
    static List<SkinBroadcastPayload> skins() {
        // Only sends to Bob are kept; payloads for Host go straight to the client handler and
        // never enter Net.sent.
        List<SkinBroadcastPayload> out = new ArrayList<>();
        for (Net.Sent s : Net.sent)
            if (s.player().equals("Bob") && s.payload() instanceof SkinBroadcastPayload p) out.add(p);
        return out;
    }

    static SkinBroadcastPayload lastSkin() {
        List<SkinBroadcastPayload> s = skins();
        // Throws IndexOutOfBoundsException when Bob received no skin at all.
        return s.get(s.size() - 1);
    }

    @Test
    void hiderPaintsOnTheModelAndOthersSeeIt() {
        openPaint();
        assertInstanceOf(PaintModeScreen.class, Client.screen());
        assertTrue(PaintState.coverEnabled);
        pickRed();
        // Recording the count first lets the check below prove exactly one broadcast for the whole
        // drag, not one per pixel.
        int before = skins().size();
        Client.mouseDown(cx, cy, 0);
        // A 60-pixel drag down the quad crosses into the next canvas pixel, so two pixels end up
        // red.
        Client.move(cx, cy + 60);
        Client.mouseUp();
        assertEquals(RED, PaintState.canvas[C]);
        assertEquals(2, count(RED)); // the stroke went on to the pixel dragged over
        assertEquals(before + 1, skins().size()); // published once per stroke
        SkinBroadcastPayload p = lastSkin();
        assertEquals(Server.host.method_5667(), p.player());
        assertTrue(p.cover());
        assertArrayEquals(PaintState.canvas, p.pixels());
        class_1011 img = mc.method_1531().method_4619(PaintState.textureId()).method_4525();
        // Pixel i is row-major: x = i % 64, y = i / 64.
        for (int i = 0; i < 4096; i++) assertEquals(p.pixels()[i], img.method_61940(i % 64, i / 64));
    }

    @Test
    void fillTakesTheConnectedRegionAndEyedroppersPickModelAndBlockColours() {
        openPaint();
        class_243 eye = mc.field_1724.method_33571();
        int y = (int) Math.floor(eye.field_1351), z = (int) Math.floor(eye.field_1350) + 5;
        // A row of 17 stone blocks at eye height, five blocks along z, for the off-model
        // eyedropper click to hit.
        for (int x = -8; x <= 8; x++)
            Server.setBlock(new class_2338((int) Math.floor(eye.field_1352) + x, y, z), class_2246.STONE.getDefaultState());
        pickRed();
        Client.click(cx, cy, 0);
        Client.hold(GLFW.GLFW_KEY_LEFT_SHIFT);
        Client.click(60, cy, 0); // off the model: the stone wall
        Client.release(GLFW.GLFW_KEY_LEFT_SHIFT);
        Client.press(GLFW.GLFW_KEY_F);
        // Fill spreads over every white pixel joined to this one: all but the red pixel at C
        // become stone, so 4095.
        Client.click(cx + 100, cy, 0); // a white pixel next to the red one
        assertEquals(RED, PaintState.canvas[C]);
        assertEquals(4095, count(STONE));
        Client.hold(GLFW.GLFW_KEY_LEFT_SHIFT);
        Client.click(cx, cy, 0); // the red pixel on the model
        Client.release(GLFW.GLFW_KEY_LEFT_SHIFT);
        // The stone region now covers every pixel except C, so filling it with red makes all 4096
        // red.
        Client.click(cx + 100, cy, 0);
        assertEquals(4096, count(RED));
    }

    @Test
    void brightnessScalesThePublishedPixels() {
        openPaint();
        List<class_332.Call> calls = Client.frame().calls;
        int i = 0;
        while (!"Brightness 100%".equals(calls.get(i).what())) i++;
        class_332.Call track = calls.get(i + 1); // the slider's track follows its label
        // A quarter of the 0..200 % track is 50 %: 255 × 0.5 = 127.5 rounds to 0x80 per channel,
        // and alpha stays 0xFF.
        Client.click(track.x() + track.w() / 4.0, track.y(), 0); // 0..200 %: a quarter is 50 %
        int[] half = new int[4096];
        Arrays.fill(half, 0xFF808080);
        assertArrayEquals(half, lastSkin().pixels());
    }

    @Test
    void undoAndClear() {
        openPaint();
        pickRed();
        Client.click(cx, cy, 0);
        clickText("Clear");
        assertEquals(4096, count(WHITE));
        Client.hold(GLFW.GLFW_KEY_LEFT_CONTROL);
        // Ctrl+Z undoes the clear, bringing the red pixel back and republishing it; the Undo
        // button then undoes the stroke itself.
        Client.press(GLFW.GLFW_KEY_Z);
        Client.release(GLFW.GLFW_KEY_LEFT_CONTROL);
        assertEquals(RED, PaintState.canvas[C]);
        assertArrayEquals(PaintState.canvas, lastSkin().pixels());
        clickText("Undo");
        assertEquals(4096, count(WHITE));
    }

    @Test
    void coverAndFreezeToggles() throws Exception {
        ClientJobsTest.team(ClientJobsTest.me(), "meccha_hiders");
        // Two pose picks send Bob two PoseBroadcastPayload messages, so the pose published after
        // freezing is the third, index 2.
        ClientJobsTest.pickPose("Sit");
        ClientJobsTest.pickPose("Stand");
        openPaint();
        // Buttons show the current state, so clicking "Cover: On" turns the cover off.
        clickText("Cover: On");
        assertFalse(PaintState.coverEnabled);
        assertFalse(lastSkin().cover());
        clickText("Cover: Off");
        assertTrue(lastSkin().cover());
        clickText("Freeze Pose: Off");
        assertTrue(PaintState.animationsPaused && PaintState.pauseCapture);
        // The next frame's PlayerModelMixin captures the live (here all-zero) part angles and publishes them.
        PlayerModelMixin model = new PlayerModelMixin() {};
        // Each public field of the mixin gets a fresh class_630, whose angles start at zero.
        for (var f : PlayerModelMixin.class.getFields()) f.set(model, new class_630());
        class_10055 state = new class_10055();
        // Uses the local player's entity id so the mixin treats this state as the player's own
        // model.
        state.field_53528 = mc.field_1724.method_5628();
        var pose = PlayerModelMixin.class.getDeclaredMethod("meccha$pose", class_10034.class, CallbackInfo.class);
        pose.setAccessible(true);
        // Passes a null CallbackInfo; the frozen capture is expected to publish a pose with
        // all-zero angles.
        pose.invoke(model, state, null);
        assertArrayEquals(new float[27], ClientJobsTest.sentTo("Bob", PoseBroadcastPayload.class).get(2).angles());
        clickText("Freeze Pose: On");
        assertFalse(PaintState.animationsPaused);
        Net.Sent last = Net.sent.get(Net.sent.size() - 1);
        // Unfreezing sends one last pose broadcast with locked false.
        assertFalse(((PoseBroadcastPayload) last.payload()).locked());
    }

    @Test
    void rightDragOrbitsWheelZoomsWithinRangesAndClosingResetsTheView() {
        openPaint();
        // Opening paint mode switches the perspective option to field_26665; closing restores
        // field_26664.
        assertEquals(class_5498.field_26665, mc.field_1690.method_31044());
        Client.mouseDown(cx, cy, 1);
        // Yaw goes from 0 to 30 over 50 pixels, 0.6 degrees per pixel, so 500 pixels would give a
        // pitch of 300, which is held at 60.
        Client.move(cx + 50, cy + 500);
        Client.mouseUp();
        assertEquals(30f, PaintState.orbitYaw, 1e-4);
        assertEquals(60f, PaintState.orbitPitch, 1e-4); // pitch kept in range
        // Thirty wheel steps would go past the minimum; zoom stops at 0.3.
        for (int i = 0; i < 30; i++) Client.scroll(1);
        assertEquals(0.3f, PaintState.zoom, 1e-6); // zoom kept in range
        Client.press(GLFW.GLFW_KEY_ESCAPE);
        // The close takes effect on the tick, which also resets the yaw, the zoom and the
        // perspective.
        Game.tick();
        assertNull(Client.screen());
        assertFalse(PaintState.paintModeOpen);
        assertEquals(0f, PaintState.orbitYaw);
        assertEquals(1f, PaintState.zoom);
        assertEquals(class_5498.field_26664, mc.field_1690.method_31044());
    }

    @Test
    void paintResetTurnsTheCoverOffAndWhitensTheCanvas() {
        openPaint();
        pickRed();
        Client.click(cx, cy, 0);
        // Sent to Host, the reset reaches the client handler at once, so its effects can be
        // checked without a tick.
        ServerPlayNetworking.send(Server.host, PaintResetPayload.INSTANCE);
        assertFalse(PaintState.coverEnabled);
        assertEquals(4096, count(WHITE));
        assertNull(Client.screen());
    }

    @Test
    void nonHiderGetsTheRedMessageAndNoScreen() {
        // Host is never put on meccha_hiders here, so V is refused.
        Client.press(GLFW.GLFW_KEY_V);
        Game.tick();
        assertNull(Client.screen());
        assertEquals("Paint Menu Unavailable While Not Hiding", Client.overlay());
        assertEquals(0xFF5555, mc.field_1705.field_2018.style.color);
    }
}
