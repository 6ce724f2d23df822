// Stand-in for Cobblemon's Summary screen: a Pokémon's summary panel with one side screen at a time (0 party, 1 move swap, 2 evolutions).
package com.cobblemon.mod.common.client.gui.summary;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.client.gui.summary.widgets.common.SummaryScrollList;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MoveSwapScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;

public class Summary extends Screen {
    public static final int PARTY = 0;
    public static final int MOVE_SWAP = 1;
    public static final int EVOLVE = 2;
    private final List<MoveTemplate> learnableMoves;
    private @Nullable GuiEventListener sideScreen;
    private int sideScreenIndex;

    /** The learnable moves fill the move swap pane; a null among them is an empty slot. */
    public Summary(List<MoveTemplate> learnableMoves) {
        super(Component.translatable("cobblemon.ui.summary"));
        this.learnableMoves = new ArrayList<>(learnableMoves);
    }

    @Override
    protected void init() {
        displaySideScreen(PARTY, null);
    }

    /** Replaces the side screen: the move swap pane offering moves to replace the move, else an empty titled list (party and evolutions are not in the stand-in). */
    public void displaySideScreen(int screen, @Nullable Move move) {
        if (sideScreen != null) removeWidget(sideScreen);
        sideScreenIndex = screen;
        int x = left() + 217;
        int y = top() + 45;
        sideScreen = addRenderableWidget(screen == MOVE_SWAP ? new MoveSwapScreen(x, y, learnableMoves)
                : new SummaryScrollList<MoveSwapScreen.MoveSlot>(x, y, Component.translatable(screen == PARTY ? "cobblemon.ui.party" : "cobblemon.ui.evolve"), 18) {});
    }

    public @Nullable GuiEventListener getSideScreen() {
        return sideScreen;
    }

    public int getSideScreenIndex() {
        return sideScreenIndex;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(left(), top(), left() + 331, top() + 161, 0xFF1E2A3A);
        graphics.fill(left() + 212, top() + 4, left() + 327, top() + 157, 0xFF2C3E55);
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

    /** The 331x161 panel is centred. */
    private int left() {
        return (width - 331) / 2;
    }

    private int top() {
        return (height - 161) / 2;
    }
}
