// Stand-in for Minecraft's GameOptions (class_315): the vanilla key bindings the mod reads, perspective, mouse settings.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_315 {
    /** Stand-in: every vanilla binding below, for the driving calls. */
    public final List<class_304> keys = new ArrayList<>();
    public final class_304 field_1904 = key("key.use", class_3675.class_307.field_1672, 1);
    public final class_304 field_1886 = key("key.attack", class_3675.class_307.field_1672, 0);
    public final class_304 field_1903 = key("key.jump", class_3675.class_307.field_1668, 32);
    public final class_304 field_1832 = key("key.sneak", class_3675.class_307.field_1668, 340);
    public final class_304 field_1867 = key("key.sprint", class_3675.class_307.field_1668, 341);
    public final class_304[] field_1852 = new class_304[9];
    private class_5498 perspective = class_5498.field_26664;
    private final class_7172<Double> sensitivity = new class_7172<>(0.5);
    private final class_7172<Boolean> invertX = new class_7172<>(false);
    private final class_7172<Boolean> invertY = new class_7172<>(false);

    public class_315() {
        for (int i = 0; i < 9; i++) field_1852[i] = key("key.hotbar." + (i + 1), class_3675.class_307.field_1668, 49 + i);
    }

    private class_304 key(String name, class_3675.class_307 type, int code) {
        // Bindings get a null category in this stub, where the game gives each one a category such
        // as movement or gameplay.
        class_304 k = new class_304(name, type, code, null);
        keys.add(k);
        return k;
    }

    public class_5498 method_31044() { return perspective; }

    public void method_31043(class_5498 p) { perspective = p; }

    public class_7172<Double> method_42495() { return sensitivity; }

    public class_7172<Boolean> method_72706() { return invertX; }

    public class_7172<Boolean> method_42438() { return invertY; }
}
