package net.minecraft;

/** Stand-in for the game's ScreenTexts: the common button labels. */
public class class_5244 {
    public static final class_2561 field_24336 = class_2561.method_43470("Yes"), field_24337 = class_2561.method_43470("No"),
            field_24335 = class_2561.method_43470("Cancel"), field_44914 = class_2561.method_43470("OK");
}
