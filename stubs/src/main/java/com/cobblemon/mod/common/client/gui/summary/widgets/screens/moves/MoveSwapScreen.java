// Stand-in for Cobblemon's MoveSwapScreen: the side list of moves that can replace a known move, one slot per move (an empty slot has none).
package com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves;

import com.cobblemon.mod.common.api.moves.Move;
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
    public static final int SLOT_HEIGHT = 18;

    private final @Nullable Move replacedMove;

    public MoveSwapScreen(int x, int y, @Nullable Move replacedMove, List<MoveTemplate> moves) {
        super(x, y, Component.translatable("cobblemon.ui.moves.switch"), SLOT_HEIGHT);
        this.replacedMove = replacedMove;
        moves.forEach(move -> addEntry(new MoveSlot(this, move)));
    }

    public @Nullable Move getReplacedMove() {
        return replacedMove;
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

        /** Clicking a move picks it as the replacement; an empty slot takes no click. */
        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            if (move == null || button != 0) return false;
            pane.setSelected(this);
            return true;
        }

        /** A bar in the move's type colour with its name and category; an empty slot is a dim bar. */
        @Override
        public void render(GuiGraphics graphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovering, float partialTick) {
            int bottom = top + height - 2;
            if (move == null) {
                graphics.fill(left + 2, top, left + width - 2, bottom, 0xFF3A3A3A);
                return;
            }
            int color = 0xFF000000 | move.getElementalType().getPrimaryColor();
            graphics.fill(left + 2, top, left + width - 2, bottom, hovering || pane.getSelected() == this ? 0xFF5A6A80 : 0xFF46505E);
            graphics.fill(left + 2, top, left + 6, bottom, color);
            var font = Minecraft.getInstance().font;
            graphics.drawString(font, move.getDisplayName(), left + 9, top + 4, 0xFFFFFFFF, true);
            // The category in small print at the right end.
            graphics.pose().pushPose();
            graphics.pose().translate(left + width - 4 - font.width(move.getDamageCategory().getDisplayName()) * 0.6F, top + 10, 0.0F);
            graphics.pose().scale(0.6F, 0.6F, 1.0F);
            graphics.drawString(font, move.getDamageCategory().getDisplayName(), 0, 0, 0xFFB0B0B0, false);
            graphics.pose().popPose();
        }
    }
}
