// Stand-in for Minecraft's AbstractBlock (class_4970) with its Settings (class_2251): the overridable block behaviour.
package net.minecraft;

public abstract class class_4970 {
    public final class_2251 settings;

    protected class_4970(class_2251 settings) { this.settings = settings; }

    protected class_2464 method_9604(class_2680 state) { return class_2464.MODEL; }
    protected boolean method_9579(class_2680 state) { return false; }
    protected float method_9575(class_2680 state, class_1922 world, class_2338 pos) { return 0.2f; }
    /**
     * Collidable blocks get a full cube here, where the real block uses its outline shape.
     */
    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return settings.collidable ? class_259.method_1077() : class_259.method_1073();
    }

    public static class class_2251 {
        public class_3620 mapColor = class_3620.STONE;
        public boolean collidable = true;
        public class_2498 soundGroup = class_2498.STONE;

        public static class_2251 method_9637() { return new class_2251(); }

        public class_2251 method_63500(class_5321<class_2248> key) { return this; }
        public class_2251 method_31710(class_3620 color) { mapColor = color; return this; }
        /**
         * Hardness and resistance are dropped; the real settings store them.
         */
        public class_2251 method_9629(float hardness, float resistance) { return this; }
        public class_2251 method_22488() { return this; }
        /** No collision shape (air). */
        public class_2251 noCollision() { collidable = false; return this; }
    }
}
