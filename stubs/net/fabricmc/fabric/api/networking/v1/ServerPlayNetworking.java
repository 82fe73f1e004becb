// Stand-in for Fabric API's ServerPlayNetworking: server receivers and sending S2C payloads (to the local client or recorded).
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;
import standin.Net;
import standin.Server;

public final class ServerPlayNetworking {
    public static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> receivers = new HashMap<>();

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(MinecraftServer server, class_3222 player) {}

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        // Here a second handler for an id replaces the first, and the call always returns true.
        // Fabric keeps the first handler and returns false.
        receivers.put(id, handler);
        return true;
    }

    public static void send(class_3222 player, class_8710 payload) {
        class_8710 decoded = PayloadTypeRegistry.playS2C().roundTrip(payload);
        if (player == Server.host) {
            ClientPlayNetworking.receive(decoded);
        } else {
            Net.sent.add(new Net.Sent(player.method_5820(), decoded));
        }
    }
}
