// Stand-in for Minecraft's Screen (class_437): size, children, focus, and events reaching the focused child.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 implements class_364 {
    protected class_310 field_22787;
    public int field_22789, field_22790;
    protected class_327 field_22793;
    private final List<class_364> children = new ArrayList<>();
    private class_364 focused;

    protected class_437(class_2561 title) {}

    /** Opening (or resizing): takes the client and size, clears the children and runs init. */
    public final void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        children.clear();
        focused = null;
        method_25426();
    }

    protected void method_25426() {}

    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {}

    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {}

    public boolean method_25421() { return true; }

    public void method_25432() {}

    public void method_25419() { field_22787.method_1507(null); }

    protected <T extends class_364> T method_37063(T child) {
        children.add(child);
        return child;
    }

    protected void method_37066(class_364 child) {
        children.remove(child);
        if (focused == child) focused = null;
    }

    public List<? extends class_364> method_25396() { return children; }

    public void method_25395(class_364 element) {
        if (focused != null && focused != element) focused.method_25365(false);
        focused = element;
        if (element != null) element.method_25365(true);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_364 c : children) {
            // A child must also report the pointer over it before it gets the click; the real
            // screen offers the click to each child without that check.
            if (c.method_25405(click.comp_4798(), click.comp_4799()) && c.method_25402(click, doubled)) {
                method_25395(c);
                return true;
            }
        }
        return false;
    }

    /** Escape closes the screen; other keys go to the focused child. */
    @Override
    public boolean method_25404(class_11908 key) {
        // Escape closes without consulting method_25421, which the real Screen checks; Tab and
        // arrow focus moves are absent here.
        if (key.comp_4795() == 256) {
            method_25419();
            return true;
        }
        return focused != null && focused.method_25404(key);
    }

    @Override
    public boolean method_25400(class_11905 chr) { return focused != null && focused.method_25400(chr); }

    @Override
    public void method_25365(boolean f) {}

    @Override
    public boolean method_25370() { return false; }
}
