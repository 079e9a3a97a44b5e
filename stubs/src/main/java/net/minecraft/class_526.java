/*
 * Draws the sorted save folder names each frame; the parent screen, which the game's screen keeps,
 * is ignored.
 */
package net.minecraft;

import java.io.File;
import java.util.Arrays;

/** Stand-in for the game's SelectWorldScreen: the worlds, one for each folder under saves/. */
public class class_526 extends class_437 {
    public class_526(class_437 parent) { super(class_2561.method_43470("Select World")); }
    @Override public void method_25394(class_332 g, int mx, int my, float d) {
        File[] worlds = new File(field_22787.field_1697, "saves").listFiles(File::isDirectory);
        if (worlds != null) {
            Arrays.sort(worlds);
            for (int i = 0; i < worlds.length; i++) g.method_25300(field_22793, worlds[i].getName(), field_22789 / 2, 40 + 12 * i, 0xFFFFFFFF);
        }
        super.method_25394(g, mx, my, d);
    }
}
