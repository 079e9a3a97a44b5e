package net.minecraft;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

/** Stand-in for the game's ConfirmScreen: a title, a message and two buttons that answer the callback. */
public class class_410 extends class_437 {
    private final BooleanConsumer callback;
    private final class_2561 message, yesText, noText;

    public class_410(BooleanConsumer callback, class_2561 title, class_2561 message, class_2561 yesText, class_2561 noText) {
        super(title); this.callback = callback; this.message = message; this.yesText = yesText; this.noText = noText;
    }
    @Override protected void method_25426() {
        method_37063(class_4185.method_46430(yesText, b -> callback.accept(true)).method_46434(field_22789 / 2 - 155, field_22790 / 6 + 96, 150, 20).method_46431());
        method_37063(class_4185.method_46430(noText, b -> callback.accept(false)).method_46434(field_22789 / 2 + 5, field_22790 / 6 + 96, 150, 20).method_46431());
    }
    @Override public void method_25394(class_332 g, int mx, int my, float d) {
        g.method_27534(field_22793, field_22785, field_22789 / 2, 70, 0xFFFFFF);
        // The message is drawn on one line, where the game wraps it to fit the screen.
        g.method_27534(field_22793, message, field_22789 / 2, 90, 0xFFFFFF);
        super.method_25394(g, mx, my, d);
    }
}
