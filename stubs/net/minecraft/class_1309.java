// Stand-in for Minecraft's LivingEntity (class_1309): attributes (speed, scale), hands, active item, body and head yaw.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1309 extends class_1297 {
    public final Map<class_1320, class_1324> attributes = new HashMap<>();
    public float field_6220, field_6259;
    public class_1799 mainHand = class_1799.field_8037, offHand = class_1799.field_8037;
    public class_1268 activeHand;

    public class_1309(class_1299<?> type, class_1937 world) { super(type, world); }

    public class_1324 method_5996(class_6880<class_1320> attr) {
        return attributes.computeIfAbsent(attr.value(), a -> {
            class_1324 i = new class_1324(a);
            if (a == class_5134.field_47760.value()) i.onChange = this::method_18382;
            return i;
        });
    }
    public double method_45325(class_6880<class_1320> attr) { return method_5996(attr).method_6194(); }

    /** Dimensions of the pose, scaled by the scale attribute. */
    @Override public class_4048 method_18377(class_4050 pose) {
        // There is no fixed sleeping size here, unlike Minecraft.
        float s = (float) method_45325(class_5134.field_47760);
        return baseDimensions(pose).method_19539(s, s);
    }
    /** Unscaled dimensions of the pose. */
    protected class_4048 baseDimensions(class_4050 pose) { return type.dimensions; }

    public class_1799 method_6047() { return mainHand; }
    public class_1799 method_5998(class_1268 hand) { return hand == class_1268.MAIN_HAND ? method_6047() : offHand; }
    /**
     * Only records the hand; Minecraft also makes that hand's stack the active item.
     */
    public void method_6019(class_1268 hand) { activeHand = hand; }
    public void method_6021() { activeHand = null; }

    public boolean method_6128() { return false; }
    public boolean method_6113() { return false; }

    @Override public void method_5773() {
        super.method_5773();
        field_6220 = bodyYaw; field_6259 = headYaw;
    }
}
