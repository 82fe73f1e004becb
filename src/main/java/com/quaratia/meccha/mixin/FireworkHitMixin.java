/*
 * Forwards each direct entity hit by a firework rocket to HideSeekGame.onFireworkDirectHit,
 * passing the rocket and the struck entity, before the original handler runs.
 */
package com.quaratia.meccha.mixin;

import com.quaratia.meccha.hideseek.HideSeekGame;

import net.minecraft.class_1297;
import net.minecraft.class_1671;
import net.minecraft.class_3966;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 煙火直接命中實體時，通知躲貓貓遊戲處理。
 */
@Mixin(class_1671.class)
public class FireworkHitMixin {
    @Inject(method = "method_7454", at = @At("HEAD"))
    private void meccha$catchOnDirectHit(class_3966 hit, CallbackInfo ci) {
        // The head injection does not cancel, so the original hit behaviour still follows whatever
        // the game does with the notification.
        HideSeekGame.onFireworkDirectHit((class_1297) (Object) this, hit.method_17782());
    }
}
