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
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2464;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_332;
import net.minecraft.class_3222;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.Server;

/** The mod loaded through fabric.mod.json: its content (J1), its mixin config (J25) and the resources it names. */
class ModLoadTest {

    private static JsonObject json(String resource) throws Exception {
        InputStream in = ModLoadTest.class.getResourceAsStream(resource);
        assertNotNull(in, resource);
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r).getAsJsonObject();
        }
    }

    @Test
    void loadingTheModRegistersItsContent() {
        Game.start();
        for (String name : List.of("boundry", "player_barrier")) {
            class_2960 id = class_2960.method_60655("meccha", name);
            assertNotNull(class_7923.field_41175.method_63535(id), name);
            class_1792 item = class_7923.ITEM.method_63535(id);
            assertSame(class_7923.field_41175.method_63535(id), ((class_1747) item).method_7711());
        }
        assertSame(Meccha.HIDER_HORN_SOUND.value(), class_7923.field_41172.method_63535(class_2960.method_60655("meccha", "hider_horn")));

        FabricItemGroupEntries tab = new FabricItemGroupEntries();
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40195).invoker().modifyEntries(tab);
        assertEquals(List.of(Meccha.BOUNDRY, Meccha.PLAYER_BARRIER), tab.items);
    }

    @Test
    void playerBarrierIsInvisibleAndStopsSeekersOnly() {
        Game.start();
        class_3222 seeker = Server.join("Seeker", false);
        class_3222 other = Server.join("Other", false);
        var sb = Server.server.method_3845();
        sb.method_1172(seeker.method_5820(), sb.method_1171("meccha_seekers"));
        class_2338 pos = new class_2338(0, 64, 0);
        Server.setBlock(pos, Meccha.PLAYER_BARRIER.getDefaultState());
        class_238 inBarrier = new class_238(0.2, 64.2, 0.2, 0.8, 64.8, 0.8);
        var world = Server.server.method_30002();
        assertFalse(world.method_8587(seeker, inBarrier));
        assertTrue(world.method_8587(other, inBarrier));
        assertEquals(class_2464.field_11455, Meccha.PLAYER_BARRIER.getDefaultState().method_26217());
    }

    @Test
    void everyMixinIsListedOnceInItsSection() throws Exception {
        JsonObject cfg = json("/meccha.mixins.json");
        assertEquals("meccha.mixins.json", json("/fabric.mod.json").getAsJsonArray("mixins").get(0).getAsString());
        Set<String> clientTargets = Set.of("class_4184", "class_638", "class_897", "class_757", "class_329", "class_744",
                "class_743", "class_922", "class_312", "class_572", "class_10055", "class_1007", "class_12155", "class_7764",
                "class_630$class_618", "class_742", "class_1041", "class_310");
        List<String> listed = new ArrayList<>();
        for (String section : List.of("mixins", "client")) {
            for (var e : cfg.getAsJsonArray(section)) {
                String name = e.getAsString();
                listed.add(name);
                String target = targetOf(Class.forName("com.quaratia.meccha.mixin." + name));
                assertEquals(section.equals("client"), clientTargets.contains(target), name + " -> " + target);
            }
        }
        String[] files = new File("src/main/java/com/quaratia/meccha/mixin").list();
        Set<String> present = new HashSet<>();
        for (String f : files) present.add(f.replace(".java", ""));
        assertEquals(present, new HashSet<>(listed));
        assertEquals(listed.size(), present.size(), "listed twice");
    }

    /** The @Mixin target as the source names it; the target class exists in the stand-in. */
    private static String targetOf(Class<?> mixin) throws Exception {
        String src = java.nio.file.Files.readString(java.nio.file.Path.of("src/main/java", mixin.getName().replace('.', '/') + ".java"));
        var m = java.util.regex.Pattern.compile("@Mixin\\(([\\w.]+)\\.class\\)").matcher(src);
        assertTrue(m.find(), mixin.getName());
        String target = m.group(1).replace('.', '$');
        Class.forName("net.minecraft." + target);
        return target;
    }

    @Test
    void everyKeyTextureAndSoundTheCodeNamesIsPresent() throws Exception {
        Game.start();
        JsonObject lang = json("/assets/meccha/lang/en_us.json");
        assertEquals(10, KeyBindingHelper.registered.size());
        for (class_304 key : KeyBindingHelper.registered) {
            assertTrue(lang.has(key.translationKey), key.translationKey);
            class_2960 cat = key.category.id();
            assertTrue(lang.has("key.category." + cat.namespace + "." + cat.path));
        }
        for (String block : List.of("boundry", "player_barrier")) {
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
        for (int left = 140; left >= 0; left -= 20) {
            HideSeek.timerTicks = left;
            class_332 frame = standin.Client.frame();
            for (class_332.Call c : frame.calls) if (c.kind().equals("texture")) drawn.add(c.what());
        }
        HideSeek.phase = HideSeek.Phase.IDLE;
        assertEquals(10, drawn.size(), drawn.toString());
        for (String tex : drawn) {
            assertNotNull(getClass().getResource("/assets/" + tex.replace(':', '/')), tex);
        }
    }
}
