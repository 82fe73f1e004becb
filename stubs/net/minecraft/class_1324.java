// Stand-in for Minecraft's EntityAttributeInstance (class_1324): base value plus modifiers by id.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1324 {
    public final class_1320 attribute;
    public double base;
    public final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();
    /** Called when the value may have changed (the scale attribute rebuilds the entity's box). */
    public Runnable onChange = () -> {};

    public class_1324(class_1320 attribute) { this.attribute = attribute; base = attribute.defaultValue; }

    public double method_6201() { return base; }
    public void method_6192(double v) { base = v; onChange.run(); }
    public boolean method_6196(class_2960 id) { return modifiers.containsKey(id); }
    public void method_6200(class_2960 id) { if (modifiers.remove(id) != null) onChange.run(); }
    public void method_26835(class_1322 m) { modifiers.put(m.id(), m); onChange.run(); }

    /** (base + adds) * (1 + sum of multiplied-base) * product of (1 + multiplied-total). */
    public double method_6194() {
        double add = base, mulBase = 1, mulTotal = 1;
        for (class_1322 m : modifiers.values()) {
            if (m.operation() == class_1322.class_1323.field_6328) add += m.value();
            else if (m.operation() == class_1322.class_1323.ADD_MULTIPLIED_BASE) mulBase += m.value();
            else mulTotal *= 1 + m.value();
        }
        return add * mulBase * mulTotal;
    }
}
