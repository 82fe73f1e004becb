// Stand-in for Minecraft's ScreenHandler (class_1703): only the slot click the mixin targets (no screens on the server side).
package net.minecraft;

public class class_1703 {
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {}
}
