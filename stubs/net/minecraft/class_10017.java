// Stand-in for Minecraft's EntityRenderState (class_10017): the plain fields the mod reads and writes.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_10017 {
    public float field_53329, field_53330;
    public class_243 field_53338;
    public int field_61820, field_61821;
    public float field_61822;
    public final List<Object> field_61823 = new ArrayList<>();
}
