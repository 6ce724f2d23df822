// Stand-in for Minecraft's AbstractSelectionList: a scrolling list of equal-height entries that passes clicks to the entry under the pointer.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import org.jetbrains.annotations.Nullable;

/**
 * Rows here start at the list's top and span its whole width, and only the entries are drawn,
 * whereas the game's list centres rows at getRowWidth and paints a scrollbar and a selection
 * outline.
 */
public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry<E>> extends AbstractWidget implements ContainerEventHandler {
    protected final int itemHeight;
    private final List<E> children = new ArrayList<>();
    private double scrollAmount;
    private @Nullable E selected;
    private @Nullable E focused;
    private boolean dragging;

    public AbstractSelectionList(int x, int y, int width, int height, int itemHeight) {
        super(x, y, width, height, Component.empty());
        this.itemHeight = itemHeight;
    }

    @Override
    public final List<E> children() {
        return children;
    }

    protected int addEntry(E entry) {
        children.add(entry);
        return children.size() - 1;
    }

    protected void replaceEntries(Collection<E> entries) {
        children.clear();
        children.addAll(entries);
    }

    public double getScrollAmount() {
        return scrollAmount;
    }

    /** Between the top and the last entry's bottom at the list's bottom. */
    public void setScrollAmount(double scrollAmount) {
        this.scrollAmount = Mth.clamp(scrollAmount, 0.0D, Math.max(0, children.size() * itemHeight - height));
    }

    public @Nullable E getSelected() {
        return selected;
    }

    public void setSelected(@Nullable E selected) {
        this.selected = selected;
    }

    protected @Nullable E getEntryAtPosition(double mouseX, double mouseY) {
        int index = Mth.floor((mouseY - getY() + scrollAmount) / itemHeight);
        return isMouseOver(mouseX, mouseY) && index < children.size() ? children.get(index) : null;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        E entry = getEntryAtPosition(mouseX, mouseY);
        if (entry == null || !entry.mouseClicked(mouseX, mouseY, button)) return false;
        setFocused(entry);
        setDragging(true);
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        setScrollAmount(scrollAmount - scrollY * itemHeight / 2.0D);
        return true;
    }

    @Override
    public boolean isDragging() {
        return dragging;
    }

    @Override
    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    @Override
    public @Nullable E getFocused() {
        return focused;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setFocused(@Nullable GuiEventListener focused) {
        if (this.focused != null) this.focused.setFocused(false);
        if (focused != null) focused.setFocused(true);
        this.focused = (E) focused;
    }

    /** Draws the entries showing through the list's area, shifted by the scroll. */
    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.enableScissor(getX(), getY(), getRight(), getBottom());
        E hovered = getEntryAtPosition(mouseX, mouseY);
        for (int i = 0; i < children.size(); i++) {
            int top = getY() + i * itemHeight - (int) scrollAmount;
            if (top + itemHeight > getY() && top < getBottom()) {
                children.get(i).render(graphics, i, top, getX(), width, itemHeight, mouseX, mouseY, children.get(i) == hovered, partialTick);
            }
        }
        graphics.disableScissor();
    }

    /**
     * Entries here inherit isMouseOver as false, so getChildAt never finds them; the game's entry
     * reports true when the list finds it under the pointer.
     */
    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        public abstract void render(GuiGraphics graphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovering, float partialTick);

        private boolean focused;

        @Override
        public void setFocused(boolean focused) {
            this.focused = focused;
        }
    }
}
