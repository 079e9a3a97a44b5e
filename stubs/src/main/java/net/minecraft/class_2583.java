package net.minecraft;

/** Stand-in for the game's Style: a text's colour. */
public class class_2583 {
    public static final class_2583 EMPTY = new class_2583(null);
    public final Integer color;
    private class_2583(Integer color) { this.color = color; }
    public class_2583 method_36139(int rgb) { return new class_2583(rgb); }
}
