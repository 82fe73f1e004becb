// Stand-in for Minecraft's MinecraftServer: the integrated server with its worlds, players, scoreboard, registries and world folder.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.class_1937;
import net.minecraft.class_269;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5218;
import net.minecraft.class_5321;
import net.minecraft.class_5455;

public class MinecraftServer {
    public final Path worldDir;
    public final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    public final class_3324 playerManager = new class_3324();
    public final class_269 scoreboard = new class_269();
    public final class_5455 registries = new class_5455();

    public MinecraftServer(Path worldDir) { this.worldDir = worldDir; }

    public Path method_27050(class_5218 path) { return worldDir.resolve(path.relativePath); }

    public class_3218 method_3847(class_5321<class_1937> key) { return worlds.get(key); }

    public class_3218 method_30002() { return worlds.get(class_1937.field_25179); }

    public Iterable<class_3218> method_3738() { return worlds.values(); }

    public class_3324 method_3760() { return playerManager; }

    public class_269 method_3845() { return scoreboard; }

    public class_5455 method_30611() { return registries; }

    /**
     * Runs the task at once on the caller's thread, whereas Minecraft queues it for the server
     * thread when called from another thread.
     */
    public void execute(Runnable task) { task.run(); }
}
