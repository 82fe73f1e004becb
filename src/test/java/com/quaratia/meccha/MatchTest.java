/*
 * Exercises the Hide & Seek match end to end through HideSeek's static options and phase,
 * HideSeekGame's host requests, and the Game, Server, Net and Log test harness. Each test begins
 * in setUp. It runs fresh() to restore defaults and force a reset, fixes the lobby and start
 * points, and gives the host, Alice and Bob their roles. tearDown runs fresh() again because all
 * of this state is static and would otherwise carry into the next test. Requests and payloads are
 * followed by Game.tick before their effect is checked, and time counts in ticks, twenty to a
 * second (addTime(30) adds 600). Results are read from captured Log lines, the payloads in
 * Net.sent, and each player's mode, position, team, attributes and items.
 */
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
import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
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
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_8111;
import net.minecraft.class_8646;
import net.minecraft.class_9278;
import net.minecraft.class_9334;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.Log;
import standin.Net;
import standin.Server;

/** The Hide &amp; Seek match and the rules it rests on, driven by ticks, payloads, fireworks and host requests. */
class MatchTest {
    /**
     * Set again in setUp for every test: host is Server.host, and Alice and Bob are new joins.
     */
    class_3222 host, alice, bob;

    /** A fresh game with no match running and every option at its default. */
    static void fresh() {
        // Seconds per phase at their defaults; seekerAmmo 0 gives the unlimited crossbow checked
        // in unlimitedAmmoNeverRunsOutCountedAmmoEndsTheRound.
        HideSeek.hideTime = 30; HideSeek.seekTime = 120; HideSeek.answerCheckTime = 20;
        HideSeek.mode = HideSeek.Mode.BASIC; HideSeek.tauntSeconds = 0; HideSeek.footstepLevel = 1;
        HideSeek.leaderboardMode = 1; HideSeek.leaderboardSeconds = 5; HideSeek.allowPoses = true;
        HideSeek.quickChargeLevel = 0; HideSeek.crossbowRange = 2; HideSeek.seekerAmmo = 0;
        HideSeek.hiderSpeed = 1f; HideSeek.seekerSpeed = 1f; HideSeek.hiderScale = 0.5f; HideSeek.freezeHiders = false;
        // Clearing both flags leaves no lobby or start point; setUp sets both again after this.
        HideSeek.lobbySet = false; HideSeek.startSet = false;
        // The tick after the reset request lets the reset run before the pose store and captured
        // output are emptied, so its own lines and payloads do not reach the next test.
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
        // Lobby at block (0,64,0) and start at (100,64,100); players are placed at block centres,
        // so the tests expect (0.5,64,0.5) and (100.5,64,100.5).
        HideSeek.lobbyX = 0; HideSeek.lobbyY = 64; HideSeek.lobbyZ = 0; HideSeek.lobbyYaw = 0; HideSeek.lobbySet = true;
        HideSeek.startX = 100; HideSeek.startY = 64; HideSeek.startZ = 100; HideSeek.startYaw = 90; HideSeek.startSet = true;
        host = Server.host;
        alice = Server.join("Alice", false);
        bob = Server.join("Bob", false);
        // The host watches, Alice hides and Bob seeks. Anyone who joins later without a role
        // counts as a hider, since getRole answers HIDER for a player absent from roles (see
        // endOfMatchKeepsRolesResetEverythingClearsThem).
        HideSeek.setRole(host.method_5667(), Role.SPECTATOR);
        HideSeek.setRole(alice.method_5667(), Role.HIDER);
        HideSeek.setRole(bob.method_5667(), Role.SEEKER);
    }

    @AfterEach
    void tearDown() { fresh(); }

    /**
     * Only an exact match with one whole captured line counts, such as "[title -> Alice] §aHide!".
     */
    static boolean saw(String line) { return Log.lines.contains(line); }

    static String name(class_1799 s) { return s.method_7964().getString(); }

    static double attr(class_1309 e, class_6880<class_1320> a) { return e.method_45325(a); }

    /**
     * Null when the entity is on no team, otherwise the name method_1197 gives for it.
     */
    static String team(class_1297 e) { class_268 t = e.method_5781(); return t == null ? null : t.method_1197(); }

