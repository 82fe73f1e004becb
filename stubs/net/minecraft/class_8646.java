// Stand-in for Minecraft's ScoreboardDisplaySlot (class_8646): the sidebar and the per-team-colour sidebars.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

public final class class_8646 {
    private static final Map<class_124, class_8646> TEAM_SIDEBARS = new EnumMap<>(class_124.class);
    public static final class_8646 field_45157 = new class_8646("sidebar");

    public final String name;

    private class_8646(String name) { this.name = name; }

    /**
     * Every value gets a slot; Minecraft returns null for non-colour codes.
     */
    public static class_8646 method_52622(class_124 color) {
        return TEAM_SIDEBARS.computeIfAbsent(color, c -> new class_8646("sidebar.team." + c.name()));
    }

    @Override public String toString() { return name; }
}
