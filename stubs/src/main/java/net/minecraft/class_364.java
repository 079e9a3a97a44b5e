package net.minecraft;

/** Stand-in for the game's Element: something that a click can be handed to. */
public interface class_364 {
    default boolean method_25402(double x, double y, int button) { return false; }
}
