/*
 * Exposes the game renderer's method_3196 as a public invoker that takes the camera, a tick delta
 * and a flag and returns the float result.
 */
package com.quaratia.meccha.mixin;

import net.minecraft.class_4184;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** 取當前 FOV。 */
@Mixin(class_757.class)
public interface GameRendererAccessor {
    @Invoker("method_3196")
    float meccha$getFov(class_4184 camera, float tickDelta, boolean changingFov);
}
