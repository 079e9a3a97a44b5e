/*
 * Adds a Backups button at 5,5, sized 80 by 20, to the world list and to the pause menu each time
 * either screen finishes building. Pressing it opens the backup screen on top of the current one
 * and tells it whether that screen was the pause menu.
 */
package com.bk.bkups.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_433;
import net.minecraft.class_526;

@Environment(EnvType.CLIENT)
public class BkupsClient implements ClientModInitializer {
    /**
     * Adds the backups button to the world list and to the pause menu.
     */
    @Override
    public void onInitializeClient() {
        ScreenEvents.AFTER_INIT.register((client, screen, w, h) -> {
            boolean fromInGame = screen instanceof class_433;
            // Every other screen is left untouched.
            if (!fromInGame && !(screen instanceof class_526)) return;
            Screens.getButtons(screen).add(class_4185.method_46430(class_2561.method_43471("text.bkups.gui.open"),
                    b -> client.method_1507(new BackupSelectionScreen(screen, fromInGame))).method_46434(5, 5, 80, 20).method_46431());
        });
    }
}
