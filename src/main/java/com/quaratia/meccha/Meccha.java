/*
 * Registers the mod's two blocks and its horn sound while the class loads. onInitialize then wires
 * up the rest: creative-tab entries, game rules applied on each world load, client-to-server
 * payloads with their relays, join and disconnect handling, and block-use and entity-attack
 * filters. Pose and skin data go from a sender's payload into ServerPoseStore or ServerSkinStore,
 * then out to every other online player, and are replayed from those stores to each joiner.
 * Handlers that touch the world or the player list move their work onto the server thread with
 * execute.
 */
package com.quaratia.meccha;

import com.quaratia.meccha.hideseek.HideSeek;
import com.quaratia.meccha.hideseek.HideSeekGame;
import com.quaratia.meccha.net.BodyYawPayload;
import com.quaratia.meccha.net.BodyYawSyncPayload;
import com.quaratia.meccha.net.CrawlPayload;
import com.quaratia.meccha.net.FootstepPayload;
import com.quaratia.meccha.net.GameModePayload;
import com.quaratia.meccha.net.HudStatePayload;
import com.quaratia.meccha.net.LobbySpawnPayload;
import com.quaratia.meccha.net.PaintResetPayload;
import com.quaratia.meccha.net.PoseBroadcastPayload;
import com.quaratia.meccha.net.PosePayload;
import com.quaratia.meccha.net.PronePayload;
import com.quaratia.meccha.net.ReadyTogglePayload;
import com.quaratia.meccha.net.SelfNormalPayload;
import com.quaratia.meccha.net.SkinBroadcastPayload;
import com.quaratia.meccha.net.SkinPublishPayload;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_12087;
import net.minecraft.class_12094;
import net.minecraft.class_1263;
import net.minecraft.class_1269;
import net.minecraft.class_1531;
import net.minecraft.class_1533;
import net.minecraft.class_1534;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_1814;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2362;
import net.minecraft.class_2378;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_5217;
import net.minecraft.class_5218;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8168;
import net.minecraft.server.MinecraftServer;

public class Meccha implements ModInitializer {

    public static final String MOD_ID = "meccha";

    /**
     * Static fields run their initializers in declaration order when the class loads, so this
     * block, PLAYER_BARRIER and HIDER_HORN_SOUND are all registered before onInitialize is called.
     */
    public static final class_2248 BOUNDRY = registerBoundry();

    /**
     * Registers a plain block under the id meccha:boundry with strength values -1 and 3600000,
     * then registers an item for that same block and returns the registered block.
     */
    private static class_2248 registerBoundry() {
        class_2960 id = class_2960.method_60655(MOD_ID, "boundry");
        class_5321<class_2248> key = class_5321.method_29179(class_7924.field_41254, id);
        class_2248 block = class_2378.method_39197(class_7923.field_41175, key, new class_2248(class_4970.class_2251.method_9637()
                .method_63500(key)
                .method_31710(class_3620.field_16009)
                .method_9629(-1.0f, 3600000.0f)));
        class_1802.method_7992(block, new class_1792.class_1793().method_7894(class_1814.field_8904));
        return block;
    }

    public static final class_2248 PLAYER_BARRIER = registerPlayerBarrier();

    /**
     * Follows the same steps as registerBoundry, but the block is a PlayerBarrierBlock, its id is
     * meccha:player_barrier and its settings add method_22488.
     */
    private static class_2248 registerPlayerBarrier() {
        class_2960 id = class_2960.method_60655(MOD_ID, "player_barrier");
        class_5321<class_2248> key = class_5321.method_29179(class_7924.field_41254, id);
        class_2248 block = class_2378.method_39197(class_7923.field_41175, key,
                new PlayerBarrierBlock(class_4970.class_2251.method_9637()
                        .method_63500(key)
                        .method_31710(class_3620.field_16024)
                        .method_9629(-1.0f, 3600000.0f)
                        .method_22488()));
        class_1802.method_7992(block, new class_1792.class_1793().method_7894(class_1814.field_8904));
        return block;
    }

