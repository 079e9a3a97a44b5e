package net.minecraft;

/** Stand-in for the game's TitleScreen: its Singleplayer button opens the world list. */
public class class_442 extends class_437 {
    public class_442() { super(class_2561.method_43470("Title Screen")); }
    @Override protected void method_25426() {
        method_37063(class_4185.method_46430(class_2561.method_43470("Singleplayer"), b -> field_22787.method_1507(new class_526(this)))
                .method_46434(field_22789 / 2 - 100, field_22790 / 4 + 48, 200, 20).method_46431());
    }
}
