// Stand-in for Minecraft's BlockState (class_2680): a block's state; the collision shape comes from the block.
package net.minecraft;

public class class_2680 {
    public final class_2248 block;

    public class_2680(class_2248 block) { this.block = block; }

    public class_2248 method_26204() { return block; }
    public boolean method_27852(class_2248 b) { return block == b; }
    public class_2498 method_26231() { return block.settings.soundGroup; }

    /** Collision shape asked without an entity (empty context). */
    public class_265 method_26220(class_1922 world, class_2338 pos) { return method_26220(world, pos, class_3726.EMPTY); }
    public class_265 method_26220(class_1922 world, class_2338 pos, class_3726 context) { return block.method_9549(this, world, pos, context); }

    @Override public String toString() { return block.toString(); }
}
