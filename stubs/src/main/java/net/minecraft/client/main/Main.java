package net.minecraft.client.main;

import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_4280;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_638;

/**
 * Stand-in host for the game and Fabric Loader: makes the client for a game folder, loads the mod, opens
 * the title screen and then plays a player's actions, typed one a line, printing the screen after each.
 */
public class Main {
    private static class_310 client;
    private static int lastRow;

    public static void main(String[] args) throws Exception {
        System.out.print(start(new File(args.length > 1 && args[0].equals("--gameDir") ? args[1] : "run")));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) System.out.print(act(line));
    }

    /** Starts the game on a folder and returns the title screen as printed. */
    public static String start(File gameDir) throws Exception {
        client = new class_310(gameDir);
        lastRow = 0;
        ScreenEvents.AFTER_INIT.listeners.clear();
        String modId = FabricLoader.launch(gameDir.toPath());
        try (Reader r = new InputStreamReader(Main.class.getResourceAsStream("/assets/" + modId + "/lang/en_us.json"), StandardCharsets.UTF_8)) {
            JsonParser.parseReader(r).getAsJsonObject().entrySet().forEach(e -> class_2561.LANGUAGE.put(e.getKey(), e.getValue().getAsString()));
        }
        client.method_1507(new class_442());
        return print();
    }

    /** Runs the queued tasks, then one action, and returns the screen as printed after it. */
    public static String act(String line) throws InterruptedException {
        int ran = 0;
        for (Runnable t; (t = client.tasks.poll()) != null; ran++) t.run();
        class_437 s = client.field_1755;
        String cmd = line.split(" ", 2)[0], arg = line.length() > cmd.length() ? line.substring(cmd.length() + 1) : "";
        int row = 0;
        switch (cmd) {
            case "click" -> s.drawables.stream().filter(w -> w.method_25369().getString().contains(arg)).findFirst()
                    .ifPresent(w -> s.method_25402(w.x + 1, w.y + 1, 0));
            case "row" -> {
                row = Integer.parseInt(arg.trim());
                for (class_364 e : s.children) if (e instanceof class_4280<?> list) {
                    double x = list.x + list.field_22758 / 2.0, y = list.rowTop(row - 1) + 2;
                    // The same row twice in a row is a double click.
                    if (row == lastRow) s.method_25402(x, y, 0);
                    s.method_25402(x, y, 0);
                }
            }
            case "type" -> s.drawables.stream().filter(w -> w instanceof class_342).findFirst().ifPresent(w -> ((class_342) w).method_1852(arg));
            case "pause" -> { client.field_1687 = new class_638(); client.method_1507(new class_433()); }
            case "wait" -> { Runnable t = ran > 0 ? null : client.tasks.poll(10, TimeUnit.SECONDS); if (t != null) t.run(); }
            default -> { return "unknown: " + line + " (click <text>, row <n>, type <text>, pause, wait)\n"; }
        }
        lastRow = row;
        return print();
    }

    private static String print() {
        class_332 g = new class_332();
        client.field_1755.method_25394(g, 0, 0, 0);
        return "== " + client.field_1755.getClass().getSimpleName() + " ==\n" + g.lines();
    }
}
