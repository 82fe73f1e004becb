// Stand-in for Minecraft's VoxelShape (class_265): a list of boxes.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_265 {
    public final List<class_238> boxes;

    public class_265(List<class_238> boxes) { this.boxes = boxes; }

    public boolean method_1110() { return boxes.isEmpty(); }

    public class_265 method_1096(double x, double y, double z) {
        List<class_238> out = new ArrayList<>();
        for (class_238 b : boxes) out.add(b.method_989(x, y, z));
        return new class_265(out);
    }

    /** Clips a move of {@code box} along {@code axis} so it stops at this shape's boxes. */
    public double method_1108(class_2350.class_2351 axis, class_238 box, double d) {
        for (class_238 s : boxes) {
            boolean overlapsOthers = true;
            for (class_2350.class_2351 o : class_2350.class_2351.values())
                if (o != axis && !(o.min(s) < o.max(box) - 1e-7 && o.max(s) > o.min(box) + 1e-7)) overlapsOthers = false;
            if (!overlapsOthers) continue;
            if (d > 0 && axis.min(s) >= axis.max(box) - 1e-7) d = Math.min(d, axis.min(s) - axis.max(box));
            else if (d < 0 && axis.max(s) <= axis.min(box) + 1e-7) d = Math.max(d, axis.max(s) - axis.min(box));
        }
        return d;
    }
}
