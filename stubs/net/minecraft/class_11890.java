// Stand-in for Minecraft's player-like entity (class_11890): the common parent of players and mannequins.
package net.minecraft;

public abstract class class_11890 extends class_1309 {
    protected class_11890(class_1299<?> type, class_1937 world) { super(type, world); }

    /** Player-shaped poses: crawling is 0.6 high. */
    @Override protected class_4048 baseDimensions(class_4050 pose) {
        return pose == class_4050.field_18079 ? new class_4048(0.6f, 0.6f, 0.4f) : type.dimensions;
    }
}
