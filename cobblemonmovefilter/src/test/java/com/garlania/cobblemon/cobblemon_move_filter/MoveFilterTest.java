/*
 * Drives Cobblemon's Summary screen through its input methods to check the move filter toolbar
 * beside the move swap pane: a search box and type and category menus that narrow the pane's
 * slots, their keyboard and mouse handling, and a draggable position saved to the client config.
 * The mods load once into a temp game directory that all tests share. Each test first resets the
 * saved offset, then calls open to build a fresh 427-wide summary. Helpers read the results back
 * as slot names from the pane, the texts one render draws, and toolbar coordinates derived from
 * the search box.
 */
package com.garlania.cobblemon.cobblemon_move_filter;

import static com.cobblemon.mod.common.api.moves.categories.DamageCategories.*;
import static com.cobblemon.mod.common.api.types.ElementalTypes.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MoveSwapScreen;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The filter toolbar through Cobblemon's Summary as sponge-mixin joined it to the move filter at class load. */
class MoveFilterTest {
    /**
     * Eight moves over four types and both categories, plus a trailing null that stands for an
     * empty slot; Arrays.asList is used because it accepts the null.
     */
    private static final List<MoveTemplate> MOVES = Arrays.asList(new MoveTemplate("tackle", NORMAL, PHYSICAL),
            new MoveTemplate("ember", FIRE, SPECIAL), new MoveTemplate("flamethrower", FIRE, SPECIAL), new MoveTemplate("fire_punch", FIRE, PHYSICAL),
            new MoveTemplate("water_gun", WATER, SPECIAL), new MoveTemplate("aqua_tail", WATER, PHYSICAL),
            new MoveTemplate("thunderbolt", ELECTRIC, SPECIAL), new MoveTemplate("thunder_punch", ELECTRIC, PHYSICAL), null);
    /**
     * Static so the single load can use it; the directory, and the config written into it, persist
     * across every test in the class.
     */
    @TempDir
    static Path gameDir;
    private Summary summary;

    @BeforeAll
    static void load() {
        ModLoader.load(Dist.CLIENT, gameDir, "cobblemon");
    }

    @BeforeEach
    void toolbarAtItsDefaultSpot() {
        // The offset is saved to the shared config, so without this reset a drag test would move
        // the toolbar for whichever tests run after it.
        CobblemonMoveFilterMod.saveToolbarOffset(0, 0);
    }

    @Test
    void toolbarComesWithTheMoveSwapPaneAndGoesWithIt() {
        open(240, MOVES);
        assertEquals(4, summary.children().size());
        AbstractWidget search = widget(1);
        clickCentre(search);
        assertSame(search, summary.getFocused());
        // Leaving the move swap pane must remove the toolbar and drop the focus it held, not just
        // hide it.
        summary.displaySideScreen(Summary.EVOLVE, null);
        assertEquals(1, summary.children().size());
        assertNull(summary.getFocused());
        assertFalse(search.isFocused());
    }

    @Test
    void searchFiltersByTrimmedCaseInsensitiveNameAndKeepsEmptySlots() {
        open(240, MOVES);
        clickCentre(widget(1));
        // Spaces are trimmed and case ignored, so this matches both punch moves, and the null slot
        // stays as "-".
        type("  PUNCH ");
        assertEquals(List.of("fire_punch", "thunder_punch", "-"), rows());
        assertFalse(drawn().contains("No matching moves"));
        // The query becomes "  PUNCH x", which matches no move; only the empty slot is left, and
        // the no-match message is drawn.
        type("x");
        assertEquals(List.of("-"), rows());
        assertTrue(drawn().contains("No matching moves"));
        "  PUNCH x".chars().forEach(c -> key(GLFW_KEY_BACKSPACE));
        // One backspace per character of that nine-character query empties the box, so all nine
        // slots return.
        assertEquals(9, rows().size());
        assertFalse(drawn().contains("No matching moves"));
    }

    @Test
    void typeMenuOffersAllAndThePresentTypesByNameAndFilters() {
        open(240, MOVES);
        clickCentre(widget(2));
        // The menu lists All, then only the types present among the moves, sorted by name.
        assertEquals(List.of("All", "Electric", "Fire", "Normal", "Water"), menu(5));
        // With one column, option 2 lies 2 * 12 below the menu's top, which is 18 below the
        // toolbar (its height of 16 plus a gap of 2); option 2 is Fire.
        clickOption(2, 1, toolbarY() + 18);
        assertEquals(List.of("ember", "flamethrower", "fire_punch", "-"), rows());
        assertEquals("Type: Fire", widget(2).getMessage().getString());
        // A list holding only an empty slot offers no type or category, so both menu buttons are
        // disabled.
        open(240, Arrays.asList((MoveTemplate) null));
        assertFalse(widget(2).active || widget(3).active);
    }

