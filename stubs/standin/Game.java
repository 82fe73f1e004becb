// Stand-in harness: one game in one JVM: the mod loaded through fabric.mod.json, the integrated server and the host's client.
package standin;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_332;

public final class Game {
    /** Loads the mod (once per JVM), then a fresh server with an overworld and the host "Host" (an operator) on its client. */
    public static class_310 start() {
        FabricLoader.load();
        Log.lines.clear();
        Server.start();
        return Client.create("Host");
    }

    /** One game tick: a server tick, the client kept in step and ticked, then a frame; returns what the frame drew. */
    public static class_332 tick() {
        Server.tick();
        Client.sync();
        Client.tick();
        return Client.frame();
    }

    public static void ticks(int n) {
        for (int i = 0; i < n; i++) tick();
    }
}
