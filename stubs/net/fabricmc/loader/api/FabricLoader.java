// Stand-in for Fabric Loader: reads fabric.mod.json from the classpath, runs the main then client entrypoints once per JVM; a real config folder.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private static boolean loaded;
    private Path configDir;

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getConfigDir() {
        try {
            if (configDir == null) configDir = Files.createTempDirectory("meccha-config");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return configDir;
    }

    /** Stand-in driving call: loads the mod (every main entrypoint, then every client one), once per JVM. */
    public static void load() {
        if (loaded) return;
        loaded = true;
        try (InputStreamReader in = new InputStreamReader(FabricLoader.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            JsonObject entrypoints = new JsonParser().parse(in).getAsJsonObject().getAsJsonObject("entrypoints");
            for (JsonElement e : entrypoints.getAsJsonArray("main")) ((ModInitializer) create(e)).onInitialize();
            for (JsonElement e : entrypoints.getAsJsonArray("client")) ((ClientModInitializer) create(e)).onInitializeClient();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Object create(JsonElement e) throws Exception {
        return Class.forName(e.getAsString()).getDeclaredConstructor().newInstance();
    }
}
