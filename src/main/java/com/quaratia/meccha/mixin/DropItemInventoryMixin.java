/*
 * Short-circuits method_37417 on the inventory class at its head by returning the empty stack
 * constant, whatever entireStack says, so the original removal logic never runs.
 */
package com.quaratia.meccha.mixin;

import net.minecraft.class_1661;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 禁止丟出手持物品：背包的取出要丟的物品一律回傳空物品，物品留在背包裡。
 */
@Mixin(class_1661.class)
public abstract class DropItemInventoryMixin {
    /**
     * The injection must be cancellable because setReturnValue ends the method before its body
     * runs.
     */
    @Inject(method = "method_37417", at = @At("HEAD"), cancellable = true)
    private void meccha$preventProtectedDrop(boolean entireStack, CallbackInfoReturnable<class_1799> cir) {
        cir.setReturnValue(class_1799.field_8037);
    }
}
