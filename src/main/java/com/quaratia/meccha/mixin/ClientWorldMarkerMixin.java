/*
 * Injects at the head of method_35752 on the client world. When the item returned by method_6047
 * for the local player is a block item whose block is Meccha.PLAYER_BARRIER, it returns that block
 * instead; otherwise the original method runs.
 */
package com.quaratia.meccha.mixin;

import com.quaratia.meccha.Meccha;

import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_310;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 主手拿著玩家屏障方塊時，客戶端的標記方塊改回傳玩家屏障，讓它能被看見。
 */
@Mixin(class_638.class)
public class ClientWorldMarkerMixin {
    @Inject(method = "method_35752", at = @At("HEAD"), cancellable = true)
    private void meccha$playerBarrierMarker(CallbackInfoReturnable<class_2248> cir) {
        class_310 mc = class_310.method_1551();
        // Before a local player exists there is no held item to check, so the original result
        // stands.
        if (mc.field_1724 == null) return;
        class_1799 held = mc.field_1724.method_6047();
        // Any non-block item, or a block item for a different block, leaves the return untouched.
        if (held.method_7909() instanceof class_1747 bi && bi.method_7711() == Meccha.PLAYER_BARRIER) {
            cir.setReturnValue(Meccha.PLAYER_BARRIER);
        }
    }
}
