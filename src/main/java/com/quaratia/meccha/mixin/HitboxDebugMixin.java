/*
 * Cancels method_75432 at its head for two kinds of players and lets every non-player entity
 * through unchanged. The covered local player is checked first, and any player on the hider team,
 * local or not, is skipped as well.
 */
package com.quaratia.meccha.mixin;

import com.quaratia.meccha.PaintState;
import com.quaratia.meccha.hideseek.HideSeekGame;

import net.minecraft.class_12155;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 除錯碰撞箱不畫開啟覆蓋的本地玩家，也不畫 hider 隊的玩家。
 */
@Mixin(class_12155.class)
public class HitboxDebugMixin {
    @Inject(method = "method_75432", at = @At("HEAD"), cancellable = true)
    private void meccha$skipPaintedPlayer(class_1297 entity, float tickDelta, boolean bl, CallbackInfo ci) {
        if (!(entity instanceof class_1657 p)) return;
        // The early return avoids a team lookup once the draw is already cancelled.
        if (PaintState.coverEnabled && p == class_310.method_1551().field_1724) { ci.cancel(); return; }
        if (HideSeekGame.isOnHiderTeam(p)) ci.cancel();
    }
}
