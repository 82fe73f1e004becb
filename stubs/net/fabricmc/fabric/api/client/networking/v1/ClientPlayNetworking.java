// Stand-in for Fabric API's ClientPlayNetworking: client receivers, and C2S sends on behalf of the host.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import standin.Net;
import standin.Server;

public final class ClientPlayNetworking {
    public static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> receivers = new HashMap<>();

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_310 client) {}

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        receivers.put(id, handler);
        return true;
    }

    /** True while the host is connected and the server has a receiver for this id. */
    public static boolean canSend(class_8710.class_9154<?> id) {
        return Server.host != null && ServerPlayNetworking.receivers.containsKey(id);
    }

    public static void send(class_8710 payload) {
        Net.toServer(Server.host, payload);
    }

    /** Stand-in: an (already encoded and decoded) S2C payload reaching the local client. */
    @SuppressWarnings("unchecked")
    public static void receive(class_8710 payload) {
        PlayPayloadHandler<class_8710> h = (PlayPayloadHandler<class_8710>) receivers.get(payload.method_56479());
        if (h != null) h.receive(payload, new Context(class_310.method_1551()));
    }
}