    @Test
    void categoryMenuFiltersTogetherWithTheSearch() {
        open(240, MOVES);
        clickCentre(widget(3));
        assertEquals(List.of("All", "Physical", "Special"), menu(3));
        clickOption(2, 1, toolbarY() + 18);
        assertEquals(List.of("ember", "flamethrower", "water_gun", "thunderbolt", "-"), rows());
        clickCentre(widget(1));
        // Filters combine: thunder_punch also contains "thunder" but is Physical, so the Special
        // filter keeps it out.
        type("thunder");
        assertEquals(List.of("thunderbolt", "-"), rows());
    }

    @Test
    void arrowsStepRowsAndStopAtTheEndsEnterChoosesEscapeAndTabClose() {
        open(60, MOVES); // the toolbar at the top, three option rows below it: five options take two columns
        clickCentre(widget(2));
        // Two columns hold All, Electric / Fire, Normal / Water, row by row as in clickOption.
        keys(GLFW_KEY_DOWN, GLFW_KEY_RIGHT, GLFW_KEY_DOWN, GLFW_KEY_ENTER);
        assertEquals("Type: Water", widget(2).getMessage().getString());
        clickCentre(widget(2));
        // Up stops at the top row instead of wrapping, so after three presses from Water, Right
        // reaches Electric.
        keys(GLFW_KEY_UP, GLFW_KEY_UP, GLFW_KEY_UP, GLFW_KEY_RIGHT, GLFW_KEY_ENTER);
        assertEquals("Type: Electric", widget(2).getMessage().getString());
        clickCentre(widget(2));
        key(GLFW_KEY_ESCAPE);
        assertFalse(drawn().contains("All"));
        assertSame(summary, Minecraft.getInstance().screen);
        clickCentre(widget(2));
        key(GLFW_KEY_TAB);
        assertFalse(drawn().contains("All"));
        assertSame(widget(3), summary.getFocused());
    }

    @Test
    void keysReachTheSearchBoxOnlyWhileItIsFocused() {
        open(240, MOVES);
        // Nothing is focused yet, so these characters must not reach the search box; otherwise the
        // query below would not match ember.
        type("ember");
        clickCentre(widget(1));
        type("emx");
        key(GLFW_KEY_BACKSPACE);
        assertEquals(List.of("ember", "-"), rows());
        // Enter drops the search box's focus, so the next backspace leaves the query "em"
        // unchanged.
        key(GLFW_KEY_ENTER);
        assertNull(summary.getFocused());
        key(GLFW_KEY_BACKSPACE);
        assertEquals(List.of("ember", "-"), rows());
        clickCentre(widget(1));
        // The first Escape only unfocuses the search box; the second, with nothing focused, closes
        // the summary.
        key(GLFW_KEY_ESCAPE);
        assertFalse(widget(1).isFocused());
        assertSame(summary, Minecraft.getInstance().screen);
        key(GLFW_KEY_ESCAPE);
        assertNull(Minecraft.getInstance().screen);
    }

    @Test
    void summaryDoesNotScrollUnderAnOpenMenu() {
        open(240, MOVES);
        MoveSwapScreen pane = (MoveSwapScreen) summary.getSideScreen();
        clickCentre(widget(2));
        // A scroll down over the pane's list is swallowed while the type menu is open; once it is
        // closed, the same scroll moves the pane to 9.
        summary.mouseScrolled(pane.getListX() + 10, pane.getListY() + 10, 0, -1);
        assertEquals(0, pane.getScrollAmount());
        key(GLFW_KEY_ESCAPE);
        summary.mouseScrolled(pane.getListX() + 10, pane.getListY() + 10, 0, -1);
        assertEquals(9, pane.getScrollAmount());
    }

    @Test
    void draggedToolbarStaysOnScreenAndTheNextOneOpensAtTheSavedOffset() throws Exception {
        open(240, MOVES);
        int x = toolbarX();
        int y = toolbarY();
        summary.mouseClicked(x + 5, y + 5, 0);
        // Dragging far past the corner clamps the toolbar to 427 - 118 and 240 - 16, the screen
        // size less the toolbar's 118 by 16.
        summary.mouseDragged(1000, 1000, 0, 0, 0);
        assertEquals(List.of(427 - 118, 240 - 16), List.of(toolbarX(), toolbarY()));
        // The grab point was x + 5, y + 5, so releasing at x - 55, y + 35 moves the toolbar by -60
        // and +30 from its default spot.
        summary.mouseDragged(x - 55, y + 35, 0, 0, 0);
        summary.mouseReleased(x - 55, y + 35, 0);
        String toml = Files.readString(gameDir.resolve("config/cobblemon_move_filter-client.toml"));
        assertTrue(toml.contains("toolbarOffsetX = -60") && toml.contains("toolbarOffsetY = 30"), toml);
        // Redisplays the move swap pane; its new toolbar starts at the saved offset.
        summary.displaySideScreen(1, MOVES.get(0).create());
        assertEquals(List.of(x - 60, y + 30), List.of(toolbarX(), toolbarY()));
    }

