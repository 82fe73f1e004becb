/*
 * Runs at the head of method_5712 for every entity. Only for the local player on the hider team,
 * and only while HideSeek.activeFootstep is positive, does it send a FootstepPayload to the server
 * describing the sound of the block state stepped on. Nothing is cancelled, so the original step
 * handling still runs afterwards.
 */
package com.quaratia.meccha.mixin;

import com.quaratia.meccha.hideseek.HideSeek;
import com.quaratia.meccha.hideseek.HideSeekGame;
import com.quaratia.meccha.net.FootstepPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_2498;
import net.minecraft.class_2680;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 腳步音廣播：本地 hider 踩出腳步聲時，把方塊音效、音量（×0.15）與音高送到伺服器。
 */
@Mixin(class_1297.class)
public class FootstepBroadcastMixin {
    @Inject(method = "method_5712", at = @At("HEAD"))
    private void meccha$broadcastHiderStep(class_2338 pos, class_2680 state, CallbackInfo ci) {
        class_1297 self = (class_1297) (Object) this;
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || self != mc.field_1724) return;   // 僅本地玩家
        if (HideSeek.activeFootstep <= 0) return;                    // 腳步廣播未啟用
        if (!HideSeekGame.isOnHiderTeam(mc.field_1724)) return;      // 僅 hider 廣播

        // The sound group comes from the block state passed in, not from a lookup at pos.
        class_2498 g = state.method_26231();
        // The first field is comp_3319 of method_10594's result. Example: a group volume of 1.0 is
        // sent as 0.15, and the pitch is sent unchanged.
        ClientPlayNetworking.send(new FootstepPayload(
                g.method_10594().comp_3319(),
                g.method_10597() * 0.15f,
                g.method_10599()));
    }
}
