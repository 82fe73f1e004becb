package com.quaratia.meccha.mixin;

import net.minecraft.class_1011;
import net.minecraft.class_7764;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Raw access to the sprite contents' image array. */
@Mixin(class_7764.class)
public interface SpriteContentsAccessor {
    /**
     * This accessor name must match the runtime field name, or mixin application fails.
     */
    @Accessor("field_40540") class_1011[] meccha$images();
}
