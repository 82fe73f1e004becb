/*
 * Carries a single boolean crawl flag under the id meccha:crawl; the codec writes and reads only
 * that boolean.
 */
package com.quaratia.meccha.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Own player crawl flag. */
public record CrawlPayload(boolean on) implements class_8710 {
    public static final class_8710.class_9154<CrawlPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("meccha", "crawl"));
    /**
     * With one boolean component there are only two distinct messages: on true or on false.
     */
    public static final class_9139<class_9129, CrawlPayload> CODEC = class_9139.method_56434(
            class_9135.field_48547, CrawlPayload::on, CrawlPayload::new);
    @Override public class_8710.class_9154<CrawlPayload> method_56479() { return ID; }
}
