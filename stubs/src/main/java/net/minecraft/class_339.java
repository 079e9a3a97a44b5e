package net.minecraft;

/** Stand-in for the game's ClickableWidget: a widget with a place and a label, which takes the clicks on it while active. */
public abstract class class_339 implements class_364 {
    public boolean field_22763 = true;
    public int x, y, field_22758, height;
    private class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x; this.y = y; this.field_22758 = width; this.height = height; this.message = message;
    }
    public void method_25355(class_2561 message) { this.message = message; }
    public class_2561 method_25369() { return message; }
    /** Tooltips show on hover, which the host has no pointer for. */
    public void method_47400(class_7919 tooltip) {}
    /** Drawn as [label], or (label) while inactive. */
    public void method_25394(class_332 g, int mx, int my, float d) {
        g.method_25303(null, field_22763 ? "[" + message.getString() + "]" : "(" + message.getString() + ")", x, y, 0xFFFFFFFF);
    }
    @Override public boolean method_25402(double mx, double my, int button) {
        if (!field_22763 || mx < x || my < y || mx >= x + field_22758 || my >= y + height) return false;
        onClick(); return true;
    }
    protected void onClick() {}
}
