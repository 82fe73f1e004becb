// Stand-in for Minecraft's MatrixStack (class_4587): a stack of JOML matrices.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() { stack.push(new class_4665(new Matrix4f())); }

    public void method_22903() { stack.push(new class_4665(new Matrix4f(stack.peek().pos))); }

    public void method_22909() { stack.pop(); }

    public void method_22905(float x, float y, float z) { stack.peek().pos.scale(x, y, z); }

    public void method_46416(float x, float y, float z) { stack.peek().pos.translate(x, y, z); }

    public void method_22907(Quaternionf q) { stack.peek().pos.rotate(q); }

    /**
     * An entry holds only the position matrix; the real entry also keeps a normal matrix.
     */
    public static final class class_4665 {
        private final Matrix4f pos;

        class_4665(Matrix4f pos) { this.pos = pos; }

        public Matrix4f method_23761() { return pos; }
    }
}
