/*
 * Exercises the mod's common behaviour in a simulated game: registered blocks and the barrier's
 * collision, world rules applied on load, the lobby-spawn payload, interaction protection, payload
 * relays between players, and syncing on join and leave. Each test starts from Game.start and
 * MatchTest.fresh with the host, Alice and Bob online and the outgoing payload log emptied, so
 * Net.sent holds only what the test triggers. Match state lives in static HideSeek fields, so
 * tearDown resets it again to keep it from reaching later tests. The got helper filters the shared
 * log by recipient and keeps send order, which lets tests index payloads by position.
 */
package com.quaratia.meccha;

import static org.junit.jupiter.api.Assertions.*;

import com.quaratia.meccha.hideseek.HideSeek;
import com.quaratia.meccha.hideseek.HideSeekGame;
import com.quaratia.meccha.net.BodyYawPayload;
import com.quaratia.meccha.net.BodyYawSyncPayload;
import com.quaratia.meccha.net.CrawlPayload;
import com.quaratia.meccha.net.FootstepPayload;
import com.quaratia.meccha.net.GameModePayload;
import com.quaratia.meccha.net.LobbySpawnPayload;
import com.quaratia.meccha.net.PoseBroadcastPayload;
import com.quaratia.meccha.net.PosePayload;
import com.quaratia.meccha.net.PronePayload;
import com.quaratia.meccha.net.SkinBroadcastPayload;
import com.quaratia.meccha.net.SkinPublishPayload;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1928;
import net.minecraft.class_1934;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2464;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_8710;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.Log;
import standin.Net;
import standin.Server;

/** The common side: content, world defaults, lobby spawn, protection, relays, join and leave. */
class CommonJobsTest {
    class_3222 alice, bob;
    class_3218 world;

    @BeforeEach
    void setUp() {
        Game.start();
        MatchTest.fresh();
        world = Server.server.method_30002();
        alice = Server.join("Alice", false);
        bob = Server.join("Bob", false);
        // The joins above already sent payloads, so clearing here keeps got() limited to what each
        // test sends.
        Net.sent.clear();
    }

    @AfterEach
    void tearDown() { MatchTest.fresh(); }

    /**
     * Registry keys in the "meccha" namespace; the content test looks up blocks and items with
     * them.
     */
    static class_2960 id(String path) { return class_2960.method_60655("meccha", path); }

    /** The payloads the named player got, in order. */
    static List<class_8710> got(String player) {
        // Order follows Net.sent, so get(0) is the first payload sent to that player.
        return Net.sent.stream().filter(s -> s.player().equals(player)).map(Net.Sent::payload).toList();
    }

    @Test
    void contentAndThePlayerBarrierStopsOnlySeekers() {
        // Both blocks must be the exact instances from Meccha, registered as a block and as a
        // block item under the same key, and the item's method_7711 must return that same block.
        for (class_2248 b : List.of(Meccha.BOUNDRY, Meccha.PLAYER_BARRIER)) {
            class_2960 key = id(b == Meccha.BOUNDRY ? "boundry" : "player_barrier");
            assertSame(b, class_7923.field_41175.method_63535(key));
            assertSame(b, ((class_1747) class_7923.ITEM.method_63535(key)).method_7711());
        }
        assertNotNull(class_7923.field_41172.method_63535(id("hider_horn")));
        FabricItemGroupEntries tab = new FabricItemGroupEntries();
        // Runs every listener for the class_7706.field_40195 group against an empty collector, so
        // the result shows only what the mod adds.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40195).invoker().modifyEntries(tab);
        assertTrue(tab.items.containsAll(List.of(Meccha.BOUNDRY, Meccha.PLAYER_BARRIER)));

        class_2338 at = new class_2338(3, 64, 3);
        Server.setBlock(at, Meccha.PLAYER_BARRIER.getDefaultState());
        assertEquals(class_2464.field_11455, ((PlayerBarrierBlock) Meccha.PLAYER_BARRIER).method_9604(world.method_8320(at)));
        // The host is set to spectator and Bob to seeker while Alice keeps her default role, and
        // requestStart takes effect only on the next tick.
        HideSeek.setRole(Server.host.method_5667(), HideSeek.Role.SPECTATOR);
        HideSeek.setRole(bob.method_5667(), HideSeek.Role.SEEKER);
        HideSeekGame.requestStart();
        Game.tick();
        // Both players stand at the centre of the barrier block, so their boxes overlap it.
        for (class_3222 p : List.of(alice, bob)) Server.teleport(p, 3.5, 64, 3.5, 0, 0);
        // method_8587 reports true for Alice and false for Bob, so the barrier blocks only the
        // seeker.
        assertTrue(world.method_8587(alice, alice.method_5829()));
        assertFalse(world.method_8587(bob, bob.method_5829()));
    }

