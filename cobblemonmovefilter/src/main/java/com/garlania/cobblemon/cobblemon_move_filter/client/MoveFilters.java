/*
 * A draggable toolbar sits over the move swap pane, with a search box and two dropdown filters, by
 * elemental type and by damage category, that narrow the pane's list. The constructor snapshots
 * the pane's slots and builds each filter's options from them. The host screen must forward
 * clicks, drags, releases, keys and scroll checks here and call renderLayer. Every search edit and
 * every menu choice runs apply, which rebuilds the visible list and hands it to the pane through
 * FilteredMoveList. The outer position, openMenu and highlighted fields are shared with the inner
 * FilterButton instances, and a finished drag is saved as an offset through
 * CobblemonMoveFilterMod.
 */
package com.garlania.cobblemon.cobblemon_move_filter.client;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MoveSwapScreen;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MoveSwapScreen.MoveSlot;
import com.garlania.cobblemon.cobblemon_move_filter.CobblemonMoveFilterMod;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public final class MoveFilters {
    private static final int CONTROL_HEIGHT = 16;
    private static final int OPTION_HEIGHT = 12;
    private static final int MENU_PADDING = 3;
    private static final int MENU_GAP = 2;
    /**
     * place clamps the toolbar with this width, hover tests use it, and the open menu panel and
     * its option widths are divided from it.
     */
    private static final int WIDTH = 118;
    private static final int HANDLE_WIDTH = 15;

    private static final ResourceLocation BUTTON = sprite("button");
    private static final ResourceLocation BUTTON_HIGHLIGHTED = sprite("button_highlighted");
    private static final ResourceLocation BUTTON_DISABLED = sprite("button_disabled");
    private static final ResourceLocation TEXT_FIELD = sprite("text_field");
    private static final ResourceLocation TEXT_FIELD_HIGHLIGHTED = sprite("text_field_highlighted");

    private final MoveSwapScreen pane;
    private final Font font;
    /**
     * This copy of the pane's slots is the full list; apply always filters from it, not from what
     * the pane currently shows.
     */
    private final List<MoveSlot> entries;
    private final int screenWidth;
    private final int screenHeight;
    /**
     * The saved offset is relative to this default position, which is derived from the pane's list
     * origin.
     */
    private final int defaultX;
    private final int defaultY;

    private int x;
    private int y;
    private boolean dragging;
    /**
     * The grab point's offset from the toolbar corner keeps the corner from snapping to the cursor
     * while dragging.
     */
    private double grabX;
    private double grabY;
    /**
     * This is the position when the drag began; a release at the same spot saves nothing.
     */
    private int dragStartX;
    private int dragStartY;

    private final Button handle;
    private final EditBox search;
    private final FilterButton<ElementalType> types;
    private final FilterButton<DamageCategory> categories;
    /**
     * At most one menu is open, because this single field holds it; null means every menu is
     * closed.
     */
    private FilterButton<?> openMenu;
    /**
     * Index into openMenu's options, moved by the arrow keys; onPress resets it to the current
     * selection.
     */
    private int highlighted;
    /**
     * Set by apply only when a filter is active and nothing matched, which makes renderLayer draw
     * the empty label.
     */
    private boolean noMatches;

    public MoveFilters(MoveSwapScreen pane, Font font, int screenWidth, int screenHeight) {
        this.pane = pane;
        this.font = font;
        this.entries = List.copyOf(pane.children());
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.defaultX = pane.getListX() - 4;
        this.defaultY = pane.getListY() - 39;

        // The press action does nothing: the handle is left out of widgets(), and mouseClicked
        // hit-tests it directly to start a drag.
        handle = new Button(0, 0, HANDLE_WIDTH, CONTROL_HEIGHT, label("drag"), b -> {}, s -> s.get()) {
            @Override
            public void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
                graphics.blitSprite(dragging || isHovered() ? BUTTON_HIGHLIGHTED : BUTTON, getX(), getY(), getWidth(), getHeight());
                int cx = getX() + 7;
                int cy = getY() + 7;
                // The dark copy is drawn one pixel lower first, so the light icon on top appears
                // to have a shadow.
                drawMoveIcon(graphics, cx, cy + 1, 0xFF303030);
                drawMoveIcon(graphics, cx, cy, 0xFFEEEEEE);
            }
        };
        handle.setTooltip(Tooltip.create(label("drag")));

        search = new EditBox(font, 0, 0, 44, 9, label("search")) {
            @Override
            public void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
                // The frame extends 3 px past each side and 4 px above the small text box, giving
                // a CONTROL_HEIGHT-tall field, and the scissor clips the text to its inner edge.
                int left = getX() - 3;
                int top = getY() - 4;
                int right = getRight() + 3;
                int bottom = top + CONTROL_HEIGHT;
                graphics.blitSprite(isFocused() ? TEXT_FIELD_HIGHLIGHTED : TEXT_FIELD, left, top, right - left, CONTROL_HEIGHT);
                graphics.enableScissor(left + 2, top + 1, right - 2, bottom - 1);
                super.renderWidget(graphics, mouseX, mouseY, partialTick);
                graphics.disableScissor();
            }

            @Override
            protected boolean clicked(double mouseX, double mouseY) {
                // Clicks are accepted anywhere on the drawn frame, not just on the narrower text
                // box.
                return active && visible && mouseX >= getX() - 3 && mouseX < getRight() + 3 && mouseY >= getY() - 4 && mouseY < getY() - 4 + CONTROL_HEIGHT;
            }

            @Override
            public void onClick(double mouseX, double mouseY) {
                // Clamping a click in the left padding to the text start puts the cursor at the
                // beginning instead of at a position computed left of the text.
                super.onClick(Math.max(mouseX, getX()), mouseY);
            }
        };
        // The border is turned off because renderWidget draws its own frame sprite.
        search.setBordered(false);
        search.setHint(label("search"));
        search.setMaxLength(80);

        // Only slots with a move contribute, each type appears once, sorted by name, and alpha is
        // forced opaque so the swatch shows; for example, primary colour 0x3399FF becomes
        // 0xFF3399FF.
        types = new FilterButton<>(22, "type", entries.stream()
                .filter(entry -> entry.getMove() != null)
                .map(MoveSlot::getElementalType)
                .distinct()
                .sorted(Comparator.comparing(ElementalType::getName))
                .map(type -> new Option<>(type, type.getDisplayName(), 0xFF000000 | type.getPrimaryColor()))
                .toList());
        // Colour 0 tells renderLayer to draw no swatch for category options.
        categories = new FilterButton<>(25, "category", entries.stream()
                .map(MoveSlot::getMove)
                .filter(move -> move != null)
                .map(MoveTemplate::getDamageCategory)
                .distinct()
                .sorted(Comparator.comparing(DamageCategory::getName))
                .map(category -> new Option<>(category, category.getDisplayName(), 0))
                .toList());
        search.setResponder(value -> apply());
        // The saved offset is applied on top of the default, and place clamps the result to the
        // screen.
        place(defaultX + CobblemonMoveFilterMod.toolbarOffsetX(), defaultY + CobblemonMoveFilterMod.toolbarOffsetY());
    }

    /**
     * The handle is left out, so widget clicks and the render loop treat it separately.
     */
    public List<AbstractWidget> widgets() {
        return List.of(search, types, categories);
    }

    private void place(int left, int top) {
        // With a screen 400 wide, x stays within 0..282; on a screen narrower than WIDTH the upper
        // bound becomes 0, pinning the toolbar to the left edge.
        x = Math.clamp(left, 0, Math.max(0, screenWidth - WIDTH));
        y = Math.clamp(top, 0, Math.max(0, screenHeight - CONTROL_HEIGHT));
        handle.setPosition(x, y);
        search.setPosition(x + 20, y + 4);
        types.setPosition(x + 69, y);
        categories.setPosition(x + 93, y);
    }

    private boolean overToolbar(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + WIDTH && mouseY >= y && mouseY < y + CONTROL_HEIGHT;
    }

    /**
     * Returns true for any click over the toolbar, even one no widget took, so the pane beneath
     * never receives it; clicks outside return false unless they only closed a menu.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button, Screen screen) {
        if (openMenu != null) {
            if (button == 0) {
                for (int i = 0; i < openMenu.options.size(); i++) {
                    // A left click on an option picks it; any other click closes the menu below.
                    if (overOption(i, mouseX, mouseY)) {
                        openMenu.select(i);
                        return true;
                    }
                }
            }
            FilterButton<?> previous = openMenu;
            openMenu = null;
            // A click outside the toolbar, or on the button that opened the menu, only closes it;
            // a click elsewhere on the toolbar falls through, so the other filter opens in one
            // click.
            if (!overToolbar(mouseX, mouseY) || previous.isMouseOver(mouseX, mouseY)) return true;
        }
        if (!overToolbar(mouseX, mouseY)) return false;
        if (button == 0) {
            if (handle.isMouseOver(mouseX, mouseY)) {
                dragging = true;
                grabX = mouseX - x;
                grabY = mouseY - y;
                dragStartX = x;
                dragStartY = y;
                // Clearing focus drops the search box caret, and the dragging flag makes the
                // screen keep forwarding drag and release events.
                screen.setFocused(null);
                screen.setDragging(true);
                return true;
            }
            for (AbstractWidget widget : widgets()) {
                if (widget.mouseClicked(mouseX, mouseY, button)) {
                    screen.setFocused(widget);
                    screen.setDragging(true);
                    return true;
                }
            }
        }
        return true;
    }

    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        if (!dragging || button != 0) return false;
        // The new corner is the cursor minus the grab offset, rounded, then clamped by place.
        place((int) Math.round(mouseX - grabX), (int) Math.round(mouseY - grabY));
        return true;
    }

    public boolean mouseReleased(int button) {
        if (!dragging || button != 0) return false;
        dragging = false;
        if (x != dragStartX || y != dragStartY) {
            // For example, with a default of (100, 50) and a drop at (130, 40), the saved offset
            // is (30, -10).
            CobblemonMoveFilterMod.saveToolbarOffset(x - defaultX, y - defaultY);
        }
        return true;
    }

    private void apply() {
        // An empty query matches every name, because contains("") is always true.
        String query = search.getValue().strip().toLowerCase(Locale.ROOT);
        List<MoveSlot> visible = new ArrayList<>();
        boolean found = false;
        for (MoveSlot entry : entries) {
            MoveTemplate move = entry.getMove();
            // Slots without a move are always kept but never count as a match.
            if (move == null) {
                visible.add(entry);
                continue;
            }
            // The selected value is compared by reference with each slot's type and category.
            if (types.selected != null && types.selected != entry.getElementalType()) continue;
            if (categories.selected != null && categories.selected != move.getDamageCategory()) continue;
            if (!move.getDisplayName().getString().toLowerCase(Locale.ROOT).contains(query)) continue;
            visible.add(entry);
            found = true;
        }
        // The empty label appears only when some filter is active; an unfiltered list with no
        // moves shows nothing.
        noMatches = !found && (!query.isEmpty() || types.selected != null || categories.selected != null);
        ((FilteredMoveList) pane).moveFilter$show(visible);
    }

    public boolean blocksScroll(double mouseX, double mouseY) {
        // Scrolling is blocked during a drag, while a menu is open, or when the cursor is over the
        // toolbar, so the list does not move under these controls.
        return dragging || openMenu != null || overToolbar(mouseX, mouseY);
    }

    public boolean handleKey(int key, int scanCode, int modifiers, Screen screen) {
        if (openMenu != null) {
            // Up and down step by the column count, so the highlight moves one grid row.
            switch (key) {
                case GLFW.GLFW_KEY_UP -> moveHighlight(-openMenu.columns());
                case GLFW.GLFW_KEY_DOWN -> moveHighlight(openMenu.columns());
                case GLFW.GLFW_KEY_LEFT -> moveHighlight(-1);
                case GLFW.GLFW_KEY_RIGHT -> moveHighlight(1);
                case GLFW.GLFW_KEY_SPACE, GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> openMenu.select(highlighted);
                case GLFW.GLFW_KEY_ESCAPE -> openMenu = null;
                // Tab closes the menu and returns false, so the screen can still move focus.
                case GLFW.GLFW_KEY_TAB -> {
                    openMenu = null;
                    return false;
                }
            }
            // Every other key is consumed while a menu is open.
            return true;
        }
        if (!search.isFocused() || key == GLFW.GLFW_KEY_TAB) return false;
        // Escape and Enter only unfocus the search box, so the screen stays open.
        if (key == GLFW.GLFW_KEY_ESCAPE || key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) {
            screen.setFocused(null);
        } else {
            search.keyPressed(key, scanCode, modifiers);
        }
        return true;
    }

    private void moveHighlight(int offset) {
        // With 5 options in 2 columns, pressing down from index 4 would give 6, which is clamped
        // back to 4.
        highlighted = Math.clamp(highlighted + offset, 0, openMenu.options.size() - 1);
    }

    public void renderLayer(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.pose().pushPose();
        // The Z translation lifts this layer above the pane's own drawing.
        graphics.pose().translate(0.0F, 0.0F, 1010.0F);
        if (noMatches) {
            drawLabel(graphics, label("empty"), pane.getListX() + 4, pane.getListY() + 51, 100, 0xFFEEEEEE, 0.75F);
        }
        if (openMenu != null) {
            int top = openMenu.menuTop();
            graphics.blitSprite(TEXT_FIELD, x, top, WIDTH, openMenu.menuHeight());
            for (int i = 0; i < openMenu.options.size(); i++) {
                Option<?> option = openMenu.options.get(i);
                int left = optionX(i);
                int row = optionY(i);
                boolean picked = option.value() == openMenu.selected;
                // The keyboard highlight shows only when the last input came from the keyboard, so
                // it does not compete with the mouse hover.
                boolean hovered = overOption(i, mouseX, mouseY) || i == highlighted && Minecraft.getInstance().getLastInputType().isKeyboard();
                if (picked || hovered) {
                    graphics.blitSprite(hovered ? BUTTON_HIGHLIGHTED : BUTTON, left, row, openMenu.optionWidth(), OPTION_HEIGHT);
                }
                // Type options carry an opaque colour and get an 8 px swatch; category and "all"
                // options carry 0 and get none.
                int swatchSpace = option.color() == 0 ? 0 : 8;
                if (swatchSpace != 0) {
                    graphics.fill(left + 3, row + 4, left + 7, row + 8, option.color());
                }
                drawLabel(graphics, option.label(), left + 2 + swatchSpace, row + 3, openMenu.optionWidth() - 4 - swatchSpace, 0xFFFFFFFF, 0.75F);
            }
        }
        handle.render(graphics, mouseX, mouseY, partialTick);
        for (AbstractWidget widget : widgets()) {
            widget.render(graphics, mouseX, mouseY, partialTick);
        }
        graphics.pose().popPose();
    }

    private int optionX(int index) {
        // Options fill the grid row by row; with 4 columns, index 5 lands in column 1 of row 1.
        return x + MENU_PADDING + index % openMenu.columns() * openMenu.optionWidth();
    }

    private int optionY(int index) {
        return openMenu.menuTop() + MENU_PADDING + index / openMenu.columns() * OPTION_HEIGHT;
    }

    private boolean overOption(int index, double mouseX, double mouseY) {
        int left = optionX(index);
        int top = optionY(index);
        return mouseX >= left && mouseX < left + openMenu.optionWidth() && mouseY >= top && mouseY < top + OPTION_HEIGHT;
    }

    private void drawLabel(GuiGraphics graphics, Component text, int x, int y, int width, int color, float scale) {
        int textWidth = font.width(text);
        // The text shrinks only when it would overflow at the requested scale; for width 100 at
        // 0.75 the limit is about 133 px, so a 160 px text gets a fit of 0.625.
        float fit = textWidth > width / scale ? width / (float) textWidth : scale;
        graphics.pose().pushPose();
        // This offset centres the scaled text within the width.
        graphics.pose().translate(x + (width - textWidth * fit) / 2.0F, y, 0.0F);
        graphics.pose().scale(fit, fit, 1.0F);
        graphics.drawString(font, text, 0, 0, color, false);
        graphics.pose().popPose();
    }

    private static void drawMoveIcon(GuiGraphics graphics, int x, int y, int color) {
        // Draws a 9-pixel cross centred on (x, y), with a short bar near each end of its arms.
        graphics.fill(x, y - 4, x + 1, y + 5, color);
        graphics.fill(x - 4, y, x + 5, y + 1, color);
        graphics.fill(x - 1, y - 3, x + 2, y - 2, color);
        graphics.fill(x - 1, y + 3, x + 2, y + 4, color);
        graphics.fill(x - 3, y - 1, x - 2, y + 2, color);
        graphics.fill(x + 3, y - 1, x + 4, y + 2, color);
    }

    private static ResourceLocation sprite(String name) {
        return ResourceLocation.fromNamespaceAndPath("cobblemon_move_filter", name);
    }

    private static Component label(String key) {
        return Component.translatable("cobblemon_move_filter." + key);
    }

    /**
     * A null value marks the "all" option, and a colour of 0 means no swatch.
     */
    private record Option<T>(@Nullable T value, Component label, int color) {}

    /**
     * The button is a non-static inner class because its menu layout and press action read and set
     * the toolbar's y, openMenu and highlighted.
     */
    private final class FilterButton<T> extends Button {
        private final String key;
        private final List<Option<T>> options;
        private @Nullable T selected;

        private FilterButton(int width, String key, List<Option<T>> choices) {
            super(0, 0, width, CONTROL_HEIGHT, label(key), b -> {}, DEFAULT_NARRATION);
            this.key = key;
            options = new ArrayList<>();
            // Index 0 is always the null "all" option, so choosing it clears the filter, and every
            // possible selection has a matching option.
            options.add(new Option<>(null, label("all"), 0));
            options.addAll(choices);
            // A filter with no choices, such as a list with no moves, is disabled.
            active = !choices.isEmpty();
            updateLabel(options.getFirst());
        }

        /**
         * Finds how many rows fit in the larger space above or below the toolbar (1 to 10), then
         * the columns needed at that row count, capped at 4. With y 100 on a 240-high screen, the
         * space below is 122, giving 9 rows; 19 options then need 3 columns.
         */
        private int columns() {
            int above = MoveFilters.this.y - 2;
            int below = screenHeight - MoveFilters.this.y - CONTROL_HEIGHT - 2;
            int rows = Math.clamp((Math.max(above, below) - MENU_PADDING * 2) / OPTION_HEIGHT, 1, 10);
            return Math.min(4, Math.ceilDiv(options.size(), rows));
        }

        private int optionWidth() {
            // Continuing the example above, (118 - 6) / 3 gives 37 px per option.
            return (WIDTH - MENU_PADDING * 2) / columns();
        }

        private int menuHeight() {
            // In the example, 19 options in 3 columns make 7 rows, so the menu is 7 × 12 + 6 = 90
            // px tall.
            return Math.ceilDiv(options.size(), columns()) * OPTION_HEIGHT + MENU_PADDING * 2;
        }

        private int menuTop() {
            int below = MoveFilters.this.y + CONTROL_HEIGHT + MENU_GAP;
            // The menu opens below when it fits, as at y 100, where 118 + 90 ≤ 240; otherwise it
            // opens above, clamped at 0.
            if (below + menuHeight() <= screenHeight) return below;
            return Math.max(0, MoveFilters.this.y - menuHeight() - MENU_GAP);
        }

        private void select(int index) {
            Option<T> option = options.get(index);
            selected = option.value();
            updateLabel(option);
            // The menu is closed before apply reruns, so the list refreshes with the new
            // selection.
            openMenu = null;
            apply();
        }

        private void updateLabel(Option<T> option) {
            Component text = Component.translatable("cobblemon_move_filter.selection", label(key), option.label());
            setMessage(text);
            setTooltip(Tooltip.create(text));
        }

        @Override
        public void onPress() {
            // The highlight starts on the current selection; the loop always stops, because
            // selected is always the value of one of the options.
            openMenu = this;
            highlighted = 0;
            while (options.get(highlighted).value() != selected) highlighted++;
        }

        @Override
        public void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // The button stays highlighted while its own menu is open.
            boolean focused = isHoveredOrFocused() || openMenu == this;
            graphics.blitSprite(!active ? BUTTON_DISABLED : focused ? BUTTON_HIGHLIGHTED : BUTTON, getX(), getY(), getWidth(), getHeight());
            int color = active ? 0xFFFFFFFF : 0xFFA6A6A6;
            drawLabel(graphics, label(key + ".short"), getX() + 2, getY() + 4, getWidth() - 4, color, 0.9F);
            if (selected != null) {
                // A bar along the bottom edge marks a button whose filter is set.
                graphics.fill(getX() + 5, getBottom() - 3, getRight() - 5, getBottom() - 2, 0xFF9ED76D);
            }
        }
    }
}
