// Stand-in for Minecraft's client singleton: its font, the open screen and the last kind of input.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import org.jetbrains.annotations.Nullable;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font font = new Font();
    public @Nullable Screen screen;
    private InputType lastInputType = InputType.NONE;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Opens a screen sized to the stand-in window (1280x720 at GUI scale 3), or closes the open one with null. */
    public void setScreen(@Nullable Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, 427, 240);
    }

    public InputType getLastInputType() {
        return lastInputType;
    }

    /** The game's keyboard and mouse handlers set this as input arrives; here whoever drives the screen does. */
    public void setLastInputType(InputType lastInputType) {
        this.lastInputType = lastInputType;
    }
}
