// Stand-in for Minecraft's PlayerEntityRenderer (class_1007): player render states (target of PlayerRendererMixin).
package net.minecraft;

public class class_1007 extends class_922<class_1309, class_10055> {
    public class_1007() { super(class_10055.Posable::new); }
}
