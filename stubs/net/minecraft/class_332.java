// Stand-in for Minecraft's DrawContext (class_332): records each draw call (kind, texture or text, x, y, w, h, colour).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix3x2fStack;
import org.joml.Quaternionf;
import org.joml.Vector2f;
import org.joml.Vector3f;

/**
 * Records each draw as a Call instead of rendering; only x and y pass through the matrix stack,
 * while width and height are stored untransformed.
 */
public class class_332 {
    /** One recorded draw; x and y are after the matrix transform. */
    public record Call(String kind, String what, int x, int y, int w, int h, int color) {}

    public final List<Call> calls = new ArrayList<>();
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);

    private void add(String kind, String what, int x, int y, int w, int h, int color) {
        Vector2f p = matrices.transformPosition(x, y, new Vector2f());
        calls.add(new Call(kind, what, Math.round(p.x), Math.round(p.y), w, h, color));
    }

    /** Stand-in: the text of every recorded text call, in order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (Call c : calls) if (c.kind().equals("text")) out.add(c.what());
        return out;
    }

    public Matrix3x2fStack method_51448() { return matrices; }

    public void method_25294(int x1, int y1, int x2, int y2, int color) { add("fill", null, x1, y1, x2 - x1, y2 - y1, color); }

    /**
     * Only the top colour is recorded; the bottom colour is dropped, whereas DrawContext draws a
     * vertical gradient between the two.
     */
    public void method_25296(int x1, int y1, int x2, int y2, int top, int bottom) { add("gradient", null, x1, y1, x2 - x1, y2 - y1, top); }

    public void method_25302(class_10799 pipeline, class_2960 texture, int x, int y, float u, float v, int w, int h,
                             int regionW, int regionH, int texW, int texH) {
        add("texture", texture.toString(), x, y, w, h, -1);
    }

    public void method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        String s = text.getString();
        add("text", s, x, y, font.method_1727(s), 9, color);
    }

    public void method_51438(class_327 font, class_2561 text, int x, int y) {
        String s = text.getString();
        add("tooltip", s, x, y, font.method_1727(s), 9, -1);
    }

    public void method_70856(class_10017 state, float size, Vector3f translation, Quaternionf rotation, Quaternionf camera,
                             int x1, int y1, int x2, int y2) {
        add("entity", state.getClass().getSimpleName(), x1, y1, x2 - x1, y2 - y1, -1);
    }
}
