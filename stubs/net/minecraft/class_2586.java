// Stand-in for Minecraft's BlockEntity (class_2586): the stand-in's container kinds (chest, decorated pot), a 27-slot inventory.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_2586 implements class_1263 {
    public final List<class_1799> slots = new ArrayList<>(Collections.nCopies(27, class_1799.field_8037));

    public int method_5439() { return slots.size(); }
    public class_1799 method_5438(int i) { return slots.get(i); }
    public void method_5447(int i, class_1799 s) { slots.set(i, s); }
    public void method_5448() { Collections.fill(slots, class_1799.field_8037); }
}
