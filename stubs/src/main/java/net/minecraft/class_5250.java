package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.UnaryOperator;

/** Stand-in for the game's MutableText: its own content, a style and the texts appended to it. */
public class class_5250 implements class_2561 {
    private final String content; private final Object[] args; // args is null for a literal
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.EMPTY;

    class_5250(String content, Object[] args) { this.content = content; this.args = args; }
    public class_5250 method_27694(UnaryOperator<class_2583> f) { style = f.apply(style); return this; }
    public class_5250 method_10852(class_2561 text) { siblings.add(text); return this; }
    @Override public class_5250 method_27661() { class_5250 c = new class_5250(content, args); c.siblings.addAll(siblings); c.style = style; return c; }
    @Override public String getString() {
        // A missing key shows as itself.
        StringBuilder b = new StringBuilder(args == null ? content : String.format(LANGUAGE.getOrDefault(content, content),
                Arrays.stream(args).map(a -> a instanceof class_2561 t ? t.getString() : a).toArray()));
        for (class_2561 s : siblings) b.append(s.getString());
        return b.toString();
    }
}
