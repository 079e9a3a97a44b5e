package net.minecraft;

/** Stand-in for the game's TextRenderer. The host draws no glyphs, so it holds nothing. */
public class class_327 {}
