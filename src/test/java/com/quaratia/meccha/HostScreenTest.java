/*
 * Drives the host's Hide & Seek screen with simulated key presses, typing and mouse clicks,
 * finding widgets by the text a freshly rendered frame draws. It then checks the options held in
 * static HideSeek fields, the presets file in the world directory, and the HUD textures and
 * numbers drawn from a HudStatePayload. freshGame runs before each test: it force-resets any match
 * (the reset applies on the tick), reapplies DEFAULTS and resets Presets, because these settings
 * outlive a single test. Every lookup renders a new frame, so each click acts on the current
 * layout.
 */
package com.quaratia.meccha;

import static org.junit.jupiter.api.Assertions.*;

import com.quaratia.meccha.hideseek.HideSeek;
import com.quaratia.meccha.hideseek.HideSeekGame;
import com.quaratia.meccha.hideseek.HideSeekScreen;
import com.quaratia.meccha.hideseek.Presets;
import com.quaratia.meccha.net.HudStatePayload;
import com.quaratia.meccha.net.PaintResetPayload;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_5218;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.Client;
import standin.Game;
import standin.Log;
import standin.Net;
import standin.Server;

/** The host's Hide & Seek screen, its presets and the match HUD. */
class HostScreenTest {
    /** The options as the mod starts (a preset's own defaults plus the times and ranking). */
    private static final Presets.Preset DEFAULTS = new Presets.Preset();
    static {
        // Several tests rely on these start values, such as an Answer Check Time of 20 and a Seek
        // Time of 120 in saved preset lines.
        DEFAULTS.hideTime = 30;
        DEFAULTS.seekTime = 120;
        DEFAULTS.answerCheckTime = 20;
        DEFAULTS.leaderboardMode = 1;
        DEFAULTS.leaderboardSeconds = 5;
    }

    /** A fresh game, no match, default options, no presets loaded. */
    static void freshGame() {
        Game.start();
        HideSeekGame.requestForceReset();
        Game.tick();
        Presets.apply(DEFAULTS);
        Presets.reset();
        Log.lines.clear();
    }

    @BeforeEach
    void setUp() {
        freshGame();
    }

    // ---- reading the frame and driving the mouse ----

    /** The nth text call drawing exactly {@code s} in a fresh frame. */
    static class_332.Call text(String s, int nth) {
        // nth counts down only on matching texts because && short-circuits, so text("Set", 1)
        // returns the second "Set" drawn.
        for (class_332.Call c : Client.frame().calls) if (c.kind().equals("text") && c.what().equals(s) && nth-- == 0) return c;
        // fail is generic, so its result can be returned as a Call.
        return fail("not drawn: " + s);
    }

    static void click(String s, int nth, int button) {
        class_332.Call c = text(s, nth);
        Client.click(c.x() + c.w() / 2.0, c.y() + c.h() / 2.0, button);
    }

    static void click(String s) { click(s, 0, 0); }

    static boolean drawn(String s) { return Client.frame().texts().contains(s); }

    /** The text drawn by the field under a label (the nearest text below it, at the same x). */
    static class_332.Call field(String label) {
        class_332.Call l = text(label, 0), field = null;
        for (class_332.Call c : Client.frame().calls) {
            // Picks the closest text strictly below the label at exactly the same x, and returns
            // null if there is none.
            if (c.kind().equals("text") && c.x() == l.x() && c.y() > l.y() && (field == null || c.y() < field.y())) field = c;
        }
        return field;
    }

    static void focus(String label) {
        class_332.Call field = field(label);
        // Clicks just inside the field's top-left corner, so the click lands in its box even for
        // short text.
        Client.click(field.x() + 1, field.y() + 4, 0);
    }

    /** Clicks the text field drawn under a label, clears it and types {@code s}. */
    static void typeInto(String label, String s) {
        focus(label);
        // Eight backspaces clear at most eight characters, which covers every value these tests
        // type.
        for (int i = 0; i < 8; i++) Client.press(GLFW.GLFW_KEY_BACKSPACE);
        Client.type(s);
    }

    /** Clicks the head whose hover tooltip names the player. */
    static void clickHead(String name) {
        List<class_332.Call> squares = new ArrayList<>();
        for (class_332.Call c : Client.frame().calls) {
            // Heads are taken to be square draws wider than 16 pixels, either textures or filled
            // with 0xFF555555.
            if (c.w() == c.h() && c.w() > 16 && (c.kind().equals("texture") || c.color() == 0xFF555555)) squares.add(c);
        }
        for (class_332.Call c : squares) {
            // Hovering and rendering again shows whether this square's tooltip names the player.
            Client.move(c.x() + c.w() / 2.0, c.y() + c.h() / 2.0);
            for (class_332.Call t : Client.frame().calls) {
                if (t.kind().equals("tooltip") && t.what().equals(name)) {
                    Client.click(c.x() + c.w() / 2.0, c.y() + c.h() / 2.0, 0);
                    return;
                }
            }
        }
        fail("no head for " + name);
    }

