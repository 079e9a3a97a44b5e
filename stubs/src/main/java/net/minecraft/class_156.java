package net.minecraft;

import java.net.URI;

/** Stand-in for the game's Util: the operating system, which opens a folder or link in the system's file manager. */
public class class_156 {
    public static class_158 method_668() { return new class_158(); }

    public static class class_158 {
        /** The host has no file manager to hand it to, so it prints what it was asked to open. */
        public void method_673(URI uri) { System.out.println("open " + uri); }
    }
}
