/*
 * Takes over method_7836 for stacks that HideSeekGame identifies as the hider horn, leaving every
 * other horn to the original method. Order matters. The cooldown check comes first, so a cooling
 * horn returns class_1269.field_5814 with no sound or use. After that, only the server side plays
 * the sound and starts the cooldown. Both sides then call method_6019 and return
 * class_1269.field_21466.
 */
package com.quaratia.meccha.mixin;

import com.quaratia.meccha.Meccha;
import com.quaratia.meccha.hideseek.HideSeekGame;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3419;
import net.minecraft.class_7430;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * hider 號角：冷卻中直接失敗；否則伺服器端播放 hider 號角音效並設 140 tick 冷卻，
 * 之後開始使用該號角。
 */
@Mixin(class_7430.class)
public class GoatHornLocatableMixin {
    @Inject(method = "method_7836", at = @At("HEAD"), cancellable = true)
    private void meccha$locatableHiderHorn(class_1937 world, class_1657 user, class_1268 hand,
                                           CallbackInfoReturnable<class_1269> cir) {
        class_1799 stack = user.method_5998(hand);
        if (!HideSeekGame.isHiderHorn(stack)) return;
        if (user.method_7357().method_7904(stack)) { cir.setReturnValue(class_1269.field_5814); return; }
        // Only the server side plays the sound and sets the cooldown, so each happens once; the
        // client skips straight to starting use.
        if (!world.method_8608()) {
            // A null first argument excludes no player, so the holder also hears the horn; the
            // volume is 3.0 and the pitch 1.0.
            world.method_60511(null, user.method_23317(), user.method_23318(), user.method_23321(),
                    Meccha.HIDER_HORN_SOUND, class_3419.field_15245, 3.0f, 1.0f);
            // 140 ticks is 7 seconds at the standard 20 ticks per second.
            user.method_7357().method_62835(stack, 140);
        }
        user.method_6019(hand);
        cir.setReturnValue(class_1269.field_21466);
    }
}
