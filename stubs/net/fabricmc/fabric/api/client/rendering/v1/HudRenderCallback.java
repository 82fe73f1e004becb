// Stand-in for Fabric API's HudRenderCallback: draws on the HUD each frame (tick counter unused, passed as null).
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_332;

public interface HudRenderCallback {
    void onHudRender(class_332 drawContext, Object tickCounter);

    Event<HudRenderCallback> EVENT = new Event<>(list -> (ctx, t) -> { for (HudRenderCallback l : list) l.onHudRender(ctx, t); });
}
