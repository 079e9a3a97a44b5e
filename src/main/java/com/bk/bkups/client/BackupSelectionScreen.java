/*
 * Shows the saved backup zip files from the Manual, Auto and Exit folders under the configured
 * backup root, from a "trash" folder and from a legacy "backups" folder, and lets the user
 * favorite, delete, recover from trash or restore one into the saves folder.
 * BackupList.reloadBackups rebuilds every entry from disk whenever the search text, filter mode,
 * trash mode or tree mode changes, and after each successful rename or delete; updateStorageText
 * then recomputes the totals drawn on the left. The selected entry drives updateButtonStatus. A
 * restore runs on a separate thread, and the isRestoring flag blocks other actions and closing
 * until the client thread clears it.
 */
package com.bk.bkups.client;

import com.bk.bkups.BkupsMod;
import com.bk.bkups.ZipUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_410;
import net.minecraft.class_4185;
import net.minecraft.class_4280;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_5244;
import net.minecraft.class_526;
import net.minecraft.class_7919;

import org.jetbrains.annotations.Nullable;

/**
 * confirmDelete and the restore error dialog hand this same object back to method_1507, so the
 * state fields (filterMode, showingTrash, isTreeView) are what method_25426 rebuilds the widgets
 * from when it runs again.
 */
@Environment(EnvType.CLIENT)
public class BackupSelectionScreen extends class_437 {
    private final class_437 parent;
    /**
     * When false, method_25426 sets field_22787.field_1687 to null each time it runs.
     */
    private final boolean fromInGame;
    /**
     * Assigned in method_25426 before any reloadBackups call; the search box listener only reads
     * it later, when the text changes.
     */
    private BackupList list;

    private class_4185 restoreButton, deleteButton, favoriteButton, filterButton, trashButton, treeButton;
    private class_342 searchBox;

    /**
     * Range 0 to 4, read the same way by getFilterText and BackupList.shouldCheck: 0 all, 1
     * Manual, 2 Auto, 3 Exit, 4 Legacy.
     */
    private int filterMode = 0;
    private boolean isRestoring = false;
    /**
     * When true, the list reads only the trash folder, the filter button is switched off and shows
     * "---", the restore button is relabelled as recover and the favorite button is switched off.
     */
    private boolean showingTrash = false;
    /**
     * Starts true, so the first load groups files under header rows.
     */
    private boolean isTreeView = true;

    /**
     * The three texts are filled by updateStorageText and drawn by method_25394; they stay empty
     * if BkupsMod.config is null.
     */
    private String storageText = "";
    private String favoritesText = "";
    private String trashCountText = "";
    private int trashCount = 0;
    /**
     * Read in the constructor, before method_25426 writes 0 to the same option, and written back
     * by method_25419.
     */
    private int originalBlur;

    /**
     * Two fixed decimals, e.g. 1610612736 bytes / 1073741824 = 1.5 shows as "1.50".
     */
    private static final DecimalFormat DF = new DecimalFormat("0.00");

    /**
     * Same as passing fromInGame false, so every init also clears field_22787.field_1687.
     */
    public BackupSelectionScreen(class_437 parent) {
        this(parent, false);
    }

    public BackupSelectionScreen(class_437 parent, boolean fromInGame) {
        super(class_2561.method_43471("text.bkups.gui.title"));
        this.parent = parent;
        this.fromInGame = fromInGame;
        // Taken here rather than in method_25426, because that method can run again after a dialog
        // returns and would then read the 0 it wrote itself.
        this.originalBlur = class_310.method_1551().field_1690.method_57702().method_41753();
    }

