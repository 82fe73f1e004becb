// Stand-in for Fabric API's ServerPlayConnectionEvents: JOIN and DISCONNECT.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayConnectionEvents {
    public interface Join { void onPlayReady(class_3244 handler, Object sender, MinecraftServer server); }

    public interface Disconnect { void onPlayDisconnect(class_3244 handler, MinecraftServer server); }

    /**
     * Fabric also has INIT, and its sender is a PacketSender rather than Object.
     */
    public static final Event<Join> JOIN = new Event<>(list -> (h, s, server) -> { for (Join l : list) l.onPlayReady(h, s, server); });
    public static final Event<Disconnect> DISCONNECT = new Event<>(list -> (h, server) -> { for (Disconnect l : list) l.onPlayDisconnect(h, server); });
}
