package com.garlania.cobblemon.examples;

import static com.cobblemon.mod.common.api.moves.categories.DamageCategories.PHYSICAL;
import static com.cobblemon.mod.common.api.moves.categories.DamageCategories.SPECIAL;
import static com.cobblemon.mod.common.api.types.ElementalTypes.ELECTRIC;
import static com.cobblemon.mod.common.api.types.ElementalTypes.FIRE;
import static com.cobblemon.mod.common.api.types.ElementalTypes.NORMAL;
import static com.cobblemon.mod.common.api.types.ElementalTypes.WATER;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MoveSwapScreen;
import com.garlania.cobblemon.cobblemon_move_filter.CobblemonMoveFilterMod;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.InputType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import org.lwjgl.glfw.GLFW;

/**
 * Start for mod 002 (cobblemon_move_filter): loads the mods as a client, opens Cobblemon's summary on the
 * move swap pane (side screen 1) and uses the filter toolbar as a player would, printing the rows shown and
 * the toolbar's place after each step. The screen, with the type menu open, is saved as move-filter.png.
 */
public final class MoveFilterStart {
    private static Summary summary;

    public static void main(String[] args) throws IOException {
        Path gameDir = Path.of("").toAbsolutePath();
        ModLoader.load(Dist.CLIENT, gameDir, "cobblemon");
        List<MoveTemplate> moves = Arrays.asList(new MoveTemplate("tackle", NORMAL, PHYSICAL), new MoveTemplate("ember", FIRE, SPECIAL),
                new MoveTemplate("flamethrower", FIRE, SPECIAL), new MoveTemplate("fire_punch", FIRE, PHYSICAL),
                new MoveTemplate("water_gun", WATER, SPECIAL), new MoveTemplate("aqua_tail", WATER, PHYSICAL),
                new MoveTemplate("thunderbolt", ELECTRIC, SPECIAL), new MoveTemplate("thunder_punch", ELECTRIC, PHYSICAL), null);
        summary = new Summary(moves);
        Minecraft.getInstance().setScreen(summary);
        summary.displaySideScreen(Summary.MOVE_SWAP, moves.get(0).create());
        show("Opened the move swap pane (9 slots, the last empty)");

        click(widget(1));
        type("er");
        show("Typed \"er\" in the search box");

        click(widget(2));
        System.out.println("  type menu: " + menu());
        clickOption(2);
        show("Clicked \"Fire\" in the type menu");

        click(widget(2));
        key(GLFW.GLFW_KEY_DOWN);
        key(GLFW.GLFW_KEY_DOWN);
        Path png = gameDir.resolve("move-filter.png");
        save(png);
        System.out.println("Saved the screen with the type menu open (Water highlighted) to " + png);
        key(GLFW.GLFW_KEY_ENTER);
        show("Pressed Down twice and Enter in the type menu");

        click(widget(3));
        System.out.println("  category menu: " + menu());
        clickOption(2);
        show("Clicked \"Special\" in the category menu");

        click(widget(1));
        key(GLFW.GLFW_KEY_BACKSPACE);
        key(GLFW.GLFW_KEY_BACKSPACE);
        type("zzz");
        show("Typed \"zzz\" instead");
        System.out.println("  \"empty\" label drawn: " + drawn().contains("No matching moves"));

        int x = widget(1).getX() - 15;
        int y = widget(1).getY() + 1;
        Minecraft.getInstance().setLastInputType(InputType.MOUSE);
        summary.mouseClicked(x, y, 0);
        for (int step = 1; step <= 4; step++) {
            summary.mouseDragged(x - 30 * step, y + 25 * step, 0, -30, 25);
        }
        summary.mouseReleased(x - 120, y + 100, 0);
        show("Dragged the toolbar by its handle 120 left and 100 down");

        summary.displaySideScreen(Summary.PARTY, null);
        summary.displaySideScreen(Summary.MOVE_SWAP, moves.get(0).create());
        show("Closed and reopened the move swap pane");
        System.out.println("Saved offsets: toolbarOffsetX=" + CobblemonMoveFilterMod.toolbarOffsetX() + " toolbarOffsetY="
                + CobblemonMoveFilterMod.toolbarOffsetY());
        Files.readAllLines(gameDir.resolve("config/cobblemon_move_filter-client.toml")).stream()
                .filter(line -> line.contains("toolbarOffset")).forEach(line -> System.out.println("  config: " + line.strip()));
    }

    /** 1: search box, 2: type button, 3: category button; child 0 is the pane. */
    private static AbstractWidget widget(int index) {
        return (AbstractWidget) summary.children().get(index);
    }

    private static void show(String step) {
        MoveSwapScreen pane = (MoveSwapScreen) summary.getSideScreen();
        List<String> rows = pane.children().stream()
                .map(slot -> slot.getMove() == null ? "(empty)" : slot.getMove().getDisplayName().getString()).toList();
        System.out.println(step + "\n  rows: " + rows + "\n  toolbar at x=" + (widget(1).getX() - 20) + " y=" + (widget(1).getY() - 4));
    }

    private static void click(AbstractWidget widget) {
        click(widget.getX() + widget.getWidth() / 2, widget.getY() + widget.getHeight() / 2);
    }

    private static void click(int x, int y) {
        Minecraft.getInstance().setLastInputType(InputType.MOUSE);
        summary.mouseClicked(x, y, 0);
        summary.mouseReleased(x, y, 0);
    }

    /** The open menu lies below the toolbar in one column of 12-high options. */
    private static void clickOption(int index) {
        click(widget(1).getX() - 10, widget(1).getY() - 4 + 18 + 3 + index * 12 + 6);
    }

    private static void key(int key) {
        Minecraft.getInstance().setLastInputType(InputType.KEYBOARD_ARROW);
        summary.keyPressed(key, 0, 0);
    }

    private static void type(String text) {
        text.chars().forEach(c -> summary.charTyped((char) c, 0));
    }

    private static List<String> menu() {
        List<String> texts = drawn();
        // The toolbar's search text, "Type" and "Cat." are drawn last, after the menu's options.
        return texts.subList(texts.indexOf("All"), texts.size() - 3);
    }

    /** The texts the screen draws, in order. */
    private static List<String> drawn() {
        List<String> texts = new ArrayList<>();
        summary.render(new GuiGraphics(new BufferedImage(summary.width, summary.height, BufferedImage.TYPE_INT_ARGB), 1) {
            @Override
            public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
                texts.add(text);
                return super.drawString(font, text, x, y, color, dropShadow);
            }
        }, -1, -1, 0.0F);
        return texts;
    }

    /** Paints the screen at GUI scale 3 over a dark backdrop, as the game shows it over the world. */
    private static void save(Path file) throws IOException {
        BufferedImage image = new BufferedImage(summary.width * 3, summary.height * 3, BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(image, 3);
        graphics.fill(0, 0, summary.width, summary.height, 0xFF101018);
        summary.render(graphics, -1, -1, 0.0F);
        ImageIO.write(image, "png", file.toFile());
    }
}