    @Test
    void menuOpensAboveAToolbarAtTheBottomEdge() {
        open(240, MOVES);
        summary.mouseClicked(toolbarX() + 5, toolbarY() + 5, 0);
        summary.mouseDragged(toolbarX() + 5, 1000, 0, 0, 0);
        clickCentre(widget(2));
        // A menu that does not fit below opens above: five rows of 12 plus 3 padding on each side
        // make 66, with a gap of 2, so its top is 224 - 66 - 2 = 156 and option 3, Normal, is hit
        // at y 197.
        clickOption(3, 1, 224 - 66 - 2);
        assertEquals("Type: Normal", widget(2).getMessage().getString());
    }

    @Test
    void clicksOffTheToolbarReachTheScreenUnlessTheyCloseAMenuOrHitTheOpener() {
        open(240, MOVES);
        MoveSwapScreen pane = (MoveSwapScreen) summary.getSideScreen();
        clickCentre(widget(2));
        // Rows are 18 high, so this hits the fourth slot; with the menu open the click only closes
        // it and selects nothing.
        click(pane.getListX() + 30, pane.getListY() + 3 * 18 + 5);
        assertNull(pane.getSelected());
        assertFalse(drawn().contains("All"));
        click(pane.getListX() + 30, pane.getListY() + 3 * 18 + 5);
        assertSame(pane.children().get(3), pane.getSelected());
        // A second click on the opener closes its menu instead of reopening it.
        clickCentre(widget(2));
        clickCentre(widget(2));
        assertFalse(drawn().contains("All"));
    }

    /** A summary 427 wide showing the move swap pane (side screen 1) for the moves. */
    private void open(int height, List<MoveTemplate> moves) {
        summary = new Summary(moves);
        Minecraft.getInstance().setScreen(summary);
        summary.init(Minecraft.getInstance(), 427, height);
        summary.displaySideScreen(1, MOVES.get(0).create());
    }

    /** 1: search box, 2: type button, 3: category button, after the pane. */
    private AbstractWidget widget(int index) {
        return (AbstractWidget) summary.children().get(index);
    }

    private List<String> rows() {
        return ((MoveSwapScreen) summary.getSideScreen()).children().stream().map(slot -> slot.getMove() == null ? "-" : slot.getMove().getName()).toList();
    }

    private int toolbarX() {
        // The search box sits 20 right of and 4 below the toolbar's corner, so its position gives
        // the toolbar's.
        return widget(1).getX() - 20;
    }

    private int toolbarY() {
        return widget(1).getY() - 4;
    }

    private void click(double x, double y) {
        summary.mouseClicked(x, y, 0);
        summary.mouseReleased(x, y, 0);
    }

    private void clickCentre(AbstractWidget widget) {
        click(widget.getX() + widget.getWidth() / 2.0, widget.getY() + widget.getHeight() / 2.0);
    }

    /** Options fill rows of 12 across the 118-wide toolbar inside 3 of padding. */
    private void clickOption(int index, int columns, int top) {
        // Example: index 3, one column, top 156 gives x toolbarX + 5 and y 156 + 5 + 36 = 197;
        // with two columns each column is 112 / 2 = 56 wide.
        click(toolbarX() + 5 + index % columns * (112 / columns), top + 5 + index / columns * 12);
    }

    private void key(int key) {
        summary.keyPressed(key, 0, 0);
    }

    private void keys(int... keys) {
        Arrays.stream(keys).forEach(this::key);
    }

    private void type(String text) {
        text.chars().forEach(c -> summary.charTyped((char) c, 0));
    }

    /** The texts the summary draws, in order. */
    private List<String> drawn() {
        List<String> texts = new ArrayList<>();
        // Renders once into an off-screen 427 by 240 image, recording each string before drawing
        // it as usual, with the mouse at 0, 0.
        summary.render(new GuiGraphics(new BufferedImage(427, 240, BufferedImage.TYPE_INT_ARGB), 1) {
            @Override
            public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
                texts.add(text);
                return super.drawString(font, text, x, y, color, dropShadow);
            }
        }, 0, 0, 0.0F);
        return texts;
    }

    private List<String> menu(int options) {
        List<String> texts = drawn();
        return texts.subList(texts.indexOf("All"), texts.indexOf("All") + options);
    }
}
