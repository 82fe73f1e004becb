// Stand-in for Minecraft's Window (class_1041): 854x480 at scale 1, a fake non-zero GLFW handle, the raw keyboard state.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_1041 {
    private int field_5181 = 854, field_5196 = 480;
    /** Stand-in: GLFW codes of the keys held down now. */
    public final Set<Integer> keys = new HashSet<>();

    public int method_4486() { return field_5181; }

    public int method_4502() { return field_5196; }

    /** Never a real window: GLFW is not initialised, so it ignores calls with this handle. */
    public long method_4490() { return 1L; }
}