    /** Custom "hider_horn" sound event. */
    public static final class_6880.class_6883<class_3414> HIDER_HORN_SOUND = class_2378.method_47985(
            class_7923.field_41172, class_2960.method_60655(MOD_ID, "hider_horn"),
            class_3414.method_47908(class_2960.method_60655(MOD_ID, "hider_horn")));

    @Override
    public void onInitialize() {

        // Whenever the field_40195 item group builds its entries, both blocks are appended to it,
        // BOUNDRY first.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40195).register(entries -> {
            entries.method_45421(BOUNDRY);
            entries.method_45421(PLAYER_BARRIER);
        });

        // Fires for every world that loads, not only the overworld, so the two unconditional rule
        // writes repeat for each world on every server start.
        ServerWorldEvents.LOAD.register((server, world) -> {
            class_1928 grs = world.method_64395();
            grs.method_76186(class_1928.field_56559, 0, server);
            // The marker file sits under the server's field_24188 save path, and its presence is
            // the only record that the one-time rule change has already happened.
            Path marker = server.method_27050(class_5218.field_24188).resolve("meccha_locator_defaulted");
            // The locator rule is only turned off the first time a world is loaded
            if (!Files.exists(marker)) {
                grs.method_76186(class_1928.field_59751, false, server);
                // A failed create is swallowed, so the marker stays missing and the locator rule
                // is switched off again on the next load.
                try {
                    Files.createFile(marker);
                } catch (Exception ignored) {
                }
            }
            grs.method_76186(class_1928.field_19403, 0, server);
        });

        PayloadTypeRegistry.playC2S().register(LobbySpawnPayload.ID, LobbySpawnPayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(LobbySpawnPayload.ID, (payload, context) -> {
            MinecraftServer server = context.server();
            // Only operators, who alone can open the host screen that sends this, may move the spawn.
            if (!context.player().method_75004().hasPermission(new class_12087.class_12089(class_12094.field_63198))) return;
            // The permission check above runs on the networking thread, and only the world and
            // player changes are queued onto the server thread.
            server.execute(() -> {
                class_3218 overworld = server.method_3847(class_1937.field_25179);
                // With no overworld loaded, the request is dropped silently.
                if (overworld == null) return;
                // The spawn point takes the payload's block position and yaw, with pitch fixed at
                // 0.
                class_5217.class_12064 pt = class_5217.class_12064.method_74895(class_1937.field_25179,
                        new class_2338(payload.x(), payload.y(), payload.z()),
                        payload.yaw(), 0.0f);
                overworld.method_27873(pt);
                // Zeroes the same rule that the world-load handler sets, right after the spawn
                // moves.
                overworld.method_64395().method_76186(class_1928.field_19403, 0, server);
                // One respawn record built from the new point is passed to every online player,
                // the sender included; players who join later are not updated here.
                class_3222.class_10766 respawn = new class_3222.class_10766(pt, true);
                for (class_3222 p : server.method_3760().method_14571()) {
                    p.method_26284(respawn, false);
                }
            });
        });

        PayloadTypeRegistry.playC2S().register(CrawlPayload.ID, CrawlPayload.CODEC);
        // Crawl and prone flags are written straight from the networking thread without
        // server.execute. ProneState keeps them in a concurrent set, and a payload with on set to
        // false removes the player.
        ServerPlayNetworking.registerGlobalReceiver(CrawlPayload.ID, (payload, context) ->
                CrawlState.set(context.player().method_5667(), payload.on()));
        PayloadTypeRegistry.playC2S().register(PronePayload.ID, PronePayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(PronePayload.ID, (payload, context) ->
                ProneState.set(context.player().method_5667(), payload.on()));

        PayloadTypeRegistry.playC2S().register(ReadyTogglePayload.ID, ReadyTogglePayload.CODEC);
        // Only the player is passed on; no field of the payload is read here.
        ServerPlayNetworking.registerGlobalReceiver(ReadyTogglePayload.ID, (payload, context) ->
                HideSeekGame.requestReadyToggle(context.player()));

        PayloadTypeRegistry.playC2S().register(BodyYawPayload.ID, BodyYawPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(BodyYawSyncPayload.ID, BodyYawSyncPayload.CODEC);
        // Relays the sender's body yaw, tagged with the sender's entity id, to every other online
        // player as received; the sender gets nothing back.
        ServerPlayNetworking.registerGlobalReceiver(BodyYawPayload.ID, (payload, context) -> {
            class_3222 sp = context.player();
            context.server().execute(() -> {
                BodyYawSyncPayload sync = new BodyYawSyncPayload(sp.method_5628(), payload.bodyYaw());
                for (class_3222 p : context.server().method_3760().method_14571()) {
                    if (p != sp) ServerPlayNetworking.send(p, sync);
                }
            });
        });

        PayloadTypeRegistry.playC2S().register(FootstepPayload.ID, FootstepPayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(FootstepPayload.ID, (payload, context) -> {
            class_3222 sp = context.player();
            context.server().execute(() -> {
                // Footsteps are replayed only while HideSeek.activeFootstep is above 0 and the
                // sender is on the hider team; otherwise the payload is dropped.
                int lvl = HideSeek.activeFootstep;
                if (lvl <= 0 || !HideSeekGame.isOnHiderTeam(sp)) return;
                class_3414 ev = class_7923.field_41172.method_63535(payload.sound());
                // A sound id missing from the registry yields null, and the step is dropped.
                if (ev == null) return;
                // Plays at the sender's position with the volume scaled by the level, so volume
                // 0.4 at level 3 becomes 1.2; pitch passes through as sent.
                sp.method_51469().method_43128(sp, sp.method_23317(), sp.method_23318(), sp.method_23321(),
                        ev, class_3419.field_15248,
                        payload.volume() * lvl, payload.pitch());
            });
        });

        // Each client-to-server type is registered before its receiver is attached, and each
        // server-to-client type before anything sends it, as Fabric's payload registry expects.
        PayloadTypeRegistry.playC2S().register(SkinPublishPayload.ID, SkinPublishPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(SkinBroadcastPayload.ID, SkinBroadcastPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(PaintResetPayload.ID, PaintResetPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(SelfNormalPayload.ID, SelfNormalPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(GameModePayload.ID, GameModePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(HudStatePayload.ID, HudStatePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(PosePayload.ID, PosePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(PoseBroadcastPayload.ID, PoseBroadcastPayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(PosePayload.ID, (payload, context) -> {
            class_3222 sender = context.player();
            MinecraftServer server = context.server();
            server.execute(() -> {
                UUID id = sender.method_5667();
                // Storing the pose here lets the JOIN handler replay it to players who connect
                // later.
                ServerPoseStore.put(id, payload.locked(), payload.angles());
                // Angles go out only when the pose is locked; an unlocked message carries an empty
                // array, matching the store, which removes the entry when unlocked.
                PoseBroadcastPayload out = new PoseBroadcastPayload(id, payload.locked(),
                        payload.locked() ? payload.angles() : new float[0]);
                for (class_3222 p : server.method_3760().method_14571()) {
                    if (p != sender) ServerPlayNetworking.send(p, out);
                }
            });
        });
        // Mirrors the pose relay, except that ServerSkinStore keeps an entry even when cover is
        // false, storing it with empty pixels.
        ServerPlayNetworking.registerGlobalReceiver(SkinPublishPayload.ID, (payload, context) -> {
            class_3222 sender = context.player();
            MinecraftServer server = context.server();
            server.execute(() -> {
                UUID id = sender.method_5667();
                ServerSkinStore.put(id, payload.cover(), payload.pixels());
                SkinBroadcastPayload out = new SkinBroadcastPayload(id, payload.cover(),
                        payload.cover() ? payload.pixels() : new int[0]);
                for (class_3222 p : server.method_3760().method_14571()) {
                    if (p != sender) ServerPlayNetworking.send(p, out);
                }
            });
        });

        // Seeds a new connection with every other player's stored skin and pose, then sends its
        // game-mode flag, and finally hands the joiner to HideSeekGame.onRejoin.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 joiner = handler.field_14140;
            // Skin entries are sent whether covered or not, so a joiner also learns which players
            // have their cover off.
            for (Map.Entry<UUID, ServerSkinStore.Stored> e : ServerSkinStore.all().entrySet()) {
                if (e.getKey().equals(joiner.method_5667())) continue;
                ServerPlayNetworking.send(joiner, new SkinBroadcastPayload(
                        e.getKey(), e.getValue().cover(), e.getValue().pixels()));
            }
            // ServerPoseStore holds only locked poses, so each replayed pose is sent with locked
            // set to true.
            for (Map.Entry<UUID, float[]> e : ServerPoseStore.all().entrySet()) {
                if (e.getKey().equals(joiner.method_5667())) continue;
                ServerPlayNetworking.send(joiner, new PoseBroadcastPayload(
                        e.getKey(), true, e.getValue()));
            }
            // The flag is true only while a game is running in INFECTION mode; in every other case
            // false is sent, so each join sets the client's flag one way or the other.
            boolean inf = HideSeekGame.isActive() && HideSeek.mode == HideSeek.Mode.INFECTION;
            ServerPlayNetworking.send(joiner, new GameModePayload(inf));
            HideSeekGame.onRejoin(server, joiner);
        });
        // Clears every per-player record kept for the leaving UUID, then tells each remaining
        // player to drop that player's cover and pose, using empty, unlocked payloads.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            UUID id = handler.field_14140.method_5667();
            HideSeekGame.onDisconnect(id);
            CrawlState.crawling.remove(id);
            ProneState.prone.remove(id);
            ServerSkinStore.remove(id);
            ServerPoseStore.remove(id);
            SkinBroadcastPayload skinOff = new SkinBroadcastPayload(id, false, new int[0]);
            PoseBroadcastPayload poseOff = new PoseBroadcastPayload(id, false, new float[0]);
            for (class_3222 p : server.method_3760().method_14571()) {
                // Players are compared by UUID, so the departing player, if still in the list, is
                // not sent its own removal.
                if (!p.method_5667().equals(id)) {
                    ServerPlayNetworking.send(p, skinOff);
                    ServerPlayNetworking.send(p, poseOff);
                }
            }
        });

        // The checks run in order and the first match decides; a null hit skips them all and gives
        // field_5811.
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            if (hit != null) {
                class_2338 bp = hit.method_17777();
                class_2680 bs = world.method_8320(bp);
                // When method_68878 is true for the player and the block is a class_8168,
                // field_5811 is returned at once, so the two checks below are skipped for that
                // block.
                if (player.method_68878() && bs.method_26204() instanceof class_8168) {
                    return class_1269.field_5811;
                }
                // Any class_2362 block except field_10495 gets field_5814, as does any position
                // whose block entity is a class_1263.
                if (bs.method_26204() instanceof class_2362
                        && !bs.method_27852(class_2246.field_10495)) {
                    return class_1269.field_5814;
                }
                if (world.method_8321(bp) instanceof class_1263) {
                    return class_1269.field_5814;
                }
            }
            return class_1269.field_5811;
        });
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            // Attacks on class_1531, class_1534 and class_1533 entities get field_5814 unless
            // method_68878 is true for the attacker; all other attacks get field_5811.
            if (!player.method_68878() && (entity instanceof class_1531
                    || entity instanceof class_1534
                    || entity instanceof class_1533)) {
                return class_1269.field_5814;
            }
            return class_1269.field_5811;
        });
    }
}