    static void openScreen() {
        // The tick lets the key press reach the game before the screen is checked.
        Client.press(GLFW.GLFW_KEY_H);
        Game.tick();
        assertInstanceOf(HideSeekScreen.class, Client.screen());
    }

    // ---- Hide & Seek screen ----

    @Test
    void hostSetsOptionsStartsAndCommandsAMatch() {
        openScreen();
        assertTrue(Log.lines.contains("[screen -> Host] open HideSeekScreen"));
        click("Infection");
        // The nth argument picks between repeated labels: the second "1.5", the third "0.25" and
        // the second "Off" set the options asserted below.
        click("1.5", 1, 0);
        click("0.25", 2, 0);
        click("Off", 1, 0);
        typeInto("Hide Time", "45");
        assertEquals(HideSeek.Mode.INFECTION, HideSeek.mode);
        assertEquals(1.5f, HideSeek.seekerSpeed);
        assertEquals(0.25f, HideSeek.hiderScale);
        assertTrue(HideSeek.freezeHiders);
        assertEquals(45, HideSeek.hideTime);

        // The tick lets the screen see the host's new position and yaw.
        Server.teleport(Server.host, 10.7, 64, -3.2, 100, 0);
        Game.tick();
        click("Set", 0, 0);
        // The first Set stores (10.7, 64, -3.2) floored to the block (10, 64, -4), and yaw 100
        // becomes 90.
        assertEquals(new class_2338(10, 64, -4), Server.server.method_30002().spawnPoint.pos());
        assertEquals(90f, Server.server.method_30002().spawnPoint.yaw());
        assertTrue(drawn("-4"));
        // The second Set records the start coordinates.
        click("Set", 1, 0);
        assertTrue(HideSeek.startSet);

        Server.join("Bob", false);
        Game.tick();
        typeInto("Randomize Seekers", "1");
        click("Randomize");
        assertTrue(drawn("Randomized 1 seeker from 2 hiders."));
        assertEquals(1, HideSeek.roles.values().stream().filter(r -> r == HideSeek.Role.SEEKER).count());
        click("Start");
        // Start closes the screen at once, but the phase only becomes COUNTDOWN on the next tick.
        assertNull(Client.screen());
        Game.tick();
        assertEquals(HideSeek.Phase.COUNTDOWN, HideSeek.phase);

        openScreen();
        int before = HideSeek.timerTicks;
        click("+30 sec");
        Game.tick();
        // +30 sec adds 30 × 20 = 600 ticks, and the tick used to apply it takes one tick off.
        assertEquals(before - 1 + 600, HideSeek.timerTicks);
        click("Reset All Skins");
        Game.tick();
        assertTrue(Net.sent.stream().anyMatch(s -> s.player().equals("Bob") && s.payload() instanceof PaintResetPayload));
        // Skip moves the match from COUNTDOWN to HIDING, and Stop closes the screen and returns it
        // to IDLE after a tick.
        click("Skip");
        Game.tick();
        assertEquals(HideSeek.Phase.HIDING, HideSeek.phase);
        click("Stop");
        assertNull(Client.screen());
        Game.tick();
        assertEquals(HideSeek.Phase.IDLE, HideSeek.phase);

        openScreen();
        click("Reset Everything");
        Game.tick();
        assertTrue(HideSeek.roles.isEmpty());
    }

    @Test
    void startRefusesWithoutCoordinatesPlayersOrSeekerAndHeadsCycleRoles() {
        openScreen();
        // The checks run in order: coordinates first, then at least two non-spectators, then at
        // least one seeker, and each refusal keeps the screen open with a message.
        click("Start");
        assertTrue(drawn("Set start AND lobby coords first."));
        click("Set", 0, 0);
        click("Set", 1, 0);
        click("Start");
        assertTrue(drawn("Need at least 2 non-spectators."));
        class_3222 bob = Server.join("Bob", false);
        click("Start");
        assertTrue(drawn("Pick at least 1 seeker (use Randomize)."));
        assertSame(HideSeekScreen.class, Client.screen().getClass());

        // Each click on a head moves its role one step along HIDER → SEEKER → SPECTATOR → HIDER.
        clickHead("Bob");
        assertEquals(HideSeek.Role.SEEKER, HideSeek.getRole(bob.method_5667()));
        clickHead("Bob");
        assertEquals(HideSeek.Role.SPECTATOR, HideSeek.getRole(bob.method_5667()));
        click("Start");
        // With Bob as spectator only the host counts, so the player-count check fails again.
        assertTrue(drawn("Need at least 2 non-spectators."));
        clickHead("Bob");
        assertEquals(HideSeek.Role.HIDER, HideSeek.getRole(bob.method_5667()));
        // No Start succeeded, so the phase stays IDLE after the tick.
        Game.tick();
        assertEquals(HideSeek.Phase.IDLE, HideSeek.phase);
    }

