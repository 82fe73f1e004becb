// Stand-in for Minecraft's World (class_1937): block map, entity list, world border, game rules, raycast and isSpaceEmpty.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_1937 implements class_1922 {
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_5321.ofRegistry("dimension"), class_2960.method_60655("minecraft", "overworld"));

    public final MinecraftServer server;
    public final boolean client;
    public Map<class_2338, class_2680> blocks = new HashMap<>();
    public Map<class_2338, class_2586> blockEntities = new HashMap<>();
    public List<class_1297> entities = new ArrayList<>();
    public class_2784 border = new class_2784();
    public class_1928 gameRules = new class_1928();

    public class_1937(MinecraftServer server, boolean client) { this.server = server; this.client = client; }

    /** Entities in this world, in spawn order (the client world overrides this view). */
    public List<class_1297> entities() { return entities; }

    /** The scoreboard that holds the teams (the server's; the client world overrides it). */
    public class_269 scoreboard() { return server == null ? null : server.method_3845(); }

    /**
     * Positions outside the height range read as plain air here, where Minecraft gives void air.
     */
    public class_2680 method_8320(class_2338 pos) {
        class_2680 s = blocks.get(pos);
        return s == null ? class_2246.AIR.getDefaultState() : s;
    }

    public void setBlockState(class_2338 pos, class_2680 state) {
        class_2338 p = pos.toImmutable();
        if (state.method_26204() == class_2246.AIR) blocks.remove(p); else blocks.put(p, state);
        blockEntities.remove(p);
    }

    public class_2586 method_8321(class_2338 pos) {
        class_2680 s = method_8320(pos);
        // Only chests and decorated pots get a block entity, made on first request; in Minecraft
        // every block type that has one gets it.
        if (!s.method_27852(class_2246.CHEST) && !s.method_27852(class_2246.DECORATED_POT)) return null;
        return blockEntities.computeIfAbsent(pos.toImmutable(), p -> new class_2586());
    }

    public boolean method_8608() { return client; }
    public MinecraftServer method_8503() { return server; }
    public class_2784 method_8621() { return border; }
    public class_1928 method_64395() { return gameRules; }

    /**
     * Always succeeds, even for a UUID already in the world, which a Minecraft server world
     * refuses.
     */
    public boolean method_8649(class_1297 e) {
        e.world = this;
        entities.add(e);
        return true;
    }

    public class_1297 method_8469(int id) {
        for (class_1297 e : entities()) if (e.method_5628() == id) return e;
        return null;
    }

    public class_1297 method_66347(UUID id) {
        for (class_1297 e : entities()) if (e.method_5667().equals(id)) return e;
        return null;
    }

    public List<? extends class_1657> method_18456() {
        List<class_1657> out = new ArrayList<>();
        for (class_1297 e : entities()) if (e instanceof class_1657 p) out.add(p);
        return out;
    }

    /** Prints the sound for every player in the world except {@code except}. */
    public void method_43128(class_1297 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        // Every player hears it whatever the distance; Minecraft only sends to players within
        // range.
        for (class_1657 p : method_18456())
            if (p != except) standin.Log.print("[sound -> " + p.method_5477().getString() + "] " + sound.comp_3319() + " volume " + volume + " pitch " + pitch);
    }

    public void method_60511(class_1297 except, double x, double y, double z, class_6880<class_3414> sound, class_3419 category, float volume, float pitch) {
        method_43128(except, x, y, z, sound.value(), category, volume, pitch);
    }

    public void method_8406(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) {
    }

    /** True if no block collision shape (asked with the entity's context) overlaps the box. */
    public boolean method_8587(class_1297 entity, class_238 box) {
        // Only blocks are tested; Minecraft also counts colliding entities and the world border.
        class_3726 ctx = entity == null ? class_3726.EMPTY : new class_3727(entity);
        class_265 probe = class_259.method_1078(box);
        class_2338.class_2339 m = new class_2338.class_2339();
        for (int x = class_3532.method_15357(box.field_1323); x <= class_3532.method_15357(box.field_1320); x++)
            for (int y = class_3532.method_15357(box.field_1322); y <= class_3532.method_15357(box.field_1325); y++)
                for (int z = class_3532.method_15357(box.field_1321); z <= class_3532.method_15357(box.field_1324); z++) {
                    class_265 s = method_8320(m.method_10103(x, y, z)).method_26220(this, m, ctx);
                    if (class_259.method_1074(probe, s.method_1096(x, y, z), class_247.field_16896)) return false;
                }
        return true;
    }

    /** The first point where the segment enters a block collision shape (asked with the caster's context), else a miss. */
    public class_3965 method_17742(class_3959 c) {
        // Fluids are never hit, and collision shapes are used whatever shape kind the context
        // names.
        class_3726 ctx = c.entity == null ? class_3726.EMPTY : new class_3727(c.entity);
        class_243 d = c.end.method_1020(c.start);
        double best = 2;
        class_2338 hit = null;
        for (Map.Entry<class_2338, class_2680> e : blocks.entrySet()) {
            class_2338 p = e.getKey();
            for (class_238 b : e.getValue().method_26220(this, p, ctx).method_1096(p.method_10263(), p.method_10264(), p.method_10260()).boxes) {
                double t = enter(b, c.start, d);
                if (t >= 0 && t < best) { best = t; hit = p; }
            }
        }
        return hit == null ? new class_3965(c.end, class_2338.ofFloored(c.end), true) : new class_3965(c.start.method_1019(d.method_1021(best)), hit, false);
    }

    /** Fraction of d at which the segment from s enters the box, or -1. */
    private static double enter(class_238 b, class_243 s, class_243 d) {
        double[] min = {b.field_1323, b.field_1322, b.field_1321}, max = {b.field_1320, b.field_1325, b.field_1324};
        double[] o = {s.field_1352, s.field_1351, s.field_1350}, v = {d.field_1352, d.field_1351, d.field_1350};
        double t0 = 0, t1 = 1;
        for (int i = 0; i < 3; i++) {
            if (v[i] == 0) {
                if (o[i] < min[i] || o[i] > max[i]) return -1;
                continue;
            }
            double a = (min[i] - o[i]) / v[i], c = (max[i] - o[i]) / v[i];
            t0 = Math.max(t0, Math.min(a, c));
            t1 = Math.min(t1, Math.max(a, c));
        }
        return t0 <= t1 ? t0 : -1;
    }
}
