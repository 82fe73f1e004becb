// Stand-in for Minecraft's PacketCodec (class_9139): encode/decode plus the factories the payloads use.
package net.minecraft;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

public interface class_9139<B, V> {
    V decode(B buf);

    void encode(B buf, V value);

    /**
     * Minecraft's tuple factories take DataFixerUpper's Function3 and Function4 instead.
     */
    interface F3<A, B, C, R> { R apply(A a, B b, C c); }

    interface F4<A, B, C, D, R> { R apply(A a, B b, C c, D d); }

    static <B, V> class_9139<B, V> method_56437(BiConsumer<B, V> encoder, Function<B, V> decoder) {
        return new class_9139<>() {
            public V decode(B buf) { return decoder.apply(buf); }
            public void encode(B buf, V value) { encoder.accept(buf, value); }
        };
    }

    /**
     * Encoding writes nothing and ignores the value it is given, whereas Minecraft's unit codec
     * throws when that value differs from the fixed one.
     */
    static <B, V> class_9139<B, V> method_56431(V value) {
        return method_56437((b, v) -> { }, b -> value);
    }

    static <B, V, T1> class_9139<B, V> method_56434(class_9139<? super B, T1> c1, Function<V, T1> g1, Function<T1, V> ctor) {
        return method_56437((b, v) -> c1.encode(b, g1.apply(v)), b -> ctor.apply(c1.decode(b)));
    }

    static <B, V, T1, T2> class_9139<B, V> method_56435(class_9139<? super B, T1> c1, Function<V, T1> g1,
            class_9139<? super B, T2> c2, Function<V, T2> g2, BiFunction<T1, T2, V> ctor) {
        return method_56437((b, v) -> { c1.encode(b, g1.apply(v)); c2.encode(b, g2.apply(v)); },
                b -> ctor.apply(c1.decode(b), c2.decode(b)));
    }

    static <B, V, T1, T2, T3> class_9139<B, V> method_56436(class_9139<? super B, T1> c1, Function<V, T1> g1,
            class_9139<? super B, T2> c2, Function<V, T2> g2, class_9139<? super B, T3> c3, Function<V, T3> g3,
            F3<T1, T2, T3, V> ctor) {
        return method_56437((b, v) -> { c1.encode(b, g1.apply(v)); c2.encode(b, g2.apply(v)); c3.encode(b, g3.apply(v)); },
                b -> ctor.apply(c1.decode(b), c2.decode(b), c3.decode(b)));
    }

    static <B, V, T1, T2, T3, T4> class_9139<B, V> method_56905(class_9139<? super B, T1> c1, Function<V, T1> g1,
            class_9139<? super B, T2> c2, Function<V, T2> g2, class_9139<? super B, T3> c3, Function<V, T3> g3,
            class_9139<? super B, T4> c4, Function<V, T4> g4, F4<T1, T2, T3, T4, V> ctor) {
        return method_56437((b, v) -> {
            c1.encode(b, g1.apply(v)); c2.encode(b, g2.apply(v)); c3.encode(b, g3.apply(v)); c4.encode(b, g4.apply(v));
        }, b -> ctor.apply(c1.decode(b), c2.decode(b), c3.decode(b), c4.decode(b)));
    }
}
