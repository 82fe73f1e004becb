// Stand-in for Minecraft's NativeImageBackedTexture (class_1043): a runtime texture holding its image (upload does nothing).
package net.minecraft;

import java.util.function.Supplier;

public class class_1043 {
    private final class_1011 image;

    public class_1043(Supplier<String> name, class_1011 image) { this.image = image; }

    public class_1011 method_4525() { return image; }

    public void method_4524() {}
}
