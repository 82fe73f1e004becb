// Stand-in harness, client half: the local client for the host, kept in step with the server; keys, mouse, typing, ticks and frames.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_638;
import net.minecraft.class_746;

public final class Client {
    /** Where the host's server entity was after the last sync; a change means the server moved it. */
    private record Seen(double x, double y, double z, float yaw, float pitch, int teleports) {}

    private static Seen seen;
    private static double mouseX, mouseY;
    private static int button = -1;

    /**
     * A fresh client, then the host joins the server as an operator (payloads sent on joining reach this client),
     * then the client world and player are made and kept in step, and the client JOIN fires.
     */
    public static class_310 create(String hostName) {
        class_310 mc = new class_310(Server.server);
        class_3222 h = Server.join(hostName, true);
        mc.field_1687 = new class_638(Server.server.method_30002());
        mc.field_1724 = new class_746(mc.field_1687, h.method_7334());
        mc.field_1724.id = h.id;
        for (class_304 k : KeyBindingHelper.registered) { k.pressed = false; k.timesPressed = 0; }
        seen = null;
        mouseX = mouseY = 0;
        button = -1;
        sync();
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(null, null, mc);
        return mc;
    }

    /** Leaving the server: the screen closes, DISCONNECT fires, the host leaves the server, player and world go. */
    public static void disconnect() {
        class_310 mc = class_310.method_1551();
        mc.method_1507(null);
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, mc);
        if (Server.host != null) Server.leave(Server.host);
        mc.field_1724 = null;
        mc.field_1687 = null;
    }

    /**
     * Keeps the client player in step with the host's server entity: game mode, permission level, items and
     * attributes from the server; the position and rotation from the server when it moved the entity
     * (teleport), otherwise from the client to the server; the selected slot from the client.
     */
    public static void sync() {
        class_3222 h = Server.host;
        class_746 p = class_310.method_1551().field_1724;
        if (h == null || p == null) return;
        p.gameMode = h.gameMode;
        p.permissionLevel = h.permissionLevel;
        Collections.copy(p.inventory.slots, h.inventory.slots);
        h.inventory.selectedSlot = p.inventory.selectedSlot;
        p.attributes.putAll(h.attributes);
        Seen now = new Seen(h.x, h.y, h.z, h.yaw, h.pitch, h.teleports);
        if (!now.equals(seen)) {
            p.method_5808(h.x, h.y, h.z, h.yaw, h.pitch);
            p.method_5847(h.headYaw);
            p.method_5636(h.bodyYaw);
        } else {
            h.method_5814(p.x, p.y, p.z);
            h.method_36456(p.yaw);
            h.method_36457(p.pitch);
        }
        p.method_18382();
        seen = new Seen(h.x, h.y, h.z, h.yaw, h.pitch, h.teleports);
    }

    /** One client tick: the overlay message counts down, the player ticks, END_CLIENT_TICK fires. */
    public static void tick() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1705.field_2041 > 0) mc.field_1705.field_2041--;
        if (mc.field_1724 != null) mc.field_1724.method_5773();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(mc);
    }

    /** One frame into a fresh recording draw context: the HUD (HudRenderCallback), then the open screen. */
    public static class_332 frame() {
        class_310 mc = class_310.method_1551();
        class_332 ctx = new class_332();
        if (mc.field_1724 != null) {
            mc.field_1773.method_19418().method_19322(mc.field_1724.method_33571());
            mc.field_1773.method_19418().method_19325(mc.field_1724.method_36454(), mc.field_1724.method_36455());
        }
        HudRenderCallback.EVENT.invoker().onHudRender(ctx, null);
        class_437 s = mc.field_1755;
        if (s != null) {
            s.method_25420(ctx, (int) mouseX, (int) mouseY, 0f);
            s.method_25394(ctx, (int) mouseX, (int) mouseY, 0f);
        }
        return ctx;
    }

    public static class_437 screen() { return class_310.method_1551().field_1755; }

    /** The overlay (action bar) message still showing, or null. */
    public static String overlay() {
        class_310 mc = class_310.method_1551();
        return mc.field_1705.field_2041 > 0 && mc.field_1705.field_2018 != null ? mc.field_1705.field_2018.getString() : null;
    }

    // ---- keyboard (GLFW key codes) ----

    /** Key down: raw state; the open screen gets the key, else the bindings on it are held and get one press. */
    public static void hold(int key) {
        class_310 mc = class_310.method_1551();
        mc.method_22683().keys.add(key);
        if (mc.field_1755 != null) mc.field_1755.method_25404(new class_11908(key));
        else bind(class_3675.class_307.field_1668, key, true);
    }

    /** Key up: raw state and the bindings on it. */
    public static void release(int key) {
        class_310.method_1551().method_22683().keys.remove(key);
        bind(class_3675.class_307.field_1668, key, false);
    }

    public static void press(int key) {
        hold(key);
        release(key);
    }

    /** Each character goes to the open screen (and on to its focused field). */
    public static void type(String text) {
        class_437 s = screen();
        if (s != null) text.codePoints().forEach(c -> s.method_25400(new class_11905(c)));
    }

    private static void bind(class_3675.class_307 type, int code, boolean down) {
        List<class_304> all = new ArrayList<>(class_310.method_1551().field_1690.keys);
        all.addAll(KeyBindingHelper.registered);
        for (class_304 k : all) {
            if (k.boundKey.type != type || k.boundKey.method_1444() != code) continue;
            k.pressed = down;
            if (down) k.timesPressed++;
        }
    }

    // ---- mouse (GUI coordinates; button 0 left, 1 right) ----

    /** Moves the mouse; with a button held over a screen this is a drag. */
    public static void move(double x, double y) {
        double dx = x - mouseX, dy = y - mouseY;
        mouseX = x;
        mouseY = y;
        if (button >= 0 && screen() != null) screen().method_25403(new class_11909(x, y, button), dx, dy);
    }

    /** Button down at (x, y): a click on the open screen, else the mouse bindings (use, attack) are held and pressed. */
    public static void mouseDown(double x, double y, int b) {
        move(x, y);
        button = b;
        if (screen() != null) screen().method_25402(new class_11909(x, y, b), false);
        else bind(class_3675.class_307.field_1672, b, true);
    }

    public static void mouseUp() {
        int b = button;
        button = -1;
        if (screen() != null) screen().method_25406(new class_11909(mouseX, mouseY, b));
        bind(class_3675.class_307.field_1672, b, false);
    }

    public static void click(double x, double y, int b) {
        mouseDown(x, y, b);
        mouseUp();
    }

    /** Wheel at the mouse position: positive is up. */
    public static void scroll(double amount) {
        if (screen() != null) screen().method_25401(mouseX, mouseY, 0, amount);
    }
}
