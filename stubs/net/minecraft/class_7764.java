// Stand-in for Minecraft's SpriteContents (class_7764): its mipmap images, exposed through the mod's accessor.
package net.minecraft;

import com.quaratia.meccha.mixin.SpriteContentsAccessor;

public class class_7764 implements SpriteContentsAccessor {
    private final class_1011[] field_40540;

    public class_7764(class_1011... images) { field_40540 = images; }

    @Override public class_1011[] meccha$images() { return field_40540; }
}
