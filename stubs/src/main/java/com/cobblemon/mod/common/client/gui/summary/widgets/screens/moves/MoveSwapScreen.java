// Stand-in for Cobblemon's MoveSwapScreen: the side list of moves that can replace a known move, one slot per move (an empty slot has none).
package com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.client.gui.summary.widgets.common.SummaryScrollList;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;

public class MoveSwapScreen extends SummaryScrollList<MoveSwapScreen.MoveSlot> {
    public MoveSwapScreen(int x, int y, List<MoveTemplate> moves) {
        super(x, y, Component.translatable("cobblemon.ui.moves.switch"), 18);
        moves.forEach(move -> addEntry(new MoveSlot(this, move)));
    }

    public static class MoveSlot extends AbstractSelectionList.Entry<MoveSlot> {
        private final MoveSwapScreen pane;
        private final @Nullable MoveTemplate move;

        public MoveSlot(MoveSwapScreen pane, @Nullable MoveTemplate move) {
            this.pane = pane;
            this.move = move;
        }

        public @Nullable MoveTemplate getMove() {
            return move;
        }

        public ElementalType getElementalType() {
            return move.getElementalType();
        }

        /** A left click picks the move as the replacement; an empty slot takes no click. */
        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            if (move == null || button != 0) return false;
            pane.setSelected(this);
            return true;
        }

        /** A bar with the move's type colour and name; an empty slot is a dim bar. */
        @Override
        public void render(GuiGraphics graphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovering, float partialTick) {
            boolean lit = hovering || pane.getSelected() == this;
            graphics.fill(left + 2, top, left + width - 2, top + height - 2, move == null ? 0xFF3A3A3A : lit ? 0xFF5A6A80 : 0xFF46505E);
            if (move == null) return;
            graphics.fill(left + 2, top, left + 6, top + height - 2, 0xFF000000 | move.getElementalType().getPrimaryColor());
            graphics.drawString(Minecraft.getInstance().font, move.getDisplayName(), left + 9, top + 4, 0xFFFFFFFF, true);
        }
    }
}
