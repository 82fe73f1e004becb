/*
 * Post-processes the input handler at the tail of method_3129 through InputAccessor, after the
 * original has computed this tick's input. Three mutually exclusive branches are checked in
 * priority order: freecam, then a frozen local hider, then paused animations. Because of this
 * order, a frozen hider in freecam still has input routed to Freecam rather than simply dropped.
 */
package com.quaratia.meccha.mixin;

import com.quaratia.meccha.Freecam;
import com.quaratia.meccha.PaintState;
import com.quaratia.meccha.hideseek.HideSeekGame;

import net.minecraft.class_10185;
import net.minecraft.class_241;
import net.minecraft.class_743;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 輸入處理（tick 結尾覆寫）：freecam 接走玩家輸入後清空，玩家原地不動；
 * 本機 hider 凍結時輸入與移動向量一律歸零；動畫暫停時取消潛行，其餘輸入保留。
 */
@Mixin(class_743.class)
public abstract class FreecamInputMixin {
    @Inject(method = "method_3129", at = @At("TAIL"))
    private void meccha$freecamInput(CallbackInfo ci) {
        InputAccessor acc = (InputAccessor)(Object)this;
        if (Freecam.active) {
            class_10185 in = acc.meccha$getPlayerInput();
            // The six captured flags must be handed to Freecam before the input is cleared,
            // because the clear overwrites them.
            Freecam.setInput(in.comp_3159(), in.comp_3160(), in.comp_3161(), in.comp_3162(), in.comp_3163(), in.comp_3164());
            // Both the input record and the movement vector are replaced with field_54098 and
            // field_1340.
            acc.meccha$setPlayerInput(class_10185.field_54098);
            acc.meccha$setMovementVector(class_241.field_1340);
        } else if (HideSeekGame.isLocalHiderFrozen()) {
            acc.meccha$setPlayerInput(class_10185.field_54098);
            acc.meccha$setMovementVector(class_241.field_1340);
        } else if (PaintState.animationsPaused) {
            class_10185 in = acc.meccha$getPlayerInput();
            // The record is rebuilt only when the sixth flag is set; that flag becomes false and
            // every other component, including comp_3165, is copied across.
            if (in.comp_3164()) {
                acc.meccha$setPlayerInput(new class_10185(
                        in.comp_3159(), in.comp_3160(), in.comp_3161(), in.comp_3162(), in.comp_3163(),
                        false, in.comp_3165()));
            }
        }
    }
}