    @Test
    void fieldsClampTheirValuesAndIgnoreUnparseableText() {
        openScreen();
        // Out-of-range numbers are clamped as they are typed: 5 becomes 10, 99999 becomes 1200,
        // 700 becomes 600 and 0 becomes 1.
        typeInto("Hide Time", "5");
        assertEquals(10, HideSeek.hideTime);
        typeInto("Seek Time", "99999");
        assertEquals(1200, HideSeek.seekTime);
        typeInto("Forced Taunt Interval", "700");
        assertEquals(600, HideSeek.tauntSeconds);
        typeInto("Update Interval", "0");
        assertEquals(1, HideSeek.leaderboardSeconds);

        focus("Answer Check Time");
        // Text that cannot be parsed is rejected, so the field and the value both stay at 20.
        Client.type("x");
        assertEquals("20", field("Answer Check Time").what());
        assertEquals(20, HideSeek.answerCheckTime);
        // A lone "-" leaves lobbySet false until a digit completes a number, and -7 then sets both
        // lobbyX and lobbySet.
        typeInto("Lobby Coordinates", "-");
        assertFalse(HideSeek.lobbySet);
        Client.type("7");
        assertEquals(-7, HideSeek.lobbyX);
        assertTrue(HideSeek.lobbySet);
    }

    @Test
    void ammoShowsInfinityForZero() {
        openScreen();
        // An ammo value of 0 is shown as the infinity sign instead of a number.
        assertEquals("\u221E", field("Seeker Ammo").what());
        typeInto("Seeker Ammo", "12");
        assertEquals(12, HideSeek.seekerAmmo);
        typeInto("Seeker Ammo", "0");
        assertEquals(0, HideSeek.seekerAmmo);
        assertEquals("\u221E", field("Seeker Ammo").what());
    }

    @Test
    void hKeyDoesNothingWithoutPermission() {
        Server.host.permissionLevel = 0;
        // The tick lets the client see the lowered permission, after which H opens nothing and
        // logs nothing.
        Game.tick();
        Client.press(GLFW.GLFW_KEY_H);
        Game.tick();
        assertNull(Client.screen());
        assertTrue(Log.lines.isEmpty(), Log.lines.toString());
    }

    // ---- Presets ----

    @Test
    void presetsSaveRenameApplyOverrideDeleteAndReadBack() throws Exception {
        openScreen();
        typeInto("Hide Time", "77");
        click("Presets");
        // Clicking an empty slot starts a name entry; four backspaces clear it before typing and
        // Enter saves.
        click("Empty");
        for (int i = 0; i < 4; i++) Client.press(GLFW.GLFW_KEY_BACKSPACE);
        Client.type("Long");
        Client.press(GLFW.GLFW_KEY_ENTER);
        Path file = Server.server.method_27050(class_5218.field_24188).resolve("meccha_presets.txt");
        // Each preset is one line of fields separated by "|", starting with the name, the hide
        // time and the seek time.
        assertTrue(Files.readString(file).startsWith("Long|77|120|"));

        Client.press(GLFW.GLFW_KEY_ESCAPE);
        typeInto("Hide Time", "30");
        click("Presets");
        click("Long");
        assertEquals(77, HideSeek.hideTime);
        assertTrue(drawn("Applied \"Long\"."));

        typeInto("Hide Time", "50");
        click("Presets");
        // A right click (button 1) opens the Override, Rename and Delete menu, while a left click
        // applies the preset.
        click("Long", 0, 1);
        click("Override");
        assertTrue(Files.readString(file).startsWith("Long|50|"));
        click("Long", 0, 1);
        click("Rename");
        click("Long");
        // Typing appends to the current name, so "Long" becomes "Longer".
        Client.type("er");
        Client.press(GLFW.GLFW_KEY_ENTER);
        click("Empty");
        Client.press(GLFW.GLFW_KEY_BACKSPACE);
        Client.type("Short");
        Client.press(GLFW.GLFW_KEY_ENTER);
        // The file keeps presets in slot order, one line each.
        assertEquals(List.of("Longer", "Short"), Files.readAllLines(file).stream().map(l -> l.split("\\|")[0]).toList());
        click("Longer", 0, 1);
        click("Delete");
        assertTrue(Files.readString(file).startsWith("Short|50|"));

        Client.press(GLFW.GLFW_KEY_ESCAPE);
        typeInto("Hide Time", "30");
        // Reconnecting with a new client shows the presets are read back from the file: seven
        // empty slots plus "Short", which still applies 50.
        Client.disconnect();
        Client.create("Host");
        openScreen();
        click("Presets");
        assertEquals(7, Client.frame().texts().stream().filter("Empty"::equals).count());
        click("Short");
        assertEquals(50, HideSeek.hideTime);
    }

