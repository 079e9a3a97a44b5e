package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

/** Stand-in for Fabric Loader: reads the mod's fabric.mod.json, calls its entrypoints and knows the game's config folder. */
public final class FabricLoader {
    private static FabricLoader instance;
    private final Path gameDir;

    private FabricLoader(Path gameDir) { this.gameDir = gameDir; }
    public static FabricLoader getInstance() { return instance; }
    public Path getConfigDir() { return gameDir.resolve("config"); }

    /** (host) Loads the mod for a game folder: its "main" entrypoints, then its "client" ones. Returns the mod's id. */
    public static String launch(Path gameDir) throws Exception {
        instance = new FabricLoader(gameDir);
        JsonObject mod;
        try (Reader r = new InputStreamReader(FabricLoader.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(r).getAsJsonObject();
        }
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        for (JsonElement c : entrypoints.getAsJsonArray("main")) ((ModInitializer) Class.forName(c.getAsString()).getConstructor().newInstance()).onInitialize();
        for (JsonElement c : entrypoints.getAsJsonArray("client")) ((ClientModInitializer) Class.forName(c.getAsString()).getConstructor().newInstance()).onInitializeClient();
        return mod.get("id").getAsString();
    }
}
