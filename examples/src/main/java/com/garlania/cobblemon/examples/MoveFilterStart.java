package com.garlania.cobblemon.examples;

import static com.cobblemon.mod.common.api.moves.categories.DamageCategories.*;
import static com.cobblemon.mod.common.api.types.ElementalTypes.*;
import static org.lwjgl.glfw.GLFW.*;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MoveSwapScreen;
import com.garlania.cobblemon.cobblemon_move_filter.CobblemonMoveFilterMod;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.InputType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/**
 * Start for mod 002 (cobblemon_move_filter): loads the mods as a client, opens Cobblemon's summary on the move swap
 * pane (side screen 1) and uses the filter toolbar as a player would, printing the rows shown and the toolbar's place
 * after each step; the screen with the type menu open is saved as move-filter.png in the working directory.
 */
public final class MoveFilterStart {
    private static Summary summary;

    public static void main(String[] args) throws Exception {
        // A fresh client config, so the toolbar first opens at its default spot.
        Files.deleteIfExists(Path.of("config/cobblemon_move_filter-client.toml"));
        ModLoader.load(Dist.CLIENT, Path.of("").toAbsolutePath(), "cobblemon");
        List<MoveTemplate> moves = Arrays.asList(new MoveTemplate("tackle", NORMAL, PHYSICAL), new MoveTemplate("ember", FIRE, SPECIAL),
                new MoveTemplate("flamethrower", FIRE, SPECIAL), new MoveTemplate("fire_punch", FIRE, PHYSICAL),
                new MoveTemplate("water_gun", WATER, SPECIAL), new MoveTemplate("aqua_tail", WATER, PHYSICAL),
                new MoveTemplate("thunderbolt", ELECTRIC, SPECIAL), new MoveTemplate("thunder_punch", ELECTRIC, PHYSICAL), null);
        summary = new Summary(moves);
        Minecraft.getInstance().setScreen(summary);
        summary.displaySideScreen(Summary.MOVE_SWAP, moves.get(0).create());
        show("Opened the move swap pane (9 slots, the last empty)");
        click(widget(1), 0);
        "er".chars().forEach(c -> summary.charTyped((char) c, 0));
        show("Typed \"er\" in the search box");
        click(widget(2), 0);
        click(widget(1), 2); // the menu's options are 12 high, below the toolbar: All, Electric, Fire, Normal, Water
        show("Opened the type menu and clicked \"Fire\"");
        click(widget(2), 0);
        key(GLFW_KEY_DOWN);
        key(GLFW_KEY_DOWN);
        BufferedImage image = new BufferedImage(427 * 3, 240 * 3, BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(image, 3);
        graphics.fill(0, 0, 427, 240, 0xFF101018);
        summary.render(graphics, -1, -1, 0.0F);
        ImageIO.write(image, "png", new File("move-filter.png"));
        System.out.println("Saved the screen, type menu open with Water highlighted, to " + new File("move-filter.png").getAbsolutePath());
        key(GLFW_KEY_ENTER);
        show("Pressed Down twice and Enter in the type menu");
        click(widget(3), 0);
        click(widget(1), 2);
        show("Opened the category menu (All, Physical, Special) and clicked \"Special\"");
        click(widget(1), 0);
        key(GLFW_KEY_BACKSPACE);
        key(GLFW_KEY_BACKSPACE);
        "zzz".chars().forEach(c -> summary.charTyped((char) c, 0));
        show("Replaced the query with \"zzz\"");
        int x = widget(1).getX() - 15;
        int y = widget(1).getY() + 1;
        summary.mouseClicked(x, y, 0);
        for (int step = 1; step <= 4; step++) summary.mouseDragged(x - 30 * step, y + 25 * step, 0, -30, 25);
        summary.mouseReleased(x - 120, y + 100, 0);
        show("Dragged the toolbar by its handle 120 left and 100 down");
        summary.displaySideScreen(Summary.PARTY, null);
        summary.displaySideScreen(Summary.MOVE_SWAP, moves.get(0).create());
        show("Closed and reopened the move swap pane");
        System.out.println("Saved offsets in config/cobblemon_move_filter-client.toml: toolbarOffsetX=" + CobblemonMoveFilterMod.toolbarOffsetX()
                + " toolbarOffsetY=" + CobblemonMoveFilterMod.toolbarOffsetY());
    }

    /** 1: search box, 2: type button, 3: category button, after the pane. */
    private static AbstractWidget widget(int index) {
        return (AbstractWidget) summary.children().get(index);
    }

    private static void show(String step) {
        List<String> rows = ((MoveSwapScreen) summary.getSideScreen()).children().stream()
                .map(slot -> slot.getMove() == null ? "(empty)" : slot.getMove().getDisplayName().getString()).toList();
        System.out.println(step + "\n  rows: " + rows + "\n  toolbar at x=" + (widget(1).getX() - 20) + " y=" + (widget(1).getY() - 4));
    }

    /** Clicks the widget's centre, or with option > 0 that option of the menu open below the toolbar. */
    private static void click(AbstractWidget widget, int option) {
        int x = option == 0 ? widget.getX() + widget.getWidth() / 2 : widget.getX() - 10;
        int y = option == 0 ? widget.getY() + widget.getHeight() / 2 : widget.getY() + 23 + option * 12;
        Minecraft.getInstance().setLastInputType(InputType.MOUSE);
        summary.mouseClicked(x, y, 0);
        summary.mouseReleased(x, y, 0);
    }

    private static void key(int key) {
        Minecraft.getInstance().setLastInputType(InputType.KEYBOARD_ARROW);
        summary.keyPressed(key, 0, 0);
    }
}
