package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the game's Text: a literal, or a translation key looked up in the loaded language file. */
public interface class_2561 {
    /** (host) The loaded language file: key to text. */
    Map<String, String> LANGUAGE = new HashMap<>();
    String getString();
    class_5250 method_27661();
    static class_5250 method_43470(String text) { return new class_5250(text, null); }
    static class_5250 method_43471(String key) { return new class_5250(key, new Object[0]); }
    static class_5250 method_43469(String key, Object... args) { return new class_5250(key, args); }
}
