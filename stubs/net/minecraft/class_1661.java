// Stand-in for Minecraft's PlayerInventory (class_1661): 41 slots (0-8 hotbar, 9-35 main, 36-39 armour, 40 offhand) and the selected slot.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_1661 implements class_1263 {
    public final List<class_1799> slots = new ArrayList<>(Collections.nCopies(41, class_1799.field_8037));
    public int selectedSlot;

    public int method_5439() { return slots.size(); }
    public class_1799 method_5438(int i) { return slots.get(i); }
    public void method_5447(int i, class_1799 s) { slots.set(i, s); }
    public void method_5448() { Collections.fill(slots, class_1799.field_8037); }
    public void method_61496(int slot) { selectedSlot = slot; }
}
