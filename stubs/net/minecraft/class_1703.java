// Stand-in for Minecraft's ScreenHandler (class_1703): the type the mixin targets (no screens on the server side).
package net.minecraft;

public class class_1703 {
}
