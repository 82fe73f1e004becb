// Stand-in for Minecraft's EntityDimensions (class_4048): width, height and eye height.
package net.minecraft;

public record class_4048(float comp_2185, float comp_2186, float comp_2187) {
    /**
     * Always scales; the real dimensions return themselves unchanged when fixed.
     */
    public class_4048 method_19539(float w, float h) { return new class_4048(comp_2185 * w, comp_2186 * h, comp_2187 * h); }

    public class_238 method_30757(class_243 pos) {
        double r = comp_2185 / 2.0;
        return new class_238(pos.field_1352 - r, pos.field_1351, pos.field_1350 - r, pos.field_1352 + r, pos.field_1351 + comp_2186, pos.field_1350 + r);
    }
}
