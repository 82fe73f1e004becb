/*
 * Carries one boolean prone flag under the id meccha:prone; the codec writes and reads only that
 * boolean.
 */
package com.quaratia.meccha.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Own player prone flag. */
public record PronePayload(boolean on) implements class_8710 {
    public static final class_8710.class_9154<PronePayload> ID = new class_8710.class_9154<>(class_2960.method_60655("meccha", "prone"));
    /**
     * The layout matches the crawl message, so only the id tells the two flags apart on the wire.
     */
    public static final class_9139<class_9129, PronePayload> CODEC = class_9139.method_56434(
            class_9135.field_48547, PronePayload::on, PronePayload::new);
    @Override public class_8710.class_9154<PronePayload> method_56479() { return ID; }
}
