/*
 * Checks the two rules that restores depend on. The first is how a backup's file name reduces to
 * its world's name. The second is when a world folder unpacked from a zip is moved up one level.
 */
package com.bk.bkups;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules that the tree's headers and the restore rest on. */
class BkupsModTest {
    @Test void cleanNameIsTheWorld() {
        // The first name loses its pieces in the method's order, each shown by what is left:
        // "[Fav]" (leaving "[R2]_bk_Island_Manual_2026-03-01_10-00-00"), the timestamp (leaving
        // "[R2]_bk_Island_Manual"), then "_Manual", "[R2]_" and "bk_", leaving "Island".
        for (String name : new String[] {"[Fav][R2]_bk_Island_Manual_2026-03-01_10-00-00", "2026-03-01_10-00-00_Island",
                "Island_Auto_2_2026-03-01_10-00-00", "[R1]_Island_Restored", "Island"})
            assertEquals("Island", BkupsMod.getCleanName(name), name);
        // Only one type tag is cut, and only at the end: "_Exit" goes, while "_Manual" in the
        // middle stays.
        assertEquals("Island_Manual_Pass", BkupsMod.getCleanName("Island_Manual_Pass_Exit"));
    }

    @Test void worldFolderMovesUpOnlyFromASingleWorldInside(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("a/Island/region"));
        Files.writeString(dir.resolve("a/Island/level.dat"), "x");
        ZipUtils.fixWorldFolderStructure(dir.resolve("a"));
        assertTrue(Files.exists(dir.resolve("a/level.dat")) && Files.isDirectory(dir.resolve("a/region")) && !Files.exists(dir.resolve("a/Island")));

        for (String w : new String[] {"b/One", "b/Two"}) { Files.createDirectories(dir.resolve(w)); Files.writeString(dir.resolve(w + "/level.dat"), "x"); }
        ZipUtils.fixWorldFolderStructure(dir.resolve("b"));
        // With two folders holding a level.dat, neither is moved up.
        assertTrue(Files.exists(dir.resolve("b/One/level.dat")) && Files.exists(dir.resolve("b/Two/level.dat")) && !Files.exists(dir.resolve("b/level.dat")));
    }
}
