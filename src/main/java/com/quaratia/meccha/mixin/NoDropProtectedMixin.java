/*
 * Cancels class_1703.method_7593 before it runs for any click of action type field_7795, and for
 * field_7790 clicks whose slot index is -999. Every other click runs normally.
 */
package com.quaratia.meccha.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1713;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1703.class)
public abstract class NoDropProtectedMixin {
    @Inject(method = "method_7593", at = @At("HEAD"), cancellable = true)
    private void meccha$noDropProtected(int slotIndex, int button, class_1713 actionType,
                                        class_1657 player, CallbackInfo ci) {
        if (actionType == class_1713.field_7795) {
            ci.cancel();
        } else if (actionType == class_1713.field_7790 && slotIndex == -999) {
            ci.cancel();
        }
    }
}
