/*
 * Checks that the mod's JSON configuration, mixin sources and assets agree with the classes the
 * code names. Mixins listed in meccha.mixins.json must match the source files in the mixin
 * directory one for one. Each must sit in the client section exactly when its source refers to a
 * client-only class. A second test checks block, lang and sound resources by name, then draws HUD
 * frames across a seeking phase and confirms that each texture drawn exists as a resource.
 */
package com.quaratia.meccha;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaratia.meccha.hideseek.HideSeek;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.class_332;
import org.junit.jupiter.api.Test;
import standin.Game;

/** The mixin config and the resources the code names (the key names are checked with the key bindings). */
class ModLoadTest {

    /**
     * Loads a classpath resource as a JSON object and fails with the resource name when it is
     * absent; the existence checks below call it only for that failure.
     */
    private static JsonObject json(String resource) throws Exception {
        InputStream in = ModLoadTest.class.getResourceAsStream(resource);
        assertNotNull(in, resource);
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r).getAsJsonObject();
        }
    }

    @Test
    void everyMixinIsListedOnceInItsSection() throws Exception {
        JsonObject cfg = json("/meccha.mixins.json");
        // fabric.mod.json must name this config as its first mixins entry.
        assertEquals("meccha.mixins.json", json("/fabric.mod.json").getAsJsonArray("mixins").get(0).getAsString());
        // A mixin that refers to a client-only class (the client targets, player, particle, networking) is a client mixin.
        var clientOnly = java.util.regex.Pattern.compile("\\b(class_(4184|638|897|757|329|744|743|922|312|572|10055|1007"
                + "|12155|7764|618|742|1041|310|746|703)|ClientPlayNetworking)\\b");
        List<String> listed = new ArrayList<>();
        // Each name in both sections is loaded as a class in the mixin package, so a listed name
        // with no class fails with ClassNotFoundException.
        for (String section : List.of("mixins", "client")) {
            for (var e : cfg.getAsJsonArray(section)) {
                String name = e.getAsString();
                listed.add(name);
                String src = mixinSource(Class.forName("com.quaratia.meccha.mixin." + name));
                assertEquals(section.equals("client"), clientOnly.matcher(src).find(), name);
            }
        }
        // The path is relative to the working directory, so the test must run from the project
        // root.
        String[] files = new File("src/main/java/com/quaratia/meccha/mixin").list();
        Set<String> present = new HashSet<>();
        for (String f : files) present.add(f.replace(".java", ""));
        // Set equality ignores repeats, so the size check catches a name listed twice: for example
        // three entries naming two files give 3 listed against 2 present.
        assertEquals(present, new HashSet<>(listed));
        assertEquals(listed.size(), present.size(), "listed twice");
    }

    /** The mixin's source, once its @Mixin target is found in the stand-in. */
    private static String mixinSource(Class<?> mixin) throws Exception {
        String src = java.nio.file.Files.readString(java.nio.file.Path.of("src/main/java", mixin.getName().replace('.', '/') + ".java"));
        var m = java.util.regex.Pattern.compile("@Mixin\\(([\\w.]+)\\.class\\)").matcher(src);
        assertTrue(m.find(), mixin.getName());
        // A nested target A.B becomes A$B, the binary name Class.forName needs; a target that does
        // not exist throws.
        String target = m.group(1).replace('.', '$');
        Class.forName("net.minecraft." + target);
        return src;
    }

    @Test
    void everyBlockTextureAndSoundTheCodeNamesIsPresent() throws Exception {
        Game.start();
        JsonObject lang = json("/assets/meccha/lang/en_us.json");
        for (String block : List.of("boundry", "player_barrier")) {
            // Every block needs a lang key, blockstate, block model and item JSON, and a PNG
            // texture.
            assertTrue(lang.has("block.meccha." + block), block);
            for (String file : List.of("blockstates/" + block, "models/block/" + block, "items/" + block)) json("/assets/meccha/" + file + ".json");
            assertNotNull(getClass().getResource("/assets/meccha/textures/block/" + block + ".png"));
        }
        assertTrue(json("/assets/meccha/sounds.json").has("hider_horn"));

        HideSeek.phase = HideSeek.Phase.SEEKING;
        HideSeek.aliveHiders = 1;
        HideSeek.totalSeekers = 1;
        HideSeek.phaseTotalTicks = 140;
        Set<String> drawn = new HashSet<>();
        // Timer values 140, 120, …, 0 give eight frames across a 140-tick phase, and each texture
        // drawn is collected.
        for (int left = 140; left >= 0; left -= 20) {
            HideSeek.timerTicks = left;
            class_332 frame = standin.Client.frame();
            for (class_332.Call c : frame.calls) if (c.kind().equals("texture")) drawn.add(c.what());
        }
        // Phase goes back to idle because HideSeek state is static and shared with other tests.
        HideSeek.phase = HideSeek.Phase.IDLE;
        // Ten distinct textures are expected, and each id namespace:path maps to
        // /assets/namespace/path.
        assertEquals(10, drawn.size(), drawn.toString());
        for (String tex : drawn) {
            assertNotNull(getClass().getResource("/assets/" + tex.replace(':', '/')), tex);
        }
    }
}
