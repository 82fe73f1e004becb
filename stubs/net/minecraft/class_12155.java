// Stand-in for Minecraft's entity hitbox debug renderer (class_12155), target of HitboxDebugMixin.
package net.minecraft;

public class class_12155 {}
