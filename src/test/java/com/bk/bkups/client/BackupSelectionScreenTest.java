/*
 * Runs the backup screen end to end. Each test lays out zips under a temporary game folder and
 * starts the game on it with Main.start. It then sends actions such as "click X", "row N", "type
 * T", "pause" and "wait" through Main.act. Finally it checks the screen text that comes back, or
 * the files left on disk. Zip times are set by hand so that the order of the rows is fixed.
 */
package com.bk.bkups.client;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.minecraft.class_310;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job of the backup screen, driven as a player does: title screen, Singleplayer, Backups. */
class BackupSelectionScreenTest {
    /**
     * JUnit makes a new folder for each test; it serves as the game folder.
     */
    @TempDir Path dir;

    /** A zip under the game folder, `day` days newer than the others' start, holding the named files. */
    private File zip(String path, int day, String... files) throws IOException {
        File f = dir.resolve(path).toFile();
        f.getParentFile().mkdirs();
        // Each named entry holds the single byte 'x'; with no names the zip has no entries.
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) { for (String n : files) { z.putNextEntry(new ZipEntry(n)); z.write('x'); } }
        // Each day adds 86,400,000 ms to the base, so day 2 gives 1,700,172,800,000.
        f.setLastModified(1_700_000_000_000L + day * 86_400_000L);
        return f;
    }

    /**
     * A given config is written before the game starts; null leaves the mod to write its defaults.
     * The call returns the text of the backup screen opened from the world list.
     */
    private String open(String config) throws Exception {
        if (config != null) { Files.createDirectories(dir.resolve("config")); Files.writeString(dir.resolve("config/bkups.json"), config); }
        Main.start(dir.toFile());
        return act("click Singleplayer", "click Backups");
    }

    /**
     * Only the text after the last action is kept.
     */
    private static String act(String... actions) throws InterruptedException {
        String out = "";
        for (String a : actions) out = Main.act(a);
        return out;
    }

    private static void assertOrder(String out, String... parts) {
        int i = -1;
        // Each part is searched from just after the previous part's start. A missing part gives
        // -1, which fails even for the first part, since i starts at -1.
        for (String p : parts) { int j = out.indexOf(p, i + 1); assertTrue(j > i, "'" + p + "' in order in\n" + out); i = j; }
    }

    @Test void opensAsTreeOfWorldsAndSwitchesToFlatList() throws Exception {
        zip("bkups/Manual/Island_Manual_2026-03-01_10-00-00.zip", 1);
        zip("backups/2026-02-01_09-00-00_Island.zip", 0);
        zip("bkups/Auto/[Fav][R2]_Cave_Auto_2026-03-02_10-00-00.zip", 2);
        // Cave, the newest zip, comes first. Each world name heads its backups. "R2" comes from
        // the "[R2]" prefix, and the tiny zips show 0 MB. The game's own backup under backups/ is
        // tagged LEGACY and keeps its full file name.
        assertOrder(open(null), "\nCave\n", "\n⭐ Cave\n", "[AUTO] ", " - 0 MB | R2\n", "\nIsland\n", "\nIsland\n[MANUAL] ", "\n2026-02-01_09-00-00_Island\n[LEGACY] ");
        String flat = act("click 🌳");
        assertOrder(flat, "\n⭐ Cave\n", "\nIsland\n[MANUAL] ", "\n2026-02-01_09-00-00_Island\n");
        // The flat list has no headers, so no bare "Cave" line remains.
        assertFalse(flat.contains("\nCave\n"));
        // A second click on the tree button brings the headers back.
        assertTrue(act("click 🌳").contains("\nCave\n"));
    }

    @Test void opensFromPauseMenuAndGoesBackToIt() throws Exception {
        zip("bkups/Exit/Island_Exit_2026-03-01_10-00-00.zip", 0);
        Main.start(dir.toFile());
        // The pause menu's button opens the same screen, which lists the Exit backup.
        assertTrue(act("pause", "click Backups").contains("[EXIT]"));
        // The world stays loaded while the backup screen is open from in game.
        assertNotNull(class_310.method_1551().field_1687);
        // From in game, Back returns to the pause menu, class_433.
        assertTrue(act("click Back").startsWith("== class_433 =="));
    }

    @Test void searchKeepsMatchingNamesWhateverTheCase() throws Exception {
        zip("bkups/Manual/Island_Manual_2026-03-01_10-00-00.zip", 0);
        zip("bkups/Auto/Cave_Auto_2026-03-01_10-00-00.zip", 0);
        open(null);
        String out = act("type cAVE");
        // The field shows what was typed, and "cAVE" still matches Cave.
        assertTrue(out.contains("<cAVE>") && out.contains("Cave") && !out.contains("Island"));
        out = act("type ");
        // Emptying the field shows every world again.
        assertTrue(out.contains("Cave") && out.contains("Island"));
    }

    @Test void filterCyclesThroughTheTypes() throws Exception {
        zip("bkups/Manual/Mesa_Manual_2026-03-01_10-00-00.zip", 0);
        zip("bkups/Auto/Alps_Auto_2026-03-01_10-00-00.zip", 0);
        zip("bkups/Exit/Erg_Exit_2026-03-01_10-00-00.zip", 0);
        zip("backups/2026-03-01_10-00-00_Lake.zip", 0);
        open(null);
        // Each click moves the filter on by one. shown[i] is the one world expected in mode i, and
        // null means all four.
        String[] modes = {"Manual", "Auto", "Exit", "Legacy", "All"}, shown = {"Mesa", "Alps", "Erg", "Lake", null};
        for (int i = 0; i < modes.length; i++) {
            String out = act("click Filter");
            assertTrue(out.contains("[Filter: " + modes[i] + "]"), out);
            // A world must appear exactly when it is shown[i] or the mode is All. On the Auto
            // click, for example, Alps is expected and Mesa, Erg and Lake are not.
            for (String world : shown) if (world != null) assertEquals(shown[i] == null || shown[i].equals(world), out.contains(world), modes[i] + " " + world);
        }
    }

    @Test void storageFiguresFollowTheConfig() throws Exception {
        zip("bkups/Manual/Island_Manual_2026-03-01_10-00-00.zip", 0);
        zip("bkups/Auto/[Fav]Island_Auto_2026-03-01_10-00-00.zip", 0);
        zip("bkups/trash/Cave_Manual_2026-03-01_10-00-00.zip", 0);
        zip("backups/2026-03-01_10-00-00_Island.zip", 0);
        // Setting the Exit zip's length to 1,610,612,736 bytes, which is 1.5 × 1024³, makes the
        // total read 1.50 GB. The other zips are too small to move that figure.
        try (RandomAccessFile big = new RandomAccessFile(zip("bkups/Exit/Big_Exit_2026-03-01_10-00-00.zip", 0), "rw")) { big.setLength(1_610_612_736L); }
        String out = open(null);
        assertTrue(Files.exists(dir.resolve("config/bkups.json")));
        // The limit of 10 GB comes from the defaults, and one zip carries "[Fav]".
        assertTrue(out.contains("1.50 GB / 10 GB") && out.contains("1 ⭐"), out);
        // The trash view counts only its one zip.
        assertTrue(act("click 🗑").contains("1 BK"));
        Path elsewhere = Files.move(dir.resolve("bkups"), dir.resolve("elsewhere"));
        out = open("{\"backupPath\": \"" + elsewhere + "\", \"storageType\": \"count\", \"storageLimit\": 5}");
        // A storageType other than "gb" turns the figure into a count. An absolute backupPath is
        // used as it is. The Manual, Auto and Exit zips under the moved folder make 3; the trashed
        // zip and the legacy one under backups/ are not counted.
        assertTrue(out.contains("3 BK / 5 BK") && out.contains("Big"), out);
    }

    @Test void favouriteAddsAndRemovesThePrefix() throws Exception {
        File f = zip("bkups/Manual/Island_Manual_2026-03-01_10-00-00.zip", 0);
        open(null);
        String out = act("row 2", "click ⭐");
        // Favouriting renames the zip in place with "[Fav]" in front.
        assertTrue(new File(f.getParentFile(), "[Fav]" + f.getName()).exists());
        assertTrue(out.contains("⭐ Island") && out.contains("1 ⭐"), out);
        out = act("row 2", "click ⭐");
        // The second click takes the prefix off again and the count drops to 0.
        assertTrue(f.exists() && out.contains("0 ⭐"), out);
    }

    @Test void restoreUnpacksIntoTheNextFreeRevision() throws Exception {
        zip("bkups/Manual/Island_Manual_2026-03-01_10-00-00.zip", 3, "level.dat", "session.lock");
        zip("backups/2026-02-01_09-00-00_Island.zip", 2, "Island/level.dat", "Island/region/r.0.0.mca");
        zip("bkups/Auto/[Fav][R3]_bk_Cave_Auto_2_2026-03-02_10-00-00.zip", 1, "level.dat");
        open(null);
        String out = act("row 2", "click Restore");
        // The restore is still running, so the screen shows its message and a Restore button in
        // parentheses, the form an inactive button is drawn in.
        assertTrue(out.contains("Restoring the backup") && out.contains("(Restoring...)"), out);
        act("wait", "row 3", "row 3", "wait", "row 5", "click Restore", "wait", "click Restore", "wait");
        Path saves = dir.resolve("saves");
        // A restored world is named "[R<n>]_" plus the file name without its timestamp;
        // session.lock is not unpacked.
        assertTrue(Files.exists(saves.resolve("[R1]_Island_Manual/level.dat")));
        assertFalse(Files.exists(saves.resolve("[R1]_Island_Manual/session.lock")));
        // The game's own backup held its world inside an Island folder. After the restore, that
        // folder's contents sit at the top and the folder is gone. The world is named "_Restored".
        assertTrue(Files.exists(saves.resolve("[R1]_Island_Restored/level.dat")) && Files.exists(saves.resolve("[R1]_Island_Restored/region/r.0.0.mca")));
        assertFalse(Files.exists(saves.resolve("[R1]_Island_Restored/Island")));
        // Restoring Cave twice leaves both [R3] and [R4] folders, so a taken revision moves on to
        // the next number.
        assertOrder(act("click Back"), "[R1]_Island_Manual", "[R1]_Island_Restored", "[R3]_Cave_Auto", "[R4]_Cave_Auto");
    }

    @Test void unreadableZipShowsTheErrorAndReturns() throws Exception {
        Files.createDirectories(dir.resolve("bkups/Manual"));
        Files.writeString(dir.resolve("bkups/Manual/Bad_Manual_2026-03-01_10-00-00.zip"), "not a zip");
        open(null);
        String out = act("row 2", "click Restore", "wait");
        // A file that is not a zip ends on the error screen, class_410, and no world folder is
        // left behind.
        assertTrue(out.startsWith("== class_410 ==") && out.contains("Restore failed"), out);
        assertFalse(Files.exists(dir.resolve("saves/[R1]_Bad_Manual")));
        // OK returns to the backup screen.
        assertTrue(act("click OK").contains("[Restore]"));
    }

    @Test void deleteAsksThenTrashesOrDeletes() throws Exception {
        File manual = zip("bkups/Manual/Island_Manual_2026-03-01_10-00-00.zip", 2);
        File legacy = zip("backups/2026-02-01_09-00-00_Island.zip", 1);
        Path trash = dir.resolve("bkups/trash");
        open(null);
        String out = act("row 2", "click Delete");
        // With the trash on, the question names the file and says where it goes.
        assertTrue(out.contains(manual.getName() + " will be moved to the trash."), out);
        act("click No");
        // No keeps the file where it was.
        assertTrue(manual.exists());
        act("click Delete", "click Yes", "row 2", "click Delete", "click Yes");
        // Yes on each row moves both the manual zip and the legacy zip into bkups/trash.
        assertTrue(Files.exists(trash.resolve(manual.getName())) && Files.exists(trash.resolve(legacy.getName())) && !manual.exists() && !legacy.exists());
        // In the trash view, the same button deletes for good.
        assertTrue(act("click 🗑", "row 2", "click Delete").contains("will be deleted for good."));
        act("click Yes");
        assertFalse(Files.exists(trash.resolve(manual.getName())));

        File exit = zip("bkups/Exit/Cave_Exit_2026-03-01_10-00-00.zip", 0);
        open("{\"trashEnabled\": false}");
        act("row 2", "click Delete", "click Yes");
        // With trashEnabled false, Yes deletes the file at once and keeps no copy in the trash.
        assertFalse(exit.exists() || Files.exists(trash.resolve(exit.getName())));
    }

    @Test void recoverSendsTheBackupBackToItsType() throws Exception {
        zip("bkups/trash/Cave_Auto_2026-03-01_10-00-00.zip", 2);
        zip("bkups/trash/Odd.zip", 1);
        zip("bkups/trash/Isle_Exit_2026-03-01_10-00-00.zip", 0);
        zip("bkups/Exit/Isle_Exit_2026-03-01_10-00-00.zip", 0);
        open(null);
        String out = act("click 🗑");
        // The trash view counts all three trashed zips. Parenthesised labels are buttons drawn
        // inactive.
        assertTrue(out.contains("(---)") && out.contains("(Recover)") && out.contains("3 BK"), out);
        act("row 2", "click Recover", "row 2", "row 2", "row 2", "click Recover");
        // Cave returns to Auto; Odd.zip, which has no type tag, goes to Manual.
        assertTrue(Files.exists(dir.resolve("bkups/Auto/Cave_Auto_2026-03-01_10-00-00.zip")) && Files.exists(dir.resolve("bkups/Manual/Odd.zip")));
        // Isle's zip is still in the trash, and a zip of the same name is already in Exit.
        assertTrue(Files.exists(dir.resolve("bkups/trash/Isle_Exit_2026-03-01_10-00-00.zip")));
        // Leaving the trash view shows the filter at All.
        assertTrue(act("click 🗑").contains("[Filter: All]"));
    }

    @Test void openFolderCreatesAndOpensIt() throws Exception {
        open(null);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // class_156's opener prints "open <uri>" instead of starting a file manager, so System.out
        // is captured to read it. The finally block restores it even if the click throws.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try { act("click Open folder"); } finally { System.setOut(out); }
        File folder = dir.resolve("bkups").toFile();
        // The click creates the backup folder when it is missing.
        assertTrue(folder.isDirectory());
        assertTrue(printed.toString(StandardCharsets.UTF_8).contains("open " + folder.toURI()));
    }

    @Test void backFromWorldListOpensANewWorldList() throws Exception {
        open(null);
        // Back gives a new world list screen, class_526, and that screen's Backups button still
        // works.
        assertTrue(act("click Back").startsWith("== class_526 =="));
        assertTrue(act("click Backups").startsWith("== BackupSelectionScreen =="));
    }
}
