package net.minecraft;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;

/** Stand-in for the game's MinecraftClient: the game folder, the world, the options and the screen shown. */
public class class_310 {
    private static class_310 instance;
    public class_638 field_1687;
    public final class_315 field_1690 = new class_315();
    public final File field_1697;
    public final class_327 field_1772 = new class_327();
    /** (host) The screen shown, and the tasks handed to the client's thread. */
    public class_437 field_1755;
    public final LinkedBlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();
    private final Thread thread = Thread.currentThread();

    public class_310(File runDirectory) { this.field_1697 = runDirectory; instance = this; }
    public static class_310 method_1551() { return instance; }
    /** Screens are shown at 640 x 360, the scaled size of a 1920 x 1080 window at GUI scale 3. */
    public void method_1507(class_437 screen) { field_1755 = screen; if (screen != null) screen.method_25423(this, 640, 360); }
    public void execute(Runnable task) { if (Thread.currentThread() == thread) task.run(); else tasks.add(task); }
}
