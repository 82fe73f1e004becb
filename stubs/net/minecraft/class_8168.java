// Stand-in for Minecraft's DecoratedPotBlock (class_8168).
package net.minecraft;

public class class_8168 extends class_2248 {
    public class_8168(class_4970.class_2251 settings) { super(settings); }
}
