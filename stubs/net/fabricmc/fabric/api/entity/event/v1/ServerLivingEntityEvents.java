// Stand-in for Fabric API's ServerLivingEntityEvents: ALLOW_DAMAGE (any listener returning false cancels).
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1282;
import net.minecraft.class_1309;

public final class ServerLivingEntityEvents {
    public interface AllowDamage { boolean allowDamage(class_1309 entity, class_1282 source, float amount); }

    /**
     * ALLOW_DAMAGE is the only event here; Fabric also has AFTER_DAMAGE, ALLOW_DEATH and
     * AFTER_DEATH.
     */
    public static final Event<AllowDamage> ALLOW_DAMAGE = new Event<>(list -> (entity, source, amount) -> {
        for (AllowDamage l : list) if (!l.allowDamage(entity, source, amount)) return false;
        return true;
    });
}
