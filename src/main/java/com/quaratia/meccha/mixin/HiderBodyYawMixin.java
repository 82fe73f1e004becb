/*
 * Runs at the tail of method_5773 for every living entity, so the synced value overrides whatever
 * the tick computed. It applies only in a world where method_8608 is true, and only to players
 * other than the local one. It also requires a hider-team member with an entry in
 * ClientBodyYawStore keyed by entity id.
 */
package com.quaratia.meccha.mixin;

import com.quaratia.meccha.ClientBodyYawStore;
import com.quaratia.meccha.hideseek.HideSeekGame;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 客戶端每 tick 結尾，把其他 hider 玩家的身體朝向覆寫為同步下來的值。
 */
@Mixin(class_1309.class)
public class HiderBodyYawMixin {
    @Inject(method = "method_5773", at = @At("TAIL"))
    private void meccha$applySyncedBodyYaw(CallbackInfo ci) {
        class_1309 self = (class_1309)(Object)this;
        if (!(self instanceof class_1657) || !self.method_73183().method_8608()) return;
        if (self == class_310.method_1551().field_1724) return;      // 略過本地玩家
        if (!HideSeekGame.isOnHiderTeam(self)) return;               // 僅 hider
        // A missing entry yields null, and the body yaw then stays as the tick set it.
        Float synced = ClientBodyYawStore.get(self.method_5628());
        if (synced != null) self.method_5636(synced);
    }
}
