// Stand-in for Cobblemon's Summary screen: a Pokémon's summary panel with one side screen at a time (0 party, 1 move swap for a move, 2 evolutions).
package com.cobblemon.mod.common.client.gui.summary;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MoveSwapScreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;

public class Summary extends Screen {
    public static final int BASE_WIDTH = 331;
    public static final int BASE_HEIGHT = 161;
    public static final int PARTY = 0;
    public static final int MOVE_SWAP = 1;
    public static final int EVOLVE = 2;

    private final List<MoveTemplate> learnableMoves;
    private @Nullable GuiEventListener sideScreen;
    private int sideScreenIndex;

    /** The learnable moves fill the move swap pane; a null among them is an empty slot. */
    public Summary(List<MoveTemplate> learnableMoves) {
        super(Component.translatable("cobblemon.ui.summary"));
        this.learnableMoves = Collections.unmodifiableList(new ArrayList<>(learnableMoves));
    }

    @Override
    protected void init() {
        displaySideScreen(PARTY, null);
    }

    /** Replaces the side screen: the move swap pane for the move, else a titled panel. */
    public void displaySideScreen(int screen, @Nullable Move move) {
        if (sideScreen != null) removeWidget(sideScreen);
        sideScreenIndex = screen;
        int x = left() + 217;
        int y = top() + 45;
        AbstractWidget side = screen == MOVE_SWAP ? new MoveSwapScreen(x, y, move, learnableMoves)
                : new SidePanel(x, y, Component.translatable(screen == PARTY ? "cobblemon.ui.party" : "cobblemon.ui.evolve"));
        sideScreen = addRenderableWidget(side);
    }

    public @Nullable GuiEventListener getSideScreen() {
        return sideScreen;
    }

    public int getSideScreenIndex() {
        return sideScreenIndex;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(left(), top(), left() + BASE_WIDTH, top() + BASE_HEIGHT, 0xFF1E2A3A);
        graphics.fill(left() + 212, top() + 4, left() + BASE_WIDTH - 4, top() + BASE_HEIGHT - 4, 0xFF2C3E55);
        graphics.drawString(font, title, left() + 8, top() + 8, 0xFFFFFFFF, true);
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    private int left() {
        return (width - BASE_WIDTH) / 2;
    }

    private int top() {
        return (height - BASE_HEIGHT) / 2;
    }

    /** A side screen with only a title. */
    private static final class SidePanel extends AbstractWidget {
        private SidePanel(int x, int y, Component title) {
            super(x, y, 108, 111, title);
        }

        @Override
        protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            graphics.drawString(net.minecraft.client.Minecraft.getInstance().font, getMessage(), getX() + 4, getY() - 11, 0xFFFFFFFF, true);
        }
    }
}
