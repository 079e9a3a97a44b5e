package net.minecraft;

/** Stand-in for the game's GameOptions, with the one option that the mod sets. */
public class class_315 {
    private final class_7172<Integer> menuBackgroundBlurriness = new class_7172<>(5);
    public class_7172<Integer> method_57702() { return menuBackgroundBlurriness; }
}
