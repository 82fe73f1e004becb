// Stand-in for Minecraft's EntityType (class_1299): id, standing dimensions and a factory.
package net.minecraft;

import java.util.function.BiFunction;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_11891> field_62515 = new class_1299<>("mannequin", new class_4048(0.6f, 1.8f, 1.62f), class_11891::new);
    /**
     * Its factory is null, so method_5883 throws a NullPointerException for players here, where
     * Minecraft's create gives null.
     */
    public static final class_1299<class_1657> PLAYER = new class_1299<>("player", new class_4048(0.6f, 1.8f, 1.62f), null);
    public static final class_1299<class_1671> FIREWORK_ROCKET = new class_1299<>("firework_rocket", new class_4048(0.25f, 0.25f, 0f), class_1671::new);
    public static final class_1299<class_1542> ITEM = new class_1299<>("item", new class_4048(0.25f, 0.25f, 0.2125f), class_1542::new);
    public static final class_1299<class_1531> ARMOR_STAND = new class_1299<>("armor_stand", new class_4048(0.5f, 1.975f, 1.7775f), class_1531::new);
    public static final class_1299<class_1533> ITEM_FRAME = new class_1299<>("item_frame", new class_4048(0.5f, 0.5f, 0f), class_1533::new);
    public static final class_1299<class_1534> PAINTING = new class_1299<>("painting", new class_4048(0.5f, 0.5f, 0f), class_1534::new);

    public final class_2960 id;
    public final class_4048 dimensions;
    private final BiFunction<class_1299<T>, class_1937, T> factory;

    public class_1299(String name, class_4048 dimensions, BiFunction<class_1299<T>, class_1937, T> factory) {
        this.id = class_2960.method_60655("minecraft", name);
        this.dimensions = dimensions;
        this.factory = factory;
    }

    /** A new entity of this type in the world (not spawned yet). */
    public T method_5883(class_1937 world, class_3730 reason) { return factory.apply(this, world); }

    @Override public String toString() { return id.toString(); }
}
