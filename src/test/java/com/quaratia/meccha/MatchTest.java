package com.quaratia.meccha;

import static org.junit.jupiter.api.Assertions.*;

import com.quaratia.meccha.hideseek.HideSeek;
import com.quaratia.meccha.hideseek.HideSeek.Role;
import com.quaratia.meccha.hideseek.HideSeekGame;
import com.quaratia.meccha.net.GameModePayload;
import com.quaratia.meccha.net.HudStatePayload;
import com.quaratia.meccha.net.PaintResetPayload;
import com.quaratia.meccha.net.ReadyTogglePayload;
import com.quaratia.meccha.net.SelfNormalPayload;
import com.quaratia.meccha.net.SkinPublishPayload;
import java.util.List;
import net.minecraft.class_11891;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1671;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1893;
import net.minecraft.class_1934;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_266;
import net.minecraft.class_268;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_8646;
import net.minecraft.class_124;
import net.minecraft.class_9278;
import net.minecraft.class_9334;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.Log;
import standin.Net;
import standin.Server;

/** The Hide &amp; Seek match (J7–J12) and the rules it rests on, driven by ticks, payloads, fireworks and host requests. */
class MatchTest {
    class_3222 host, alice, bob;

    /** A fresh game with no match running and every option at its default. */
    static void fresh() {
        HideSeek.hideTime = 30; HideSeek.seekTime = 120; HideSeek.answerCheckTime = 20;
        HideSeek.mode = HideSeek.Mode.BASIC; HideSeek.whistleSeconds = 0; HideSeek.footstepLevel = 1;
        HideSeek.leaderboardMode = 1; HideSeek.leaderboardSeconds = 5; HideSeek.allowPoses = true;
        HideSeek.quickChargeLevel = 0; HideSeek.crossbowRange = 2; HideSeek.seekerAmmo = 0;
        HideSeek.hiderSpeed = 1f; HideSeek.seekerSpeed = 1f; HideSeek.hiderScale = 0.5f; HideSeek.freezeHiders = false;
        HideSeek.lobbySet = false; HideSeek.startSet = false;
        HideSeekGame.requestForceReset();
        Game.tick();
        ServerPoseStore.all().clear();
        Log.lines.clear();
        Net.sent.clear();
    }

    @BeforeEach
    void setUp() {
        Game.start();
        fresh();
        HideSeek.lobbyX = 0; HideSeek.lobbyY = 64; HideSeek.lobbyZ = 0; HideSeek.lobbyYaw = 0; HideSeek.lobbySet = true;
        HideSeek.startX = 100; HideSeek.startY = 64; HideSeek.startZ = 100; HideSeek.startYaw = 90; HideSeek.startSet = true;
        host = Server.host;
        alice = Server.join("Alice", false);
        bob = Server.join("Bob", false);
        HideSeek.setRole(host.method_5667(), Role.SPECTATOR);
        HideSeek.setRole(alice.method_5667(), Role.HIDER);
        HideSeek.setRole(bob.method_5667(), Role.SEEKER);
    }

    @AfterEach
    void tearDown() { fresh(); }

    static boolean saw(String line) { return Log.lines.contains(line); }

    static String name(class_1799 s) { return s.method_7964().getString(); }

    static double attr(class_1309 e, net.minecraft.class_6880<net.minecraft.class_1320> a) { return e.method_45325(a); }

    static String team(class_1297 e) { class_268 t = e.method_5781(); return t == null ? null : t.method_1197(); }

    /** Start, then the host's Skip through the countdown and the hiding: the match is seeking. */
    static void toSeeking() {
        HideSeekGame.requestStart();
        Game.tick();
        HideSeekGame.requestSkip();
        Game.tick();
        HideSeekGame.requestSkip();
        Game.tick();
        assertEquals(HideSeek.Phase.SEEKING, HideSeek.phase);
    }

    /** A seeker's firework exploding at the given point next to the hider. */
    static boolean shoot(class_3222 seeker, class_1309 hider, double dx) {
        return Server.damage(hider, Server.fireworkDamage(seeker, hider.method_23317() + dx, hider.method_23318() + 0.2, hider.method_23321()));
    }

    @Test
    void j7MatchFromStartToEnd() {
        HideSeek.hideTime = 10; HideSeek.seekTime = 10; HideSeek.answerCheckTime = 10;
        HideSeekGame.requestStart();
        Game.tick();
        assertTrue(saw("[title -> Alice] §e5") && saw("[subtitle -> Bob] Hide & Seek"));
        Game.ticks(100);
        for (String n : List.of("4", "3", "2", "1")) assertTrue(saw("[title -> Host] §e" + n), n);
        assertTrue(saw("[title -> Alice] §aHide!") && saw("[subtitle -> Alice] 10s"));
        assertEquals(HideSeek.Phase.HIDING, HideSeek.phase);
        assertEquals(new class_243(100.5, 64, 100.5), alice.method_73189());
        assertEquals(0.5, attr(alice, class_5134.field_47760));
        assertEquals(0.04, attr(alice, class_5134.field_23719), 1e-9);
        assertEquals("Ready Up (0/1)", name(alice.method_31548().method_5438(8)));
        assertEquals(class_1934.field_9219, host.method_68876());
        assertEquals("meccha_hiders", team(alice));
        assertEquals("meccha_seekers", team(bob));
        assertNotEquals(100.5, bob.method_23317());

        Log.lines.clear();
        Game.ticks(200);
        assertTrue(saw("[title -> Bob] §cSeek!") && saw("[subtitle -> Bob] 10s"));
        class_1799 cb = bob.method_31548().method_5438(0);
        assertTrue(cb.method_31574(class_1802.field_8399));
        assertEquals("Crossbow", name(cb));
        assertEquals(new class_243(100.5, 64, 100.5), bob.method_73189());
        assertEquals("Taunt", name(alice.method_31548().method_5438(8)));
        assertTrue(alice.method_31548().method_5438(8).method_31574(class_1802.field_39057));

        Log.lines.clear();
        Net.sent.clear();
        Game.ticks(200);
        assertTrue(saw("[title -> Alice] §aHiders Win!") && saw("[subtitle -> Alice] Answer Check"));
        assertEquals(HideSeek.Phase.ANSWER_CHECK, HideSeek.phase);
        class_11891 clone = (class_11891) Server.server.method_30002().entities().stream()
                .filter(e -> e instanceof class_11891).findFirst().orElseThrow();
        assertEquals("Alice", clone.method_5477().getString());
        assertEquals("meccha_won", team(clone));
        Game.tick();
        assertTrue(clone.glowing);
        for (class_3222 p : List.of(host, alice, bob)) assertEquals(class_1934.field_9219, p.method_68876());
        assertTrue(Net.sent.stream().anyMatch(s -> s.player().equals("Bob") && s.payload() instanceof HudStatePayload h
                && h.phase() == HideSeek.Phase.SEEKING.ordinal()));

        Net.sent.clear();
        Game.ticks(200);
        assertEquals(HideSeek.Phase.IDLE, HideSeek.phase);
        assertTrue(clone.removed);
        for (class_3222 p : List.of(host, alice, bob)) {
            assertEquals(class_1934.field_9216, p.method_68876());
            assertEquals(new class_243(0.5, 64, 0.5), p.method_73189());
            assertTrue(p.method_31548().slots.stream().allMatch(class_1799::method_7960));
            assertNull(team(p));
        }
        assertEquals(1.0, attr(alice, class_5134.field_47760));
        assertTrue(Net.sent.stream().anyMatch(s -> s.player().equals("Alice") && s.payload() instanceof HudStatePayload h && h.phase() == 0));
    }
}
