// Stand-in for Fabric API's ItemGroupEvents: one modify-entries event per creative tab key.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_5321;

public final class ItemGroupEvents {
    private static final Map<class_5321<?>, Event<ModifyEntries>> EVENTS = new HashMap<>();

    public interface ModifyEntries { void modifyEntries(FabricItemGroupEntries entries); }

    public static Event<ModifyEntries> modifyEntriesEvent(class_5321<?> tab) {
        // Fabric also has MODIFY_ENTRIES_ALL, fired for every tab; this stub has no such event.
        return EVENTS.computeIfAbsent(tab, k -> new Event<>(list -> entries -> { for (ModifyEntries l : list) l.modifyEntries(entries); }));
    }
}
