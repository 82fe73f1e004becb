// Stand-in for Minecraft's BlockHitResult (class_3965): a block hit, or a miss.
package net.minecraft;

public class class_3965 extends class_239 {
    public final class_2338 blockPos;
    public final boolean missed;

    public class_3965(class_243 pos, class_2338 blockPos, boolean missed) { super(pos); this.blockPos = blockPos; this.missed = missed; }

    public class_2338 method_17777() { return blockPos; }
    public class_239.class_240 method_17783() { return missed ? class_239.class_240.MISS : class_239.class_240.field_1332; }
}
