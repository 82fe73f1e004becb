// Stand-in for Minecraft's AbstractClientPlayerEntity (class_742): a client-side player with the default skin.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_742 extends class_1657 implements class_11901 {
    private static final class_8685 DEFAULT_SKIN = new class_8685(new class_8685.Asset(
            class_2960.method_60655("minecraft", "textures/entity/player/wide/steve.png")), null, null, class_7920.field_41123, true);

    public class_742(class_638 world, GameProfile profile) { super(world, profile); }

    @Override public class_8685 method_52814() { return DEFAULT_SKIN; }
}
