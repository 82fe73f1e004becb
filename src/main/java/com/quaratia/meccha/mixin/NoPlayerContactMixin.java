package com.quaratia.meccha.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Cancels class_1297.method_5697 before it runs whenever this entity and the other entity are both
 * class_1657 instances. Every other pairing reaches the unmodified method.
 */
@Mixin(class_1297.class)
public class NoPlayerContactMixin {

    // Players never push each other apart.
    @Inject(method = "method_5697", at = @At("HEAD"), cancellable = true)
    private void meccha$noPlayerPush(class_1297 other, CallbackInfo ci) {
        // Casting through Object lets the mixin class test the runtime type of the entity it is
        // applied to.
        if ((Object) this instanceof class_1657 && other instanceof class_1657) {
            ci.cancel();
        }
    }
}
