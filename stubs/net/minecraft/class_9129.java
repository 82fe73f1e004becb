// Stand-in for Minecraft's RegistryByteBuf (class_9129): the reads and writes the payloads make, on a real netty ByteBuf.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import java.util.UUID;

public class class_9129 {
    public final ByteBuf buf;

    public class_9129(ByteBuf buf) { this.buf = buf; }

    public void method_10804(int v) {
        while ((v & ~0x7F) != 0) { buf.writeByte((v & 0x7F) | 0x80); v >>>= 7; }
        buf.writeByte(v);
    }

    /**
     * No five-byte limit here; Minecraft throws on longer var-ints.
     */
    public int method_10816() {
        int v = 0, shift = 0;
        byte b;
        do { b = buf.readByte(); v |= (b & 0x7F) << shift; shift += 7; } while ((b & 0x80) != 0);
        return v;
    }

    public void method_52964(boolean v) { buf.writeBoolean(v); }
    public boolean readBoolean() { return buf.readBoolean(); }
    public void method_52941(float v) { buf.writeFloat(v); }
    public float readFloat() { return buf.readFloat(); }

    public void method_10797(UUID id) { buf.writeLong(id.getMostSignificantBits()); buf.writeLong(id.getLeastSignificantBits()); }
    public UUID method_10790() { return new UUID(buf.readLong(), buf.readLong()); }

    public void method_10806(int[] a) {
        method_10804(a.length);
        for (int i : a) method_10804(i);
    }

    /**
     * No length limit here; Minecraft rejects lengths above the readable bytes.
     */
    public int[] method_10787() {
        int[] a = new int[method_10816()];
        for (int i = 0; i < a.length; i++) a[i] = method_10816();
        return a;
    }
}
