// Stand-in harness: sends C2S payloads to the server receivers and records the S2C payloads other players got.
package standin;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class Net {
    public record Sent(String player, class_8710 payload) {}

    /** S2C payloads sent to players other than the host, in order. */
    public static final List<Sent> sent = new ArrayList<>();

    /** Encodes and decodes the payload with its C2S codec and hands it to the server receiver, as sent by {@code sender}. */
    @SuppressWarnings("unchecked")
    public static void toServer(class_3222 sender, class_8710 payload) {
        class_8710 decoded = PayloadTypeRegistry.playC2S().roundTrip(payload);
        ServerPlayNetworking.PlayPayloadHandler<class_8710> handler =
                (ServerPlayNetworking.PlayPayloadHandler<class_8710>) ServerPlayNetworking.receivers.get(decoded.method_56479());
        handler.receive(decoded, new ServerPlayNetworking.Context(Server.server, sender));
    }
}