    @Override
    protected void method_25426() {
        if (!fromInGame) field_22787.field_1687 = null;

        try {
            // A failure here is ignored so the rest of the widgets are still built.
            field_22787.field_1690.method_57702().method_41748(0);
        } catch (Exception ignored) {}

        // === RÍGA SUPERIOR ===
        this.searchBox = new class_342(field_22793, field_22789 / 2 - 95, 30, 140, 20, class_2561.method_43471("text.bkups.gui.search"));
        // Each text change rereads the folders from disk with the current filter, trash and tree
        // settings.
        this.searchBox.method_1863(t -> list.reloadBackups(t, filterMode, showingTrash, isTreeView));
        method_37063(this.searchBox);

        this.filterButton = method_37063(class_4185.method_46430(getFilterText(), b -> {
            // Cycles through the five modes and wraps, e.g. (4 + 1) % 5 = 0 goes back to "all".
            filterMode = (filterMode + 1) % 5;
            b.method_25355(getFilterText());
            list.reloadBackups(searchBox.method_1882(), filterMode, showingTrash, isTreeView);
        }).method_46434(field_22789 / 2 + 55, 30, 100, 20).method_46431());

        // Botón Papelera
        this.trashButton = method_37063(class_4185.method_46430(class_2561.method_43470("🗑"), b -> {
            showingTrash = !showingTrash;
            if (showingTrash) {
                // filterMode itself is kept; in trash mode reloadBackups ignores the type filter
                // anyway.
                filterButton.field_22763 = false; filterButton.method_25355(class_2561.method_43470("---"));
            } else { filterButton.field_22763 = true; filterButton.method_25355(getFilterText()); }
            list.reloadBackups(searchBox.method_1882(), filterMode, showingTrash, isTreeView);
            // Called after the reload so the restore button gets the recover or restore label that
            // matches the new mode.
            updateButtonStatus();
        }).method_46434(field_22789 / 2 + 160, 30, 20, 20).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43471("text.bkups.gui.open_folder"), b -> {
            File rootGameDir = field_22787.field_1697;
            // Falls back to "bkups" when no config is loaded; recoverFile and reloadBackups use
            // the same fallback, but updateStorageText returns early instead.
            String configPath = BkupsMod.config != null ? BkupsMod.config.backupPath : "bkups";
            File bkupsDir = BkupsMod.resolvePath(rootGameDir, configPath);
            // The folder is created first so the open call always has an existing directory.
            if(!bkupsDir.exists()) bkupsDir.mkdirs();

            class_156.method_668().method_673(bkupsDir.toURI());
        }).method_46434(field_22789 / 2 + 185, 30, 20, 20).method_46431()).field_22763 = true;

        // === LISTA CENTRAL ===
        this.list = new BackupList(field_22787);
        method_25429(this.list);

        // === BOTONES INFERIORES ===

        // Botón FAVORITOS
        this.favoriteButton = method_37063(class_4185.method_46430(class_2561.method_43470("⭐"), b -> {
            // Nothing happens with no selection or while a restore runs; toggleFavorite also
            // ignores header rows.
            BackupEntry s = list.method_25334();
            if (s != null && !isRestoring) toggleFavorite(s);
        }).method_46434(field_22789 / 2 - 180, field_22790 - 32, 20, 20).method_46431());
        this.favoriteButton.method_47400(class_7919.method_47407(class_2561.method_43471("text.bkups.tooltip.favorite")));
        // Starts with field_22763 false; updateButtonStatus sets it once a real entry is selected.
        this.favoriteButton.field_22763 = false;

        this.restoreButton = method_37063(class_4185.method_46430(class_2561.method_43471("text.bkups.gui.restore"), b -> {
            BackupEntry s = list.method_25334();
            if (s != null && !isRestoring) {
                //  LÓGICA DE RECUPERACIÓN DINÁMICA
                if (showingTrash) {
                    recoverFile(s.file);
                } else {
                    startRestoreProcess(s.file, b);
                }
            }
        }).method_46434(field_22789 / 2 - 155, field_22790 - 32, 100, 20).method_46431());
        restoreButton.field_22763 = false;

        this.deleteButton = method_37063(class_4185.method_46430(class_2561.method_43471("text.bkups.gui.delete"), b -> {
            BackupEntry s = list.method_25334();
            if (s != null && !isRestoring) confirmDelete(s);
        }).method_46434(field_22789 / 2 - 50, field_22790 - 32, 100, 20).method_46431());
        deleteButton.field_22763 = false;

        method_37063(class_4185.method_46430(class_2561.method_43471("text.bkups.gui.back"), b -> {
            // Ignored during a restore; method_25419 repeats the check for other ways of closing.
            if (!isRestoring) this.method_25419();
        }).method_46434(field_22789 / 2 + 55, field_22790 - 32, 100, 20).method_46431());

