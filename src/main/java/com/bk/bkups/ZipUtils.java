package com.bk.bkups;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {
    /**
     * Extracts every entry, folders included, into targetDir. A zip that can't be read throws before
     * targetDir is made.
     */
    public static void unzip(Path zip, Path targetDir) throws IOException {
        try (ZipFile z = new ZipFile(zip.toFile())) {
            Files.createDirectories(targetDir);
            for (ZipEntry e : Collections.list(z.entries())) {
                Path p = targetDir.resolve(e.getName());
                if (e.isDirectory()) { Files.createDirectories(p); continue; }
                Files.createDirectories(p.getParent());
                try (InputStream in = z.getInputStream(e)) { Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING); }
            }
        }
    }

    /**
     * A world needs its level.dat at the top of its folder. The game's own backups zip the world inside a
     * folder of its name: when the folder has no level.dat but exactly one folder in it does, that folder's
     * contents move up and it is removed.
     */
    public static void fixWorldFolderStructure(Path worldDir) throws IOException {
        if (Files.exists(worldDir.resolve("level.dat"))) return;
        List<Path> inner;
        try (Stream<Path> s = Files.list(worldDir)) { inner = s.filter(p -> Files.exists(p.resolve("level.dat"))).collect(Collectors.toList()); }
        if (inner.size() != 1) return;
        try (Stream<Path> s = Files.list(inner.get(0))) {
            for (Path p : (Iterable<Path>) s::iterator) Files.move(p, worldDir.resolve(p.getFileName().toString()));
        }
        Files.delete(inner.get(0));
    }
}
