package net.fabricmc.fabric.api.client.screen.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_437;

/** Stand-in for Fabric API's ScreenEvents: AFTER_INIT's listeners run after a screen is built. */
public final class ScreenEvents {
    public static final Event AFTER_INIT = new Event();

    public interface AfterInit { void afterInit(class_310 client, class_437 screen, int scaledWidth, int scaledHeight); }

    public static final class Event {
        public final List<AfterInit> listeners = new ArrayList<>();
        public void register(AfterInit listener) { listeners.add(listener); }
    }
}
