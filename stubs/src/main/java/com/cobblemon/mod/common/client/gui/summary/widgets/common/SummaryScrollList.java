// Stand-in for Cobblemon's SummaryScrollList: a labelled scrolling list pane of the summary's side screen, its list at (listX, listY).
package com.cobblemon.mod.common.client.gui.summary.widgets.common;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.network.chat.MutableComponent;

public abstract class SummaryScrollList<T extends AbstractSelectionList.Entry<T>> extends AbstractSelectionList<T> {
    private final MutableComponent label;

    public SummaryScrollList(int x, int y, MutableComponent label, int slotHeight) {
        super(x, y, 108, 111, slotHeight);
        this.label = label;
    }

    public int getListX() {
        return getX();
    }

    public int getListY() {
        return getY();
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.drawString(Minecraft.getInstance().font, label, getX() + 4, getY() - 11, 0xFFFFFFFF, true);
        super.renderWidget(graphics, mouseX, mouseY, partialTick);
    }
}
