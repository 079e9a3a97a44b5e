package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

/** Stand-in for the game's Screen: holds its widgets, draws them and hands a click to the one under it. */
public abstract class class_437 implements class_364 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789, field_22790;
    /** (host) The widgets that are drawn and clicked, and the elements that are only clicked. */
    public final List<class_339> drawables = new ArrayList<>();
    public final List<class_364> children = new ArrayList<>();
    private boolean initialized;

    protected class_437(class_2561 title) { this.field_22785 = title; }
    protected void method_25426() {}
    protected <T extends class_339> T method_37063(T widget) { drawables.add(widget); return widget; }
    protected <T extends class_364> T method_25429(T element) { children.add(element); return element; }
    public void method_25419() { field_22787.method_1507(null); }
    public void method_25420(class_332 g, int mx, int my, float d) {}
    public void method_25394(class_332 g, int mx, int my, float d) {
        method_25420(g, mx, my, d);
        for (class_339 w : drawables) w.method_25394(g, mx, my, d);
    }

    /** (host) Shows the screen at a size. Only the first time an instance is shown, it is built and Fabric's AFTER_INIT runs. */
    public void method_25423(class_310 client, int width, int height) {
        field_22787 = client; field_22793 = client.field_1772; field_22789 = width; field_22790 = height;
        if (initialized) return;
        initialized = true;
        method_25426();
        for (ScreenEvents.AfterInit l : ScreenEvents.AFTER_INIT.listeners) l.afterInit(client, this, width, height);
    }
    @Override public boolean method_25402(double x, double y, int button) {
        for (class_364 e : drawables) if (e.method_25402(x, y, button)) return true;
        for (class_364 e : children) if (e.method_25402(x, y, button)) return true;
        return false;
    }
}
