package net.minecraft;

import java.util.TreeMap;

/**
 * Stand-in for the game's DrawContext. The renderer is not rebuilt: fills draw nothing, and each text
 * is kept at its place, so that the host can print a screen as lines of text.
 */
public class class_332 {
    private final TreeMap<Integer, TreeMap<Integer, String>> texts = new TreeMap<>();

    public void method_25296(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {}
    public void method_25294(int x1, int y1, int x2, int y2, int color) {}
    public void method_25303(class_327 r, String s, int x, int y, int color) {
        // "§" and the character after it are formatting codes, which the game draws as style, not text.
        texts.computeIfAbsent(y, k -> new TreeMap<>()).merge(x, s.replaceAll("§.", ""), (a, b) -> a + " " + b);
    }
    public void method_25300(class_327 r, String s, int centerX, int y, int color) { method_25303(r, s, centerX, y, color); }
    public void method_27534(class_327 r, class_2561 t, int centerX, int y, int color) { method_25303(r, t.getString(), centerX, y, color); }

    /** (host) The drawn texts, one line for each height, top to bottom and left to right. */
    public String lines() {
        StringBuilder b = new StringBuilder();
        for (TreeMap<Integer, String> line : texts.values()) b.append(String.join("  ", line.values())).append('\n');
        return b.toString();
    }
}