    @Test
    void worldDefaultsOnLoad() {
        class_1928 rules = world.method_64395();
        // On first load, two integer rules are forced to 0 and the boolean rule is turned off, and
        // a marker file in the world directory records that this was done.
        assertEquals(0, rules.get(class_1928.field_56559));
        assertEquals(0, rules.get(class_1928.field_19403));
        assertFalse(rules.get(class_1928.field_59751));
        assertTrue(Files.exists(Server.server.worldDir.resolve("meccha_locator_defaulted")));
    }

    @Test
    void locatorRuleIsTurnedOffOnTheFirstLoadOnly() {
        class_1928 rules = world.method_64395();
        // Because the marker file already exists, reloading keeps the boolean rule as set here,
        // while field_19403 is reset to 0 on every load.
        rules.method_76186(class_1928.field_59751, true, Server.server);
        rules.method_76186(class_1928.field_19403, 5, Server.server);
        Server.load();
        assertTrue(rules.get(class_1928.field_59751));
        assertEquals(0, rules.get(class_1928.field_19403));
    }

    @Test
    void lobbySpawnPayloadSetsWorldSpawnAndEveryRespawn() {
        // field_19403 is raised first so that the check below proves the payload resets it.
        world.method_64395().method_76186(class_1928.field_19403, 5, Server.server);
        Net.toServer(Server.host, new LobbySpawnPayload(10, 70, -5, 90));
        assertEquals(new class_2338(10, 70, -5), world.spawnPoint.pos());
        assertEquals(90f, world.spawnPoint.yaw());
        assertEquals(0, world.method_64395().get(class_1928.field_19403));
        // Every online player, including those who joined before the payload, gets a forced
        // respawn equal to the new world spawn.
        for (class_3222 p : List.of(Server.host, alice, bob)) {
            assertEquals(world.spawnPoint, p.respawn.respawnData());
            assertTrue(p.respawn.forced());
        }
        // The same payload from a player other than the host changes nothing.
        Net.toServer(alice, new LobbySpawnPayload(0, 0, 0, 0));
        assertEquals(new class_2338(10, 70, -5), world.spawnPoint.pos());
        assertEquals(world.spawnPoint, bob.respawn.respawnData());
    }

    @Test
    void containersPotsAndDecorationsAreProtected() {
        class_2338 chest = new class_2338(1, 64, 0), potted = new class_2338(2, 64, 0), pot = new class_2338(3, 64, 0),
                deco = new class_2338(4, 64, 0), stone = new class_2338(5, 64, 0);
        Server.setBlock(chest, class_2246.CHEST.getDefaultState());
        Server.setBlock(potted, class_2246.POTTED_POPPY.getDefaultState());
        Server.setBlock(pot, class_2246.field_10495.getDefaultState());
        Server.setBlock(deco, class_2246.DECORATED_POT.getDefaultState());
        Server.setBlock(stone, class_2246.STONE.getDefaultState());
        // Alice starts in field_9216 with method_68878 false, which is the baseline for the first
        // pass of the loop.
        assertEquals(class_1934.field_9216, alice.method_68876());
        assertFalse(alice.method_68878());
        for (class_1934 mode : List.of(class_1934.field_9216, class_1934.field_9220)) {
            alice.method_7336(mode);
            boolean creative = mode == class_1934.field_9220;
            // Chests and potted plants refuse use (field_5814) in both modes, while the block at
            // pot and stone pass through (field_5811).
            assertEquals(class_1269.field_5814, Server.useBlock(alice, chest));
            assertEquals(class_1269.field_5814, Server.useBlock(alice, potted));
            assertEquals(class_1269.field_5811, Server.useBlock(alice, pot));
            assertEquals(class_1269.field_5811, Server.useBlock(alice, stone));
            // The decorated pot and the three entity types are protected only outside creative.
            assertEquals(creative ? class_1269.field_5811 : class_1269.field_5814, Server.useBlock(alice, deco));
            for (class_1299<?> type : List.of(class_1299.ARMOR_STAND, class_1299.ITEM_FRAME, class_1299.PAINTING)) {
                class_1297 e = type.method_5883(world, null);
                world.method_8649(e);
                assertEquals(creative ? class_1269.field_5811 : class_1269.field_5814, Server.attack(alice, e), type.toString());
            }
        }
        // After the loop Alice is still in creative, and a mannequin can be attacked.
        assertEquals(class_1269.field_5811, Server.attack(alice, Server.spawnMannequin(0, 64, 0)));
    }