        // BOTÓN MODO ÁRBOL
        this.treeButton = method_37063(class_4185.method_46430(class_2561.method_43470("🌳"), b -> {
            // Only the layout changes; the same search text, filter and trash mode are reloaded.
            isTreeView = !isTreeView;

            // Actualización directa sin animación
            list.reloadBackups(searchBox.method_1882(), filterMode, showingTrash, isTreeView);
        }).method_46434(field_22789 / 2 + 160, field_22790 - 32, 20, 20).method_46431());

        this.treeButton.method_47400(class_7919.method_47407(class_2561.method_43471("text.bkups.tooltip.tree_view")));

        // Estado inicial
        if (showingTrash) {
            filterButton.field_22763 = false; filterButton.method_25355(class_2561.method_43470("---"));
            restoreButton.method_25355(class_2561.method_43471("text.bkups.gui.recover"));
            favoriteButton.field_22763 = false;
        }

        // The first load uses an empty search, as the new search box is, and the kept filter mode.
        list.reloadBackups("", filterMode, showingTrash, isTreeView);
        // Also resets trashCount, which the trash view draws.
        updateStorageText();
    }

    private void updateStorageText() {
        // Without a config the three texts keep their previous values, empty on the first open.
        if (BkupsMod.config == null) return;

        File rootGameDir = field_22787.field_1697;
        String configPath = BkupsMod.config.backupPath;
        File bkupsRoot = BkupsMod.resolvePath(rootGameDir, configPath);

        long totalBytes = 0; int totalFiles = 0; int favCount = 0;
        // Reset before counting so a missing trash folder shows 0 instead of a stale count.
        trashCount = 0;

        if (bkupsRoot.exists()) {
            // 1. Escanear Activos
            String[] folders = {"Manual", "Auto", "Exit"};
            // Only these three folders count toward size, file count and favorites; trash and the
            // legacy "backups" folder are left out.
            for (String f : folders) {
                File dir = new File(bkupsRoot, f);
                if (dir.exists()) {
                    File[] files = dir.listFiles((d, n) -> n.endsWith(".zip"));
                    if (files != null) for (File file : files) {
                        totalBytes += file.length(); totalFiles++;
                        // Favorites are recognised purely by the "[Fav]" name prefix that
                        // toggleFavorite adds or removes.
                        if (file.getName().startsWith("[Fav]")) favCount++;
                    }
                }
            }
            // 2. Escanear Papelera
            File trashDir = new File(bkupsRoot, "trash");
            if (trashDir.exists()) {
                File[] tFiles = trashDir.listFiles((d, n) -> n.endsWith(".zip"));
                if (tFiles != null) trashCount = tFiles.length;
            }
        }

        // "gb" in any case shows total size against storageLimit, e.g. 2147483648 bytes gives
        // "2.00 GB / <limit> GB"; any other value shows the file count, e.g. "3 BK / <limit> BK".
        if (BkupsMod.config.storageType.equalsIgnoreCase("gb")) {
            double gb = totalBytes / (1024.0 * 1024.0 * 1024.0);
            storageText = String.format("%s GB / %d GB", DF.format(gb), BkupsMod.config.storageLimit);
        } else {
            storageText = String.format("%d BK / %d BK", totalFiles, BkupsMod.config.storageLimit);
        }
        favoritesText = favCount + " ⭐";
        trashCountText = trashCount + " BK";
    }

    /**
     * Builds the filter label as the prefix text followed by a coloured status; the default branch
     * covers mode 0 and any value outside 1 to 4.
     */
    private class_2561 getFilterText() {
        class_2561 base = class_2561.method_43471("text.bkups.filter.prefix");
        class_2561 status;
        switch (filterMode) {
            case 1: status = class_2561.method_43471("text.bkups.filter.manual").method_27694(s -> s.method_36139(0xFF55FF55)); break;
            case 2: status = class_2561.method_43471("text.bkups.filter.auto").method_27694(s -> s.method_36139(0xFF55FFFF)); break;
            case 3: status = class_2561.method_43471("text.bkups.filter.exit").method_27694(s -> s.method_36139(0xFFFF5555)); break;
            case 4: status = class_2561.method_43471("text.bkups.filter.legacy").method_27694(s -> s.method_36139(0xFFAAAAAA)); break;
            default: status = class_2561.method_43471("text.bkups.filter.all"); break;
        }
        return base.method_27661().method_10852(status);
    }

    @Override
    public void method_25419() {
        // Closing does nothing while a restore runs; otherwise it gives the menu blur back its value from before.
        if (isRestoring) return;
        try {
            field_22787.field_1690.method_57702().method_41748(originalBlur);
        } catch (Exception ignored) {}
        // A class_526 parent is not reused; a new class_526 around a new class_442 is shown
        // instead, while any other parent is shown as it was passed in.
        if (this.parent instanceof class_526) {
            field_22787.method_1507(new class_526(new class_442()));
        } else {
            field_22787.method_1507(this.parent);
        }
    }

    @Override
    public void method_25420(class_332 g, int mx, int my, float d) {}

    @Override
    public void method_25394(class_332 g, int mx, int my, float d) {
        // Drawing order matters: background, then list, title and stats, then the restore overlay,
        // and super last so the widgets appear above the overlay.
        g.method_25296(0,0,field_22789,field_22790,0xC0101010,0xD0101010);

        this.list.method_25394(g, mx, my, d);

        g.method_27534(field_22793, field_22785, field_22789/2, 10, 0xFFFFFFFF);

        // ESTADÍSTICAS (Columna Izquierda)
        int xLeft = field_22789 / 2 - 230;
        int yStart = 30;

        if (showingTrash) {
            // Mostrar solo contador de papelera
            int colorTrash = 0xFFFF5555;
            // The single trash line sits at y 36, between the two lines (30 and 42) shown in
            // normal mode.
            g.method_25303(field_22793, trashCountText, xLeft, yStart + 6, colorTrash);
        } else {
            // Mostrar estadísticas normales
            int colorStats = 0xFFAAAAAA;
            int colorFav = 0xFFFFaa00;
            g.method_25303(field_22793, storageText, xLeft, yStart, colorStats);
            g.method_25303(field_22793, favoritesText, xLeft, yStart + 12, colorFav);
        }

        if (this.isRestoring) {
            g.method_25294(0, 0, field_22789, field_22790, 0x88000000);
            g.method_27534(field_22793, class_2561.method_43471("text.bkups.gui.restoring_overlay"), field_22789/2, field_22790/2, 0xFFFFFF55);
        }

        super.method_25394(g, mx, my, d);
    }

    /**
     * Only a selected entry that is not a header counts as valid; header rows carry a null file.
     */
    public void updateButtonStatus() {
        BackupEntry e = this.list.method_25334();
        boolean valid = e != null && !(e instanceof HeaderEntry);

        restoreButton.field_22763 = valid && !isRestoring;
        deleteButton.field_22763 = valid && !isRestoring;
        favoriteButton.field_22763 = valid && !isRestoring;
        // In trash mode favoriting stays off whatever is selected, and the restore button is
        // labelled as recover.
        if(showingTrash) {
            restoreButton.method_25355(class_2561.method_43471("text.bkups.gui.recover"));
            favoriteButton.field_22763 = false;
        } else {
            restoreButton.method_25355(class_2561.method_43471("text.bkups.gui.restore"));
        }
    }

    /**
     * Renames the zip in place, adding or removing the "[Fav]" prefix; on a failed rename nothing
     * is reloaded and no message appears.
     */
    private void toggleFavorite(BackupEntry e) {
        if (e instanceof HeaderEntry) return;
        File oldFile = e.file;
        String name = oldFile.getName();
        // "[Fav]" is 5 characters, so substring(5) strips it, e.g. "[Fav]a.zip" becomes "a.zip"
        // and "a.zip" becomes "[Fav]a.zip".
        String newName = name.startsWith("[Fav]") ? name.substring(5) : "[Fav]" + name;
        File newFile = new File(oldFile.getParentFile(), newName);
        if (oldFile.renameTo(newFile)) {
            list.reloadBackups(searchBox.method_1882(), filterMode, showingTrash, isTreeView);
            updateStorageText();
        }
    }

    private void confirmDelete(BackupEntry e) {
        if (e instanceof HeaderEntry) return;

        boolean trashEnabled = BkupsMod.config != null && BkupsMod.config.trashEnabled;
        // A file counts as trashed when its parent folder is named "trash"; deleting such a file,
        // or any file with trash disabled, removes it for good.
        boolean isInTrash = e.file.getParentFile().getName().equals("trash");

        class_2561 title = class_2561.method_43471("text.bkups.gui.confirm_delete_title");
        class_2561 message;

        if (trashEnabled && !isInTrash) {
            message = class_2561.method_43469("text.bkups.gui.confirm_delete_trash_desc", e.file.getName());
        } else {
            message = class_2561.method_43469("text.bkups.gui.confirm_delete_desc", e.file.getName());
        }

        // Runs when the user answers; confirmed or not, it ends by showing this same screen again.
        class_410 c = new class_410(confirmed -> {
            if (confirmed) {
                if (trashEnabled && !isInTrash) {
                    // MOVER A PAPELERA
                    File trashDir = new File(BkupsMod.resolvePath(field_22787.field_1697, BkupsMod.config.backupPath), "trash");
                    if (!trashDir.exists()) trashDir.mkdirs();
                    File dest = new File(trashDir, e.file.getName());
                    // A trashed file with the same name is deleted first so the move has a free
                    // target; that older copy is lost.
                    if(dest.exists()) dest.delete();

                    // If the move fails, the list and totals are left as they were, without a
                    // message.
                    if (e.file.renameTo(dest)) {
                        list.reloadBackups(searchBox.method_1882(), filterMode, showingTrash, isTreeView);
                        updateStorageText();
                    }
                } else {
                    if (e.file.delete()) {
                        list.reloadBackups(searchBox.method_1882(), filterMode, showingTrash, isTreeView);
                        updateStorageText();
                    }
                }
            }
            field_22787.method_1507(this);
        }, title, message, class_5244.field_24336, class_5244.field_24337);
        field_22787.method_1507(c);
    }

    // ====================================================================================
    //  LÓGICA PARA RECUPERAR DESDE PAPELERA (Mover de trash -> tipo correspondiente)
    // ====================================================================================
    private void recoverFile(File fileToRecover) {
        String filename = fileToRecover.getName();
        // Manual is the default when the name carries no type marker; markers are tested Auto,
        // then Exit, e.g. "W_Exit_x.zip" goes to Exit.
        String targetFolder = "Manual";

        // Detectar tipo original por el nombre
        if (filename.contains("_Auto_")) targetFolder = "Auto";
        else if (filename.contains("_Exit_")) targetFolder = "Exit";
        else if (filename.contains("_Manual_")) targetFolder = "Manual";

        // Rutas
        File rootGameDir = field_22787.field_1697;
        String configPath = (BkupsMod.config != null) ? BkupsMod.config.backupPath : "bkups";
        File bkupsRoot = BkupsMod.resolvePath(rootGameDir, configPath);

        File destDir = new File(bkupsRoot, targetFolder);
        if (!destDir.exists()) destDir.mkdirs();

        File destFile = new File(destDir, filename);
        // A file of the same name already in the target folder stops the recovery silently, and
        // the file stays in trash.
        if (destFile.exists()) return;

        if (fileToRecover.renameTo(destFile)) {
            list.reloadBackups(searchBox.method_1882(), filterMode, showingTrash, isTreeView);
            updateStorageText();
        }
    }

    private void startRestoreProcess(File backupFile, class_4185 restoreBtn) {
        // Set before the thread starts. Buttons, double-click and closing all check isRestoring, so a
        // second restore or a screen change cannot begin while this one runs.
        this.isRestoring = true;
        restoreBtn.method_25355(class_2561.method_43471("text.bkups.gui.restoring_btn"));
        restoreBtn.field_22763 = false;
        deleteButton.field_22763 = false;
        favoriteButton.field_22763 = false;

        // The extraction runs off the client thread; flag and button changes are handed to
        // field_22787.execute so they happen on the client thread.
        new Thread(() -> {
            try {
                performRestore(backupFile);
                field_22787.execute(() -> {
                    isRestoring = false;
                    restoreBtn.method_25355(class_2561.method_43471("text.bkups.gui.restore"));
                    updateButtonStatus();
                });
            } catch (Exception e) {
                e.printStackTrace();
                field_22787.execute(() -> {
                    isRestoring = false;
                    restoreBtn.method_25355(class_2561.method_43471("text.bkups.gui.restore"));
                    updateButtonStatus();
                    field_22787.method_1507(new class_410(b -> field_22787.method_1507(this),
                            class_2561.method_43471("text.bkups.gui.error_title"),
                            class_2561.method_43469("text.bkups.gui.error_restore", e.getMessage()),
                            class_5244.field_44914, class_5244.field_24335));
                });
            }
        }).start();
    }

    private void performRestore(File backupFile) throws Exception {
        // Every ".zip" and "[Fav]" is removed from the name, so favorite and plain copies of a
        // backup restore under the same base name.
        String filename = backupFile.getName().replace(".zip", "").replace("[Fav]", "");
        int rLevelInZip = 0;
        Matcher mReg = Pattern.compile("^\\[R(\\d+)\\]_").matcher(filename);
        if (mReg.find()) rLevelInZip = Integer.parseInt(mReg.group(1));
        // A missing prefix or R0 starts at R1; a backup named "[R2]_..." starts at R2.
        int targetR = (rLevelInZip == 0) ? 1 : rLevelInZip;

        // Strips a trailing _yyyy-MM-dd_HH-mm-ss stamp so the suffix checks below see the type
        // marker at the end.
        String baseName = filename.replaceAll("_\\d{4}-\\d{2}-\\d{2}_\\d{2}-\\d{2}-\\d{2}$", "");
        String suffix = "_Restored";
        // The type marker at the end of the stamp-free name wins, then one anywhere in the name,
        // else "_Restored"; e.g. "[R2]_Farm_Manual" plus a stamp gives suffix "_Manual".
        if (baseName.endsWith("_Manual")) suffix = "_Manual";
        else if (baseName.endsWith("_Auto")) suffix = "_Auto";
        else if (baseName.endsWith("_Exit")) suffix = "_Exit";
        else if (filename.contains("_Manual")) suffix = "_Manual";
        else if (filename.contains("_Auto")) suffix = "_Auto";
        else if (filename.contains("_Exit")) suffix = "_Exit";

        baseName = BkupsMod.getCleanName(baseName);

        File savesDir = new File(field_22787.field_1697, "saves");
        int currentRCheck = targetR;
        File targetDir;
        // Raises the R number until the folder name is free, e.g. if "[R2]_Farm_Manual" exists in
        // saves, "[R3]_Farm_Manual" is tried next (with Farm being whatever getCleanName
        // returned).
        do {
            String folderName = String.format("[R%d]_%s%s", currentRCheck, baseName, suffix);
            targetDir = new File(savesDir, folderName);
            if (targetDir.exists()) currentRCheck++;
        } while (targetDir.exists());

        ZipUtils.unzip(backupFile.toPath(), targetDir.toPath());
        ZipUtils.fixWorldFolderStructure(targetDir.toPath());
        // The result of the delete is not checked; a missing lock file is fine.
        new File(targetDir, "session.lock").delete();
    }

    @Environment(EnvType.CLIENT)
    class BackupList extends class_4280<BackupEntry> {
        public BackupList(class_310 minecraft) {
            super(minecraft, BackupSelectionScreen.this.field_22789, BackupSelectionScreen.this.field_22790 - 105, 60, 36);
        }

        /**
         * The search text is matched case-insensitively against the whole file name, including any
         * "[Fav]" prefix; in trash mode typeFilter is ignored.
         */
        public void reloadBackups(String filter, int typeFilter, boolean isTrash, boolean isTree) {
            this.method_25339();
            File rootGameDir = this.field_22740.field_1697;
            String configPath = (BkupsMod.config != null) ? BkupsMod.config.backupPath : "bkups";
            File bkupsRoot = BkupsMod.resolvePath(rootGameDir, configPath);
            // The legacy folder is always "backups" under the game directory, independent of the
            // configured backup path.
            File legacyRoot = new File(rootGameDir, "backups");

            List<File> allFiles = new ArrayList<>();
            String lowF = filter.toLowerCase();
            // Folder order here does not matter because both views sort by modification time
            // afterwards.
            String[] dirs = {"Manual", "Exit", "Auto"};

            // Carga de archivos (normal o trash)
            if (bkupsRoot.exists()) {
                // Si estamos en modo trash, leer de la carpeta trash. SI NO, leer carpetas normales.
                if (isTrash) {
                    addFilesFromDir(new File(bkupsRoot, "trash"), allFiles, lowF);
                } else {
                    for (String t : dirs) {
                        if (shouldCheck(t, typeFilter)) addFilesFromDir(new File(bkupsRoot, t), allFiles, lowF);
                    }
                }
            }
            // Legacy (solo visible si no estamos en trash)
            if (!isTrash && shouldCheck("Legacy", typeFilter)) addFilesFromDir(legacyRoot, allFiles, lowF);

            if (isTree) {
                // Files are grouped by BkupsMod.getCleanName of their name without ".zip", so all
                // backups of one world end up under one header.
                Map<String, List<File>> groups = new HashMap<>();
                for (File f : allFiles) {
                    String rawName = f.getName().replace(".zip", "");
                    String cleanName = BkupsMod.getCleanName(rawName);
                    groups.computeIfAbsent(cleanName, k -> new ArrayList<>()).add(f);
                }

                List<Map.Entry<String, List<File>>> sortedGroups = new ArrayList<>(groups.entrySet());
                // Groups are ordered by their newest file, newest first, e.g. a group whose latest
                // zip is at 300 comes before one whose latest is at 200.
                sortedGroups.sort((e1, e2) -> {
                    long max1 = e1.getValue().stream().mapToLong(File::lastModified).max().orElse(0);
                    long max2 = e2.getValue().stream().mapToLong(File::lastModified).max().orElse(0);
                    return Long.compare(max2, max1);
                });

                for (Map.Entry<String, List<File>> entry : sortedGroups) {
                    // Each group gets a header row, then its files newest first, indented.
                    this.method_25321(new HeaderEntry(entry.getKey()));
                    entry.getValue().sort((f1, f2) -> Long.compare(f2.lastModified(), f1.lastModified()));
                    for (File f : entry.getValue()) this.method_25321(new BackupEntry(f, true));
                }
            } else {
                allFiles.sort((f1, f2) -> Long.compare(f2.lastModified(), f1.lastModified()));
                for (File f : allFiles) this.method_25321(new BackupEntry(f, false));
            }
            this.method_44382(0.0);
        }

        /**
         * Maps filterMode to folder types: 0 accepts every type, 1 to 4 accept Manual, Auto, Exit
         * and Legacy respectively.
         */
        private boolean shouldCheck(String type, int mode) {
            if(mode==0) return true;
            if(mode==1 && type.equals("Manual")) return true;
            if(mode==2 && type.equals("Auto")) return true;
            if(mode==3 && type.equals("Exit")) return true;
            if(mode==4 && type.equals("Legacy")) return true;
            return false;
        }

        private void addFilesFromDir(File dir, List<File> list, String lowF) {
            // The ".zip" test is case-sensitive while the search test is not; an empty search
            // matches every zip because contains("") is true.
            if(dir.exists()) { File[] f = dir.listFiles((d, n) -> n.endsWith(".zip") && n.toLowerCase().contains(lowF)); if(f!=null) Collections.addAll(list, f); }
        }
        @Override public int method_25322() { return 300; }
        protected int getScrollbarPosition() { return field_22758 / 2 + 160; }
        @Override @Nullable public class_364 method_25399() { return super.method_25336(); }
    }

    @Environment(EnvType.CLIENT)
    class HeaderEntry extends BackupEntry {
        private final String headerName;
        public HeaderEntry(String name) { super(null, false); this.headerName = name; }
        @Override
        public void method_25343(class_332 g, int i, int y, int x, int w, int h, int mx, int my, boolean h2, float d) {
            g.method_25294(x, y+2, x+w, y+h-2, 0x44000000);
            g.method_25300(class_310.method_1551().field_1772, "§l" + headerName, x+w/2, y+(h-8)/2, 0xFFFFFFFF);
        }
        /**
         * Returning false means a click on a header does not select it or start a double-click.
         */
        @Override public boolean method_25402(double x, double y, int b) { return false; }
    }

    @Environment(EnvType.CLIENT)
    class BackupEntry extends class_4280.class_4281<BackupEntry> {
        final File file; private final String line1; private String line2; private final int color; private long lastClickTime; private final boolean indented;
        public BackupEntry(File file, boolean indented) {
            this.file = file; this.indented = indented;
            // A null file marks a header row: empty lines and colour 0, and the file-based steps
            // below are skipped.
            if(file == null) { line1=""; line2=""; color = 0; return; }

            String type="UNKNOWN"; int c = 0xFFAAAAAA;
            String p = file.getParent();
            // The type comes from how the parent path ends, checked in the order trash, Manual,
            // Exit, Auto; anything else, such as the legacy folder, is LEGACY.
            if(p.endsWith("trash")) { type="TRASH"; c = 0xFFAA0000; } // Color rojo oscuro para papelera
            else if(p.endsWith("Manual")) { type="MANUAL"; c=0xFF55FF55; }
            else if(p.endsWith("Exit")) { type="EXIT"; c=0xFFFF5555; }
            else if(p.endsWith("Auto")) { type="AUTO"; c=0xFF55FFFF; }
            else { type="LEGACY"; }
            color=c;

            String d = new SimpleDateFormat("dd/MM/yy HH:mm").format(new Date(file.lastModified()));
            String name = file.getName().replace(".zip", "");
            boolean isFav = name.startsWith("[Fav]"); name = name.replace("[Fav]", "");
            long bytes = file.length(); String sz;
            // One GiB or more shows two decimals, otherwise whole MiB rounded down, e.g. 524288000
            // bytes shows "500 MB" and anything under 1048576 bytes shows "0 MB".
            if(bytes >= 1073741824L) sz = String.format("%.2f GB", bytes/1073741824.0); else sz = String.format("%d MB", bytes/1048576L);
            // The stamp is stripped first so the type marker is then at the end and can be
            // stripped, then the R prefix, e.g. "[R2]_Farm_Auto" plus a stamp shows as "Farm".
            String disp = name.replaceAll("_\\d{4}-\\d{2}-\\d{2}_\\d{2}-\\d{2}-\\d{2}$","").replaceAll("_(Manual|Auto|Exit)$","").replaceAll("^\\[R\\d+\\]_","");
            this.line1 = (isFav ? "§6⭐§r " : "") + disp;
            this.line2 = String.format("[%s] %s - %s", type, d, sz);
            Matcher mv = Pattern.compile("^\\[R(\\d+)\\]_").matcher(name);
            // The R level from the name, with "[Fav]" already removed, is added to the second
            // line, e.g. " | R2".
            if(mv.find()) this.line2 += " | R" + mv.group(1);
        }
        @Override
        public void method_25343(class_332 g, int i, int y, int x, int w, int h, int mx, int my, boolean h2, float d) {
            if(file==null) return;
            int off = indented ? 20 : 0;
            g.method_25303(class_310.method_1551().field_1772, line1, x+off+2, y+2, 0xFFFFFFFF);
            g.method_25303(class_310.method_1551().field_1772, line2, x+off+2, y+14, color);
        }
        @Override
        public boolean method_25402(double x, double y, int b) {
            if(file==null) return false;
            BackupSelectionScreen.this.list.method_25313(this);
            BackupSelectionScreen.this.updateButtonStatus();
            if(System.currentTimeMillis()-lastClickTime < 250L) {
                if(!BackupSelectionScreen.this.isRestoring) {
                    //  LÓGICA DE RECUPERACIÓN DINÁMICA
                    if(showingTrash) {
                        BackupSelectionScreen.this.recoverFile(this.file);
                    } else {
                        BackupSelectionScreen.this.startRestoreProcess(this.file, BackupSelectionScreen.this.restoreButton);
                    }
                }
                return true;
            }
            // The time is stored only on a click that did not count as a double-click.
            this.lastClickTime = System.currentTimeMillis(); return true;
        }
        @Override public class_2561 method_37006() { return class_2561.method_43470(line1); }
    }
}
