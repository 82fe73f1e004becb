// Stand-in harness, server half: starts the integrated server and drives it (players, mannequins, blocks, damage, use, attack, ticks).
package standin;

import com.mojang.authlib.GameProfile;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_11891;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1671;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_5217;
import net.minecraft.class_8111;
import net.minecraft.server.MinecraftServer;

public final class Server {
    public static MinecraftServer server;
    /** The local client's player: the first player to join after start(). */
    public static class_3222 host;

    /** A fresh integrated server with an overworld and a new temp world folder; fires ServerWorldEvents.LOAD. */
    public static MinecraftServer start() {
        try {
            server = new MinecraftServer(Files.createTempDirectory("meccha-world"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        host = null;
        Net.sent.clear();
        server.worlds.put(class_1937.field_25179, new class_3218(server));
        load();
        return server;
    }

    /** Loads the same worlds again (same folder and game rules): fires ServerWorldEvents.LOAD. */
    public static void load() {
        for (class_3218 w : server.method_3738()) ServerWorldEvents.LOAD.invoker().onWorldLoad(server, w);
    }

    /** A player joins at the world spawn (op = permission level 4); fires ServerPlayConnectionEvents.JOIN. */
    public static class_3222 join(String name, boolean op) {
        class_3218 w = server.method_30002();
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3222 p = new class_3222(w, new GameProfile(id, name));
        p.permissionLevel = op ? 4 : 0;
        class_5217.class_12064 spawn = w.spawnPoint;
        if (spawn != null) p.method_5808(spawn.pos().method_10263() + 0.5, spawn.pos().method_10264(), spawn.pos().method_10260() + 0.5, spawn.yaw(), 0);
        w.method_8649(p);
        server.method_3760().method_14571().add(p);
        if (host == null) host = p;
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(p.field_13987, null, server);
        return p;
    }

    /** Fires ServerPlayConnectionEvents.DISCONNECT, then removes the player. */
    public static void leave(class_3222 p) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(p.field_13987, server);
        server.method_3760().method_14571().remove(p);
        p.method_31472();
        if (p == host) host = null;
    }

    public static class_11891 spawnMannequin(double x, double y, double z) {
        class_3218 w = server.method_30002();
        class_11891 m = class_1299.field_62515.method_5883(w, class_3730.field_16462);
        m.method_5808(x, y, z, 0, 0);
        w.method_8649(m);
        return m;
    }

    public static void setBlock(class_2338 pos, class_2680 state) { server.method_30002().setBlockState(pos, state); }

    /** Teleports (and turns) an entity in the overworld, as a server teleport. */
    public static void teleport(class_1297 e, double x, double y, double z, float yaw, float pitch) {
        e.method_48105(server.method_30002(), x, y, z, Set.of(), yaw, pitch, false);
    }

    /** Runs ServerLivingEntityEvents.ALLOW_DAMAGE; true if the damage is allowed. */
    public static boolean damage(class_1309 entity, class_1282 source) {
        return ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(entity, source, 1.0f);
    }

    /** Firework damage: the source entity is a firework at (x, y, z) shot by {@code owner}. */
    public static class_1282 fireworkDamage(class_1297 owner, double x, double y, double z) {
        class_1671 fw = class_1299.FIREWORK_ROCKET.method_5883(server.method_30002(), class_3730.field_16462);
        fw.owner = owner;
        fw.method_5814(x, y, z);
        return new class_1282(class_8111.FIREWORKS, fw, owner);
    }

    /** Runs UseBlockCallback for a right-click on the block at pos. */
    public static class_1269 useBlock(class_1657 player, class_2338 pos) {
        class_243 hit = new class_243(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5);
        return UseBlockCallback.EVENT.invoker().interact(player, player.method_73183(), class_1268.MAIN_HAND, new class_3965(hit, pos, false));
    }

    /** Runs AttackEntityCallback for a hit on the entity. */
    public static class_1269 attack(class_1657 player, class_1297 entity) {
        return AttackEntityCallback.EVENT.invoker().interact(player, player.method_73183(), class_1268.MAIN_HAND, entity, new class_3966(entity));
    }

    /** One server tick: every entity ticks, then ServerTickEvents.END_SERVER_TICK fires. */
    public static void tick() {
        for (class_3218 w : server.method_3738()) for (class_1297 e : new ArrayList<>(w.entities())) e.method_5773();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
    }
}
