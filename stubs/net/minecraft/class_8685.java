// Stand-in for Minecraft's SkinTextures (class_8685): body, cape and elytra textures, model type, secure flag.
package net.minecraft;

public record class_8685(Asset comp_1626, Asset comp_1627, Asset comp_1628, class_7920 comp_1629, boolean comp_1630) {
    /** A texture asset: its texture identifier. */
    public record Asset(class_2960 comp_3627) {}
}
