package com.quaratia.meccha.mixin;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Cancels the item use when the held stack is one of two item types and its
 * name starts with "Ready!" or "Ready Up".
 */
@Mixin(class_310.class)
public abstract class ReadyUseSuppressMixin {

    /**
     * Injected at HEAD and cancelled, so the whole use is skipped, not just part of it.
     */
    @Inject(method = "method_1583", at = @At("HEAD"), cancellable = true)
    private void meccha$swallowReadyUse(CallbackInfo ci) {
        class_310 mc = (class_310) (Object) this;
        if (mc.field_1724 == null) return;
        class_1799 s = mc.field_1724.method_6047();
        if (s.method_7960()) return;
        if (s.method_31574(class_1802.field_8264) || s.method_31574(class_1802.field_8131)) {
            String n = s.method_7964().getString();
            // The prefix match is case-sensitive. Matching item types return here whether or not
            // the use was cancelled.
            if (n.startsWith("Ready!") || n.startsWith("Ready Up")) ci.cancel();
            return;
        }
    }
}
