// Stand-in for Minecraft's Direction (class_2350) with its Axis (class_2351).
package net.minecraft;

public enum class_2350 {
    DOWN, UP, NORTH, SOUTH, WEST, EAST;

    public enum class_2351 {
        field_11048, field_11052, field_11051;

        /**
         * Stub-only helpers: the game's Axis has no such methods.
         */
        double min(class_238 b) { return this == field_11048 ? b.field_1323 : this == field_11052 ? b.field_1322 : b.field_1321; }
        double max(class_238 b) { return this == field_11048 ? b.field_1320 : this == field_11052 ? b.field_1325 : b.field_1324; }
    }
}
