// Stand-in for Minecraft's ModelPart (class_630): rotation angles; cuboids, quads and vertices as the mod reads them (none built).
package net.minecraft;

import com.quaratia.meccha.mixin.VertexAccessor;

public class class_630 {
    public float field_3654, field_3675, field_3674;

    /** Visits every cuboid with its matrix entry and path; the stand-in parts have none. */
    public void method_35745(class_4587 matrices, class_6229 consumer) {}

    public interface class_6229 {
        void visit(class_4587.class_4665 entry, String path, int index, class_628 cuboid);
    }

    public static class class_628 {
        public class_593[] field_3649 = new class_593[0];
    }

    public record class_593(class_618[] comp_3184) {}

    public static final class class_618 implements VertexAccessor {
        private final float x, y, z, u, v;

        public class_618(float x, float y, float z, float u, float v) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.u = u;
            this.v = v;
        }

        public float method_74250() { return x; }

        public float method_74251() { return y; }

        public float method_74252() { return z; }

        public float comp_3187() { return u; }

        public float comp_3188() { return v; }

        @Override public float meccha$u() { return u; }

        @Override public float meccha$v() { return v; }
    }
}
