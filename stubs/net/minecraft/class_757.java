// Stand-in for Minecraft's GameRenderer (class_757): the camera, and the field of view (invoker mixin implemented here), fixed at 70.
package net.minecraft;

import com.quaratia.meccha.mixin.GameRendererAccessor;

public class class_757 implements GameRendererAccessor {
    private final class_4184 camera = new class_4184();

    public class_4184 method_19418() { return camera; }

    @Override public float meccha$getFov(class_4184 camera, float tickDelta, boolean changingFov) { return 70f; }
}
