package net.minecraft;

import java.util.function.Consumer;

/** Stand-in for the game's TextFieldWidget: the typed text, drawn as <text>, with a listener told of each change. */
public class class_342 extends class_339 {
    private String text = "";
    private Consumer<String> listener;

    public class_342(class_327 r, int x, int y, int width, int height, class_2561 message) { super(x, y, width, height, message); }
    public void method_1863(Consumer<String> listener) { this.listener = listener; }
    public String method_1882() { return text; }
    public void method_1852(String text) { this.text = text; if (listener != null) listener.accept(text); }
    @Override public void method_25394(class_332 g, int mx, int my, float d) { g.method_25303(null, "<" + text + ">", x, y, 0xFFFFFFFF); }
}
