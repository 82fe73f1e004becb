// Stand-in for Fabric API's ServerWorldEvents: LOAD.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

public final class ServerWorldEvents {
    public interface Load { void onWorldLoad(MinecraftServer server, class_3218 world); }

    /**
     * Only LOAD is here; Fabric also has UNLOAD.
     */
    public static final Event<Load> LOAD = new Event<>(list -> (server, world) -> { for (Load l : list) l.onWorldLoad(server, world); });
}
