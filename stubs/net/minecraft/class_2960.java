// Stand-in for Minecraft's Identifier (class_2960): namespace:path, with its packet codec.
package net.minecraft;

import java.nio.charset.StandardCharsets;

public final class class_2960 {
    /** Written as a var-int length and the UTF-8 bytes of "namespace:path". */
    public static final class_9139<class_9129, class_2960> field_48267 = class_9139.method_56437((b, id) -> {
        byte[] s = id.toString().getBytes(StandardCharsets.UTF_8);
        b.method_10804(s.length);
        b.buf.writeBytes(s);
    }, b -> {
        byte[] s = new byte[b.method_10816()];
        b.buf.readBytes(s);
        String t = new String(s, StandardCharsets.UTF_8);
        return method_60655(t.substring(0, t.indexOf(':')), t.substring(t.indexOf(':') + 1));
    });

    public final String namespace, path;

    private class_2960(String namespace, String path) { this.namespace = namespace; this.path = path; }

    /**
     * No character check: the game rejects an invalid namespace or path with an exception, while
     * this stub accepts any string.
     */
    public static class_2960 method_60655(String namespace, String path) { return new class_2960(namespace, path); }

    public String method_12832() { return path; }

    @Override public boolean equals(Object o) { return o instanceof class_2960 i && i.namespace.equals(namespace) && i.path.equals(path); }
    @Override public int hashCode() { return toString().hashCode(); }
    @Override public String toString() { return namespace + ":" + path; }
}
