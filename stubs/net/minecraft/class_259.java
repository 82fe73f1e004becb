// Stand-in for Minecraft's VoxelShapes (class_259): empty, full cube, cuboid and the overlap test.
package net.minecraft;

import java.util.List;

public class class_259 {
    private static final class_265 EMPTY = new class_265(List.of());
    private static final class_265 FULL = method_1078(new class_238(0, 0, 0, 1, 1, 1));

    public static class_265 method_1073() { return EMPTY; }
    public static class_265 method_1077() { return FULL; }
    public static class_265 method_1078(class_238 box) { return new class_265(List.of(box)); }

    /** True if some point is in both shapes (the stand-in supports AND, the only function the mod uses). */
    public static boolean method_1074(class_265 a, class_265 b, class_247 f) {
        for (class_238 x : a.boxes)
            for (class_238 y : b.boxes)
                if (f.apply(true, true) && x.method_994(y)) return true;
        return false;
    }
}
