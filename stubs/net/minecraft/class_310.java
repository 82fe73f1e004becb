// Stand-in for Minecraft's MinecraftClient (class_310): the one client, its player, world, screen, options, HUD, window and textures.
package net.minecraft;

import net.minecraft.server.MinecraftServer;
import standin.Log;

public class class_310 {
    private static class_310 instance;

    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public final class_315 field_1690 = new class_315();
    public final class_329 field_1705 = new class_329();
    public final class_327 field_1772 = new class_327();
    public final class_702 field_1713 = new class_702();
    public final class_757 field_1773 = new class_757();
    private final class_1041 window = new class_1041();
    /** One per process, as the game's one client keeps it across worlds; the mod registers its textures once. */
    private static final class_1060 textures = new class_1060();
    private final class_898 renderers = new class_898();
    private final class_776 blocks = new class_776();
    private final MinecraftServer server;

    /** Stand-in: a fresh client for the integrated server; it becomes the instance. */
    public class_310(MinecraftServer server) {
        this.server = server;
        instance = this;
    }

    public static class_310 method_1551() { return instance; }

    public class_1041 method_22683() { return window; }

    public class_1060 method_1531() { return textures; }

    public class_898 method_1561() { return renderers; }

    public class_776 method_1541() { return blocks; }

    public MinecraftServer method_1576() { return server; }

    public void execute(Runnable task) { task.run(); }

    /** The old screen is removed, the new one opened at the window's scaled size. */
    public void method_1507(class_437 screen) {
        String who = field_1724 == null ? "?" : field_1724.method_5820();
        if (field_1755 != null) {
            field_1755.method_25432();
            Log.print("[screen -> " + who + "] close " + field_1755.getClass().getSimpleName());
        }
        field_1755 = screen;
        if (screen != null) {
            Log.print("[screen -> " + who + "] open " + screen.getClass().getSimpleName());
            screen.method_25423(this, window.method_4486(), window.method_4502());
        }
    }
}
