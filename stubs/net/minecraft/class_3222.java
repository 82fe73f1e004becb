// Stand-in for Minecraft's ServerPlayerEntity (class_3222): network handler, game mode changes, respawn point, teleports.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.Set;

public class class_3222 extends class_1657 {
    public final class_3244 field_13987 = new class_3244(this);
    public class_10766 respawn;
    /** Counts teleports, so the local client can follow the host's server player. */
    public int teleports;

    public record class_10766(class_5217.class_12064 respawnData, boolean forced) {}

    public class_3222(class_3218 world, GameProfile profile) { super(world, profile); }

    public class_3218 method_51469() { return (class_3218) world; }

    public boolean method_7336(class_1934 mode) {
        if (gameMode == mode) return false;
        gameMode = mode;
        return true;
    }

    /** The host's action-bar messages reach the local client's HUD; the rest print. */
    @Override public void method_7353(class_2561 message, boolean overlay) {
        if (overlay && this == standin.Server.host && class_310.method_1551() != null) class_310.method_1551().field_1705.method_1758(message, false);
        else super.method_7353(message, overlay);
    }

    public void method_26284(class_10766 respawn, boolean sendMessage) { this.respawn = respawn; }

    @Override public boolean method_48105(class_3218 to, double x, double y, double z, Set<?> flags, float yaw, float pitch, boolean resetCamera) {
        teleports++;
        return super.method_48105(to, x, y, z, flags, yaw, pitch, resetCamera);
    }
}
