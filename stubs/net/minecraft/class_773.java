// Stand-in for Minecraft's BlockModels (class_773): a block state's particle sprite, a 16x16 image of the block's map colour.
package net.minecraft;

public class class_773 {
    public class_1058 method_3339(class_2680 state) {
        class_1011 img = new class_1011(16, 16, false);
        int argb = 0xFF000000 | state.method_26204().settings.mapColor.color;
        for (int y = 0; y < 16; y++) for (int x = 0; x < 16; x++) img.method_61941(x, y, argb);
        return new class_1058(new class_7764(img));
    }
}