    /** Start, then the host's Skip through the countdown and the hiding: the match is seeking. */
    static void toSeeking() {
        HideSeekGame.requestStart();
        Game.tick();
        // The first Skip moves the countdown into hiding and the second moves hiding into seeking;
        // each is followed by a tick before the next request.
        HideSeekGame.requestSkip();
        Game.tick();
        HideSeekGame.requestSkip();
        Game.tick();
        assertEquals(HideSeek.Phase.SEEKING, HideSeek.phase);
    }

    /** A seeker's firework exploding {@code dx} blocks east of the hider's feet (+0.2 up); true if it would hurt. */
    static boolean shoot(class_3222 seeker, class_1309 hider, double dx) {
        // During seeking a catch cancels the damage, so this returns false even when the hider is
        // caught; callers check the "found" chat line instead.
        return Server.damage(hider, Server.fireworkDamage(seeker, hider.method_23317() + dx, hider.method_23318() + 0.2, hider.method_23321()));
    }

    @Test
    void matchFromStartToEnd() {
        // Ten seconds per phase makes each phase 200 ticks, the step used below.
        HideSeek.hideTime = 10; HideSeek.seekTime = 10; HideSeek.answerCheckTime = 10;
        HideSeekGame.requestStart();
        Game.tick();
        // The countdown shows 5 on its first tick; 100 more ticks run it through 4, 3, 2, 1 and
        // into hiding.
        assertTrue(saw("[title -> Alice] §e5") && saw("[subtitle -> Bob] Hide & Seek"));
        Game.ticks(100);
        for (String n : List.of("4", "3", "2", "1")) assertTrue(saw("[title -> Host] §e" + n), n);
        assertTrue(saw("[title -> Alice] §aHide!") && saw("[subtitle -> Alice] 10s"));
        assertEquals(HideSeek.Phase.HIDING, HideSeek.phase);
        // Hiders go to the start point's block centre, while Bob, the seeker, is kept elsewhere
        // until seeking.
        assertEquals(new class_243(100.5, 64, 100.5), alice.method_73189());
        // The field_47760 attribute carries hiderScale 0.5, and field_23719 is 0.04 for hiderSpeed
        // 1.
        assertEquals(0.5, attr(alice, class_5134.field_47760));
        assertEquals(0.04, attr(alice, class_5134.field_23719), 1e-9);
        // With one hider the ready counter on the item at index 8 reads 0/1.
        assertEquals("Ready Up (0/1)", name(alice.method_31548().method_5438(8)));
        assertEquals(class_1934.field_9219, host.method_68876());
        assertEquals("meccha_hiders", team(alice));
        assertEquals("meccha_seekers", team(bob));
        assertNotEquals(100.5, bob.method_23317());

        Log.lines.clear();
        Game.ticks(200);
        // After 200 ticks of hiding the seekers are released at the start point, and Alice's
        // index-8 item changes from the ready item to Taunt.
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
        // With a hider still uncaught when seek time runs out, the hiders win and answer check
        // begins.
        assertTrue(saw("[title -> Alice] §aHiders Win!") && saw("[subtitle -> Alice] Answer Check"));
        assertEquals(HideSeek.Phase.ANSWER_CHECK, HideSeek.phase);
        // The uncaught hider leaves a class_11891 copy bearing her name on team meccha_won, which
        // glows from the next tick while every player is in field_9219.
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
        // answerCheckTime 10 ends answer check after 200 ticks: the copy is removed, and each
        // player returns to field_9216 at the lobby with an empty inventory, no team and scale
        // 1.0.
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

    @Test
    void readyUpStartsSeekingAfterFiveSeconds() {
        // Carol has no role, so she counts as a hider, and two hiders must ready.
        class_3222 carol = Server.join("Carol", false);
        HideSeekGame.requestStart();
        Game.tick();
        HideSeekGame.requestSkip();
        Game.tick();
        // The toggle takes effect at once: Alice's item becomes field_8131 named Ready! (1/2)
        // before any tick, while Carol's counter shows 1/2 only after the next tick.
        Net.toServer(alice, new ReadyTogglePayload());
        assertTrue(alice.method_31548().method_5438(8).method_31574(class_1802.field_8131));
        assertEquals("Ready! (1/2)", name(alice.method_31548().method_5438(8)));
        Game.tick();
        assertEquals("Ready Up (1/2)", name(carol.method_31548().method_5438(8)));
        Log.lines.clear();
        Net.toServer(carol, new ReadyTogglePayload());
        Game.tick();
        // Once every hider is ready, Bob sees the five-second notice and Carol hears a pling.
        assertTrue(saw("[actionbar -> Bob] §aAll Hiders are Ready, Seeking Starting in 5"));
        assertTrue(saw("[sound -> Carol] minecraft:block.note_block.pling volume 1.0 pitch 1.0"));
        // After the tick that found both ready, 99 more ticks still leave the match hiding; the
        // 100th (5 s) starts seeking.
        Game.ticks(99);
        assertEquals(HideSeek.Phase.HIDING, HideSeek.phase);
        Game.tick();
        assertEquals(HideSeek.Phase.SEEKING, HideSeek.phase);
        assertTrue(saw("[title -> Carol] §cSeek!"));
    }

    @Test
    void allReadyThenOneUnreadyCancelsTheCountdown() {
        HideSeekGame.requestStart();
        Game.tick();
        HideSeekGame.requestSkip();
        Game.tick();
        // A lone hider readying already makes all hiders ready.
        Net.toServer(alice, new ReadyTogglePayload());
        Game.tick();
        assertTrue(saw("[actionbar -> Alice] §aAll Hiders are Ready, Seeking Starting in 5"));
        Log.lines.clear();
        // A second toggle cancels the countdown: the action bar is cleared with an empty message
        // and the counter goes back to 0/1.
        Net.toServer(alice, new ReadyTogglePayload());
        Game.tick();
        assertTrue(saw("[actionbar -> Alice] "));
        assertEquals("Ready Up (0/1)", name(alice.method_31548().method_5438(8)));
        // 150 ticks is more than the 100 the countdown needed, yet the match stays in hiding
        // because hideTime is still 30 s (600 ticks).
        Game.ticks(150);
        assertEquals(HideSeek.Phase.HIDING, HideSeek.phase);
    }

    @Test
    void seekerFireworkCatchesTheLastHiderSeekersWin() {
        toSeeking();
        Log.lines.clear();
        // The catch returns false because no damage is dealt, and the found line reaches both the
        // host and the caught hider.
        assertFalse(shoot(bob, alice, 1.0));
        assertTrue(saw("[chat -> Host] Bob found Alice") && saw("[chat -> Alice] Bob found Alice"));
        // A caught hider moves to field_9219, joins team meccha_caught and loses the item at index
        // 8.
        assertEquals(class_1934.field_9219, alice.method_68876());
        assertEquals("meccha_caught", team(alice));
        assertTrue(alice.method_31548().method_5438(8).method_7960());
        // The win comes on the tick after the last catch, and the copy left behind is on team
        // meccha_caught.
        Game.tick();
        assertTrue(saw("[title -> Bob] §cSeekers Win!") && saw("[subtitle -> Alice] All Hiders Caught"));
        class_1297 clone = Server.server.method_30002().entities().stream().filter(e -> e instanceof class_11891).findFirst().orElseThrow();
        assertEquals("meccha_caught", team(clone));
    }

    @Test
    void catchRangeJustInsideCatchesJustOutsideDoesNotDirectHitAlways() {
        // With Carol there are two hiders, so the miss shows as aliveHiders staying at 2.
        class_3222 carol = Server.join("Carol", false);
        toSeeking();
        // A hider is 0.3 wide at scale 0.5: 2.2 from its centre is 2.05 from its box, 2.1 is 1.95.
        shoot(bob, alice, 2.2);
        assertEquals(2, HideSeek.aliveHiders);
        assertFalse(saw("[chat -> Bob] Bob found Alice"));
        shoot(bob, alice, 2.1);
        assertTrue(saw("[chat -> Bob] Bob found Alice"));
        // A direct hit catches at any distance: the firework is made 10 blocks from Carol, far
        // past range 2, and its method_5526 entity is passed straight to onFireworkDirectHit.
        class_1297 far = Server.fireworkDamage(bob, carol.method_23317() + 10, carol.method_23318(), carol.method_23321()).method_5526();
        HideSeekGame.onFireworkDirectHit(far, carol);
        assertTrue(saw("[chat -> Bob] Bob found Carol"));
        assertEquals(0, HideSeek.aliveHiders);
    }

    @Test
    void damageRules() {
        // These checks run before any match has started, after setUp's reset.
        class_11891 dummy = Server.spawnMannequin(5, 64, 5);
        class_1309 stand = class_1299.ARMOR_STAND.method_5883(Server.server.method_30002(), null);
        // None of these eight damage types hurts a player, though the first of them does hurt the
        // mannequin.
        for (class_5321<?> k : List.of(class_8111.field_42345, class_8111.field_42335, class_8111.field_42337,
                class_8111.field_42338, class_8111.field_42339, class_8111.field_42342, class_8111.field_42354, class_8111.field_42341))
            assertFalse(Server.damage(alice, new class_1282(k, null, null)), k.toString());
        assertTrue(Server.damage(dummy, new class_1282(class_8111.field_42345, null, null)));
        // A player's punch hurts neither players nor the mannequin, only other entities such as
        // the armour stand.
        class_1282 punch = new class_1282(class_8111.PLAYER_ATTACK, bob, bob);
        assertFalse(Server.damage(alice, punch));
        assertFalse(Server.damage(dummy, punch));
        assertTrue(Server.damage(stand, punch));
        // Before a match, fireworks hurt both Alice and the mannequin; once requestStart has had a
        // tick, the firework no longer hurts Alice and the punch no longer hurts the stand.
        assertTrue(shoot(bob, alice, 1.0));
        assertTrue(Server.damage(dummy, Server.fireworkDamage(bob, 5, 64, 5)));
        HideSeekGame.requestStart();
        Game.tick();
        assertFalse(shoot(bob, alice, 1.0));
        assertFalse(Server.damage(stand, punch));
    }

    @Test
    void hostCommandsAddTimeResetSkinsSkipStop() {
        toSeeking();
        // Alice publishes a 64×64 skin so that requestNormalAll has a stored skin to clear.
        Net.toServer(alice, new SkinPublishPayload(true, new int[64 * 64]));
        // Worked ticks: addTime(30) and one tick give t - 1 + 600; addTime(60) and another tick
        // give t - 2 + 600 + 1200. phaseTotalTicks grows by the same 600.
        int t = HideSeek.timerTicks, total = HideSeek.phaseTotalTicks;
        HideSeekGame.addTime(30);
        Game.tick();
        assertEquals(t - 1 + 600, HideSeek.timerTicks);
        assertEquals(total + 600, HideSeek.phaseTotalTicks);
        HideSeekGame.addTime(60);
        Game.tick();
        assertEquals(t - 2 + 1800, HideSeek.timerTicks);
        Net.sent.clear();
        // requestNormalAll empties ServerSkinStore and sends PaintResetPayload to Alice and to
        // Bob.
        HideSeekGame.requestNormalAll();
        Game.tick();
        assertTrue(ServerSkinStore.all().isEmpty());
        assertTrue(Net.sent.contains(new Net.Sent("Alice", PaintResetPayload.INSTANCE)));
        assertTrue(Net.sent.contains(new Net.Sent("Bob", PaintResetPayload.INSTANCE)));
        // Skip during seeking goes to answer check as a hiders' win; Stop then returns the match
        // to idle, with players in field_9216 at the lobby.
        HideSeekGame.requestSkip();
        Game.tick();
        assertEquals(HideSeek.Phase.ANSWER_CHECK, HideSeek.phase);
        assertTrue(saw("[title -> Alice] §aHiders Win!"));
        HideSeekGame.requestStop();
        Game.tick();
        assertEquals(HideSeek.Phase.IDLE, HideSeek.phase);
        assertEquals(class_1934.field_9216, alice.method_68876());
        assertEquals(new class_243(0.5, 64, 0.5), bob.method_73189());
    }

    @Test
    void optionsTakeEffectForTheMatch() {
        class_3222 carol = Server.join("Carol", false);
        // Every option is moved off its default before toSeeking, so the match takes them up from
        // its start.
        HideSeek.hiderSpeed = 2f; HideSeek.seekerSpeed = 1.5f; HideSeek.hiderScale = 0.25f; HideSeek.freezeHiders = true;
        HideSeek.seekerAmmo = 100; HideSeek.quickChargeLevel = 2; HideSeek.crossbowRange = 5; HideSeek.tauntSeconds = 10;
        HideSeek.footstepLevel = 3; HideSeek.leaderboardMode = 2; HideSeek.leaderboardSeconds = 1; HideSeek.allowPoses = false;
        toSeeking();
        // hiderScale 0.25 gives a box 0.45 tall (1.8 × 0.25). Movement is 0.08 for hiderSpeed 2,
        // against 0.04 at speed 1, and 0.15 for a seeker at 1.5.
        assertEquals(0.25, attr(alice, class_5134.field_47760));
        assertEquals(0.45, alice.method_5829().field_1325 - alice.method_5829().field_1322, 1e-6);
        assertEquals(0.08, attr(alice, class_5134.field_23719), 1e-9);
        assertEquals(0.15, attr(bob, class_5134.field_23719), 1e-9);
        class_1799 cb = bob.method_31548().method_5438(0);
        // With counted ammo the crossbow has no field_49649 value and carries quick charge at
        // level 2. The 100 rounds come as stacks of 64 at index 8 and 36 at index 7.
        assertNull(cb.method_58694(class_9334.field_49649));
        var qc = cb.enchantments.entrySet().iterator().next();
        assertEquals(class_1893.field_9098, ((class_6880.class_6883<?>) qc.getKey()).key);
        assertEquals(2, qc.getValue());
        assertEquals(64, bob.method_31548().method_5438(8).count);
        assertEquals(36, bob.method_31548().method_5438(7).count);
        // Hiders are held where seeking found them.
        Server.teleport(alice, 90, 64, 90, 0, 0);
        Game.tick();
        assertEquals(new class_243(100.5, 64, 100.5), alice.method_73189());
        assertEquals(0.0, attr(alice, class_5134.field_23719), 1e-9);
        // Seekers' HUD payload carries footstepLevel 3, allowPoses off and the frozen flag.
        assertTrue(Net.sent.stream().anyMatch(s -> s.player().equals("Bob") && s.payload() instanceof HudStatePayload h
                && h.footstep() == 3 && !h.allowPoses() && h.frozen()));
        // Bob watches Alice from 10 blocks: the hiders-only ranking counts her exposure.
        Server.teleport(bob, 100.5, 64, 110.5, 180, 0);
        // After twenty ticks (1 s) of Bob facing Alice, the leaderboard is titled with
        // leaderboardSeconds and already scores her.
        Game.ticks(20);
        class_266 lb = Server.server.method_3845().slots.get(class_8646.method_52622(class_124.field_1068));
        assertEquals("Missed Spot Ranking (1s)", lb.displayName.getString());
        assertTrue(lb.scores.get("Alice") > 0);
        Log.lines.clear();
        // 20 + 180 ticks reach tauntSeconds 10 (200 ticks), and Bob then hears the hider horn at
        // volume 3.
        Game.ticks(180);
        assertTrue(saw("[sound -> Bob] meccha:hider_horn volume 3.0 pitch 1.0"));
        // crossbowRange 5 catches Carol from 4.5 blocks off centre; at scale 0.25 she is 0.15
        // wide, so her box is about 4.43 away.
        shoot(bob, carol, 4.5);
        assertTrue(saw("[chat -> Bob] Bob found Carol"));
    }

    @Test
    void unlimitedAmmoNeverRunsOutCountedAmmoEndsTheRound() {
        toSeeking();
        class_1799 cb = bob.method_31548().method_5438(0);
        // seekerAmmo 0 gives a crossbow with a non-empty field_49649 value; emptying it and
        // running 40 ticks does not end seeking.
        assertFalse(cb.method_58694(class_9334.field_49649).method_57442());
        cb.method_57379(class_9334.field_49649, class_9278.method_57441(List.of()));
        Game.ticks(40);
        assertEquals(HideSeek.Phase.SEEKING, HideSeek.phase);
        HideSeekGame.requestStop();
        Game.tick();
        // With three rounds at index 8, clearing that slot leaves the seekers without ammo.
        // Seeking goes on for 15 ticks and ends on the 16th as a hiders' win.
        HideSeek.seekerAmmo = 3;
        toSeeking();
        assertEquals(3, bob.method_31548().method_5438(8).count);
        bob.method_31548().method_5447(8, class_1799.field_8037);
        Game.ticks(15);
        assertEquals(HideSeek.Phase.SEEKING, HideSeek.phase);
        Game.tick();
        assertEquals(HideSeek.Phase.ANSWER_CHECK, HideSeek.phase);
        assertTrue(saw("[title -> Alice] §aHiders Win!"));
    }

    @Test
    void infectionTurnsACaughtHiderIntoASeeker() {
        HideSeek.mode = HideSeek.Mode.INFECTION;
        class_3222 carol = Server.join("Carol", false);
        toSeeking();
        // Infection mode is announced to players with GameModePayload(true).
        assertTrue(Net.sent.contains(new Net.Sent("Carol", new GameModePayload(true))));
        Net.sent.clear();
        // In infection a caught hider becomes a seeker: team meccha_seekers, field_9216, a
        // crossbow at index 0 and a SelfNormalPayload, with totalSeekers rising to 2.
        shoot(bob, alice, 1.0);
        assertTrue(saw("[chat -> Carol] Bob found Alice"));
        assertEquals("meccha_seekers", team(alice));
        assertEquals(class_1934.field_9216, alice.method_68876());
        assertEquals("Crossbow", name(alice.method_31548().method_5438(0)));
        assertTrue(Net.sent.contains(new Net.Sent("Alice", SelfNormalPayload.INSTANCE)));
        assertEquals(2, HideSeek.totalSeekers);
        // A converted seeker can catch too, and catching the last hider wins for the seekers on
        // the next tick.
        shoot(alice, carol, 1.0);
        assertTrue(saw("[chat -> Bob] Alice found Carol"));
        Game.tick();
        assertTrue(saw("[title -> Carol] §cSeekers Win!"));
    }

    @Test
    void lastSeekerLeavingHidersWin() {
        toSeeking();
        // Bob leaving leaves no seekers, so seeking ends as a hiders' win on the next tick.
        Server.leave(bob);
        Game.tick();
        assertEquals(HideSeek.Phase.ANSWER_CHECK, HideSeek.phase);
        assertTrue(saw("[title -> Alice] §aHiders Win!"));
    }

    @Test
    void endOfMatchKeepsRolesResetEverythingClearsThem() {
        toSeeking();
        // Two skips from seeking pass through answer check to idle. A normal end keeps the role
        // map, so the next toSeeking puts Bob back among the seekers.
        HideSeekGame.requestSkip();
        Game.tick();
        HideSeekGame.requestSkip();
        Game.tick();
        assertEquals(HideSeek.Phase.IDLE, HideSeek.phase);
        assertEquals(Role.SEEKER, HideSeek.getRole(bob.method_5667()));
        assertEquals(Role.SPECTATOR, HideSeek.getRole(host.method_5667()));
        toSeeking();
        assertEquals("meccha_seekers", team(bob));
        // Force reset empties roles, so getRole falls back to HIDER, and it returns the host to
        // field_9216 with teams cleared.
        HideSeekGame.requestForceReset();
        Game.tick();
        assertEquals(HideSeek.Phase.IDLE, HideSeek.phase);
        assertTrue(HideSeek.roles.isEmpty());
        assertEquals(Role.HIDER, HideSeek.getRole(bob.method_5667()));
        assertEquals(class_1934.field_9216, host.method_68876());
        assertNull(team(bob));
    }

    @Test
    void rejoinDuringAMatchWatchesAsSpectatorAtTheStart() {
        class_3222 carol = Server.join("Carol", false);
        toSeeking();
        // Carol leaves mid-seek and joins again under the same name. She comes back as a spectator
        // at the start point, with her respawn at the lobby block, and is sent
        // GameModePayload(false).
        Server.leave(carol);
        Net.sent.clear();
        class_3222 back = Server.join("Carol", false);
        assertEquals(class_1934.field_9219, back.method_68876());
        assertEquals(new class_243(100.5, 64, 100.5), back.method_73189());
        assertEquals(Role.SPECTATOR, HideSeek.getRole(back.method_5667()));
        assertEquals(new class_2338(0, 64, 0), back.respawn.respawnData().pos());
        assertTrue(Net.sent.contains(new Net.Sent("Carol", new GameModePayload(false))));
        // Alice is still hidden, so the match keeps seeking with one hider alive.
        Game.tick();
        assertEquals(HideSeek.Phase.SEEKING, HideSeek.phase);
        assertEquals(1, HideSeek.aliveHiders);
    }
}
