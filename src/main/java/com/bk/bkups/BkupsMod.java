package com.bk.bkups;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public class BkupsMod implements ModInitializer {
    public static Config config;

    public static class Config {
        public String backupPath = "bkups";
        // "gb" shows the storage in GB; anything else counts backups.
        public String storageType = "gb";
        public int storageLimit = 10;
        public boolean trashEnabled = true;
    }

    /**
     * Loads config/bkups.json, and writes it with the defaults when it is absent.
     */
    @Override
    public void onInitialize() {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("bkups.json");
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        try {
            if (Files.exists(file)) {
                try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) { config = gson.fromJson(r, Config.class); }
            } else {
                config = new Config();
                Files.createDirectories(file.getParent());
                try (Writer w = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) { gson.toJson(config, w); }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static File resolvePath(File gameDir, String path) {
        File f = new File(path);
        return f.isAbsolute() ? f : new File(gameDir, path);
    }

    /**
     * The world a backup's file name (without ".zip") stands for. Strips "[Fav]", a trailing timestamp and
     * type tag, a leading "[R<n>]_" and "bk_", and the leading timestamp of the game's own backups.
     */
    public static String getCleanName(String name) {
        String n = name.replace("[Fav]", "").replaceAll("_\\d{4}-\\d{2}-\\d{2}_\\d{2}-\\d{2}-\\d{2}$", "");
        n = n.replaceAll("_(Manual|Auto|Exit|Restored)(_\\d+)?$", "").replaceAll("^\\[R\\d+\\]_", "");
        if (n.startsWith("bk_")) n = n.substring(3);
        return n.replaceAll("^\\d{4}-\\d{2}-\\d{2}_\\d{2}-\\d{2}-\\d{2}_", "");
    }
}
