// Stand-in for Fabric API's ClientPlayConnectionEvents: JOIN and DISCONNECT of the local client (handler and sender unused, null).
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

public final class ClientPlayConnectionEvents {
    public interface Join { void onPlayReady(Object handler, Object sender, class_310 client); }

    public interface Disconnect { void onPlayDisconnect(Object handler, class_310 client); }

    public static final Event<Join> JOIN = new Event<>(list -> (h, s, c) -> { for (Join l : list) l.onPlayReady(h, s, c); });
    public static final Event<Disconnect> DISCONNECT = new Event<>(list -> (h, c) -> { for (Disconnect l : list) l.onPlayDisconnect(h, c); });
}
