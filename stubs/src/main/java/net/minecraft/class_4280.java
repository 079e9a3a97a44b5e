package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the game's AlwaysSelectedEntryListWidget: rows of one height, of which one can be selected. */
public abstract class class_4280<E extends class_4280.class_4281<E>> extends class_339 {
    public final class_310 field_22740;
    public final int itemHeight;
    private final List<E> entries = new ArrayList<>();
    private E selected;
    private double scroll;

    public class_4280(class_310 client, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, class_2561.method_43470("")); this.field_22740 = client; this.itemHeight = itemHeight;
    }
    public void method_25339() { entries.clear(); selected = null; }
    public int method_25321(E entry) { entries.add(entry); return entries.size() - 1; }
    /**
     * The amount is kept as given, where the game clamps it between zero and the list's greatest
     * scroll.
     */
    public void method_44382(double amount) { scroll = amount; }
    public int method_25322() { return 220; }
    public E method_25334() { return selected; }
    public void method_25313(E entry) { selected = entry; }
    public E method_25336() { return selected; }
    public class_364 method_25399() { return method_25336(); }

    /** (host) The top of row i, from 0. */
    public int rowTop(int i) { return y + 4 + i * itemHeight - (int) scroll; }

    /** Draws the rows whose top lies inside the list. */
    @Override public void method_25394(class_332 g, int mx, int my, float d) {
        int left = x + field_22758 / 2 - method_25322() / 2 + 2, w = method_25322() - 4;
        for (int i = 0; i < entries.size(); i++) {
            int top = rowTop(i);
            if (top >= y && top < y + height) entries.get(i).method_25343(g, i, top, left, w, itemHeight - 4, mx, my,
                    mx >= left && mx < left + w && my >= top && my < top + itemHeight, d);
        }
    }
    /**
     * A row here takes a click at any x and from any button; the game checks both.
     */
    @Override public boolean method_25402(double mx, double my, int button) {
        int i = (int) Math.floor((my - rowTop(0)) / itemHeight);
        return my >= y && my < y + height && i >= 0 && i < entries.size() && entries.get(i).method_25402(mx, my, button);
    }

    public abstract static class class_4281<E extends class_4281<E>> implements class_364 {
        public abstract void method_25343(class_332 g, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float delta);
        public abstract class_2561 method_37006();
    }
}
