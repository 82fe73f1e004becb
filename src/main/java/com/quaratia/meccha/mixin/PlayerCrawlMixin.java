/*
 * After class_1657.method_7318 runs, overrides the player's pose from per-UUID state. CrawlState
 * forces field_18079. ProneState forces field_18076 with a shortened box and eye height, written
 * through EntityDimensionsAccessor. Otherwise a player in field_18076 whose box for that pose
 * fails the world space check is switched to field_18079. Crawl is checked first, so it wins over
 * prone.
 */
package com.quaratia.meccha.mixin;

import com.quaratia.meccha.CrawlState;
import com.quaratia.meccha.ProneState;

import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_4048;
import net.minecraft.class_4050;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1657.class)
public abstract class PlayerCrawlMixin {

    @Inject(method = "method_7318", at = @At("TAIL"))
    private void meccha$forceCrawl(CallbackInfo ci) {
        var self = (class_1657) (Object) this;
        UUID id = self.method_5667();

        if (CrawlState.isCrawling(id)) {
            // A crawling player for whom method_6113, method_5765 or method_6128 is true keeps the
            // pose set by the method.
            if (self.method_6113() || self.method_5765() || self.method_6128()) return;
            self.method_18380(class_4050.field_18079);
        } else if (ProneState.isProne(id)) {
            // Force the standing pose, which the lying pose's own body transform lays flat, with a
            // shortened hitbox and matching eye height.
            self.method_18380(class_4050.field_18076);
            // Scaling by 1.0 wide and 0.333 high keeps the standing width and cuts the height to a
            // third.
            class_4048 shortDim = self.method_18377(class_4050.field_18076)
                    .method_19539(1.0f, 0.333f);
            var acc = (EntityDimensionsAccessor) self;
            acc.meccha$setDimensions(shortDim);
            acc.meccha$setStandingEyeHeight(shortDim.comp_2187());
            // The bounding box is rebuilt from the short dimensions at the method_73189 position,
            // so collision uses the new height at once.
            self.method_5857(shortDim.method_30757(self.method_73189()));
        } else if (self.method_18376() == class_4050.field_18076
                && !self.method_6113() && !self.method_5765()
                && !self.method_6128() && !self.method_5681()) {
            class_4048 stand = self.method_18377(class_4050.field_18076);
            // When the method_8587 check for the full box of that pose fails, the player is
            // switched to field_18079 rather than being left in a box that does not fit.
            if (!self.method_73183().method_8587(self, stand.method_30757(self.method_73189()))) {
                self.method_18380(class_4050.field_18079);
            }
        }
    }
}