    @Test
    void relaysToTheOtherPlayers() {
        UUID a = alice.method_5667();
        // 64×64 = 4096 pixels; the single non-zero pixel means the array comparison checks real
        // content and not just zeros.
        int[] px = new int[64 * 64];
        px[7] = 0xFF123456;
        float[] angles = new float[21];
        angles[3] = 0.5f;
        Net.toServer(alice, new SkinPublishPayload(true, px));
        Net.toServer(alice, new PosePayload(true, angles));
        Net.toServer(alice, new BodyYawPayload(45f));
        // The sender never receives its own payloads back.
        assertTrue(got("Alice").isEmpty());
        List<class_8710> toBob = got("Bob");
        SkinBroadcastPayload skin = (SkinBroadcastPayload) toBob.get(0);
        assertEquals(a, skin.player());
        assertTrue(skin.cover());
        assertArrayEquals(px, skin.pixels());
        PoseBroadcastPayload pose = (PoseBroadcastPayload) toBob.get(1);
        assertTrue(pose.locked());
        assertArrayEquals(angles, pose.angles());
        // The body-yaw sync is keyed by alice.method_5628() instead of her UUID, as is the client
        // store checked below.
        assertEquals(new BodyYawSyncPayload(alice.method_5628(), 45f), toBob.get(2));
        // The client-side stores are filled as well, because the client handlers receive the
        // relayed payloads in this process.
        assertTrue(ClientSkinStore.hasCover(a));
        assertArrayEquals(angles, ClientPoseStore.get(a));
        assertEquals(45f, ClientBodyYawStore.get(alice.method_5628()));

        Net.toServer(bob, new CrawlPayload(true));
        Net.toServer(alice, new PronePayload(true));
        assertTrue(CrawlState.isCrawling(bob.method_5667()));
        assertTrue(ProneState.isProne(a));

        // With footstep level 2 and Bob as seeker, a step before the match starts makes no sound.
        HideSeek.footstepLevel = 2;
        HideSeek.setRole(bob.method_5667(), HideSeek.Role.SEEKER);
        FootstepPayload step = new FootstepPayload(class_2960.method_60655("minecraft", "block.note_block.pling"), 0.5f, 1.5f);
        Log.lines.clear();
        Net.toServer(alice, step);
        assertTrue(Log.lines.isEmpty());
        HideSeekGame.requestStart();
        Game.tick();
        Log.lines.clear();
        // During the match, a step from the seeker is not relayed.
        Net.toServer(bob, step);
        assertTrue(Log.lines.isEmpty());
        Net.toServer(alice, step);
        // The hider's step plays for the host and Bob but not for Alice, and its volume comes out
        // as 1.0 instead of the 0.5 sent, while the pitch 1.5 is kept.
        assertEquals(List.of("[sound -> Host] minecraft:block.note_block.pling volume 1.0 pitch 1.5",
                "[sound -> Bob] minecraft:block.note_block.pling volume 1.0 pitch 1.5"), Log.lines);
    }

    @Test
    void joinGetsCoversPosesAndLobbyLeaveClearsAndTellsOthers() {
        // Lobby fields are set directly, without the payload, so the join path reads them.
        HideSeek.lobbyX = 10; HideSeek.lobbyY = 70; HideSeek.lobbyZ = -5; HideSeek.lobbyYaw = 90; HideSeek.lobbySet = true;
        UUID a = alice.method_5667();
        int[] px = new int[64 * 64];
        float[] angles = {1f, 2f};
        Net.toServer(alice, new SkinPublishPayload(true, px));
        Net.toServer(alice, new PosePayload(true, angles));
        Net.toServer(alice, new CrawlPayload(true));
        Net.toServer(alice, new PronePayload(true));
        Net.sent.clear();
        class_3222 carol = Server.join("Carol", false);
        List<class_8710> toCarol = got("Carol");
        // anyMatch is used because the tests do not fix the order of payloads among the join
        // messages.
        assertTrue(toCarol.stream().anyMatch(p -> p instanceof SkinBroadcastPayload s && s.player().equals(a) && s.cover()));
        assertTrue(toCarol.stream().anyMatch(p -> p instanceof PoseBroadcastPayload s && s.player().equals(a)
                && s.locked() && s.angles().length == 2));
        assertTrue(toCarol.contains(new GameModePayload(false)));
        assertEquals(class_1934.field_9216, carol.method_68876());
        // The joiner is placed at the centre of the lobby block: 10+0.5, 70, -5+0.5 = -4.5, facing
        // yaw 90.
        assertEquals(new class_243(10.5, 70, -4.5), carol.method_73189());
        assertEquals(90f, carol.method_36454());
        assertEquals(new class_2338(10, 70, -5), carol.respawn.respawnData().pos());

        Net.sent.clear();
        // Leaving drops Alice from the server stores and the crawl and prone state, then tells
        // each remaining player, in order, that her cover is off and her pose unlocked.
        Server.leave(alice);
        assertFalse(ServerSkinStore.all().containsKey(a) || ServerPoseStore.all().containsKey(a));
        assertFalse(CrawlState.isCrawling(a) || ProneState.isProne(a));
        for (String p : List.of("Bob", "Carol")) {
            List<class_8710> off = got(p);
            assertTrue(off.get(0) instanceof SkinBroadcastPayload s && s.player().equals(a) && !s.cover(), p);
            assertTrue(off.get(1) instanceof PoseBroadcastPayload s && s.player().equals(a) && !s.locked(), p);
        }
        assertFalse(ClientSkinStore.hasCover(a));
    }
}
