// Stand-in for Minecraft's PacketCodecs (class_9135): the boolean, var-int and float codecs.
package net.minecraft;

public final class class_9135 {
    public static final class_9139<class_9129, Boolean> field_48547 = class_9139.method_56437(class_9129::method_52964, class_9129::readBoolean);
    public static final class_9139<class_9129, Integer> field_48550 = class_9139.method_56437(class_9129::method_10804, class_9129::method_10816);
    public static final class_9139<class_9129, Float> field_48552 = class_9139.method_56437(class_9129::method_52941, class_9129::readFloat);
}
