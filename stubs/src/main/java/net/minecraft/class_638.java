package net.minecraft;

/** Stand-in for the game's ClientWorld: the host only needs to know whether one is loaded. */
public class class_638 {}
