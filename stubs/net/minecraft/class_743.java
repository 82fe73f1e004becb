// Stand-in for Minecraft's KeyboardInput (class_743): the keyboard-driven input (target of the mod's input mixins).
package net.minecraft;

public class class_743 extends class_744 {}