    @Test
    void presetLinesWithoutTrailingFieldsKeepDefaults() throws Exception {
        Path file = Server.server.method_27050(class_5218.field_24188).resolve("meccha_presets.txt");
        // "Old" has 19 fields, "Mid" has 21 and "Broken" only 3, so the loader must handle lines
        // that stop early.
        Files.writeString(file, "Old|40|100|15|1|0|3|0|7|1|1|2|3|90|1|4|5|6|180\n"
                + "Mid|40|100|15|0|0|0|1|5|0|0|0|0|0|0|0|0|0|0|2.0|0.5\n"
                + "Broken|40|100\n");
        openScreen();
        click("Presets");
        // Too short a line is not loaded at all.
        assertFalse(drawn("Broken"));
        click("Old");
        assertEquals(40, HideSeek.hideTime);
        assertEquals(HideSeek.Mode.INFECTION, HideSeek.mode);
        assertEquals(180f, HideSeek.lobbyYaw);
        assertEquals(0.5f, HideSeek.hiderScale);
        // "Old" ends before the hider speed field, so that option keeps its default of 1.0.
        assertEquals(1.0f, HideSeek.hiderSpeed);
        assertTrue(HideSeek.allowPoses);
        assertEquals(2, HideSeek.crossbowRange);
        click("Presets");
        click("Mid");
        // The two extra fields on "Mid" give the hider and seeker speeds.
        assertEquals(2.0f, HideSeek.hiderSpeed);
        assertEquals(0.5f, HideSeek.seekerSpeed);
        assertFalse(HideSeek.freezeHiders);
        assertEquals(1, HideSeek.footstepLevel);
    }

    // ---- HUD ----

    static void hud(HideSeek.Phase phase, int timer, int total, int hiders, int seekers) {
        // Sends the payload to the host's own client; the last three arguments are fixed for every
        // HUD test.
        ServerPlayNetworking.send(Server.host, new HudStatePayload(phase.ordinal(), timer, total, hiders, seekers, false, 1, true));
    }

    static List<String> textures(class_332 frame) {
        List<String> out = new ArrayList<>();
        // The texture path prefix is dropped so that assertions compare bare file names.
        for (class_332.Call c : frame.calls) if (c.kind().equals("texture")) out.add(c.what().replace("meccha:textures/gui/hideseek/", ""));
        return out;
    }

    @Test
    void hudShowsTimerSecondsAndOneIconPerPlayerWhileAPhaseRuns() {
        hud(HideSeek.Phase.SEEKING, 381, 400, 3, 2);
        class_332 frame = Client.frame();
        // 3 hiders and 2 seekers draw one icon each after the timer, and 381 ticks show as "20"
        // seconds because 381 / 20 = 19.05 is rounded up.
        assertEquals(List.of("timer1.png", "hider.png", "hider.png", "hider.png", "seeker.png", "seeker.png"), textures(frame));
        assertEquals(List.of("20"), frame.texts());
        hud(HideSeek.Phase.IDLE, 0, 0, 0, 0);
        // While IDLE the HUD draws nothing.
        assertTrue(Client.frame().calls.isEmpty());
    }

    @Test
    void hudTimerFrameFollowsTheTimeLeft() {
        // Each case is {ticks left, total, expected frame}: a full timer shows frame 1, half shows
        // 5, 10 of 120 shows 7 and empty shows 8, while a total of 0 falls back to frame 1.
        int[][] cases = {{120, 120, 1}, {60, 120, 5}, {10, 120, 7}, {0, 120, 8}, {50, 0, 1}};
        for (int[] c : cases) {
            hud(HideSeek.Phase.HIDING, c[0], c[1], 0, 0);
            assertEquals(List.of("timer" + c[2] + ".png"), textures(Client.frame()), c[0] + "/" + c[1]);
        }
        // The last case is 50 ticks, which shows "3" because 50 / 20 = 2.5 is rounded up.
        assertEquals(List.of("3"), Client.frame().texts());
    }
}
