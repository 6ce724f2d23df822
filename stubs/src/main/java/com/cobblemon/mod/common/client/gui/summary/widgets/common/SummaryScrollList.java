// Stand-in for Cobblemon's SummaryScrollList: a labelled scrolling list pane of the summary's side screen, its list at (listX, listY).
package com.cobblemon.mod.common.client.gui.summary.widgets.common;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.network.chat.MutableComponent;

public abstract class SummaryScrollList<T extends AbstractSelectionList.Entry<T>> extends AbstractSelectionList<T> {
    public static final int WIDTH = 108;
    public static final int HEIGHT = 111;

    private final int listX;
    private final int listY;
    private final MutableComponent label;

    public SummaryScrollList(int x, int y, MutableComponent label, int slotHeight) {
        super(x, y, WIDTH, HEIGHT, slotHeight);
        this.listX = x;
        this.listY = y;
        this.label = label;
    }

    public int getListX() {
        return listX;
    }

    public int getListY() {
        return listY;
    }

    /** The label heads the pane above the list. */
    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.drawString(Minecraft.getInstance().font, label, listX + 4, listY - 11, 0xFFFFFFFF, true);
        super.renderWidget(graphics, mouseX, mouseY, partialTick);
    }
}
