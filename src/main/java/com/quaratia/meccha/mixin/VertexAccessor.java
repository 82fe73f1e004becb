package com.quaratia.meccha.mixin;

import net.minecraft.class_630;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes a model vertex's two texture UV floats. */
@Mixin(class_630.class_618.class)
public interface VertexAccessor {
    /**
     * These names must match the runtime names exactly: u is first, v second.
     */
    @Accessor("comp_3187") float meccha$u();
    @Accessor("comp_3188") float meccha$v();
}
