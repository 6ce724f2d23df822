/*
 * Attaches a set of MoveFilters controls to the Cobblemon summary screen while its move swap side
 * pane is open, and gives those controls the first chance at drawing and input. Each time a side
 * screen is displayed, any previous controls are unregistered and dropped, and new ones are built
 * only for side screen index 1 holding a MoveSwapScreen. The render hook draws the controls' layer
 * after the screen's own content. Click, drag, release, scroll and key handlers ask the controls
 * first; a true answer ends the event there, otherwise the screen's normal handling runs.
 */
package com.garlania.cobblemon.cobblemon_move_filter.mixin;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MoveSwapScreen;
import com.garlania.cobblemon.cobblemon_move_filter.client.MoveFilters;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Summary.class)
abstract class SummaryMixin extends Screen {

    @Shadow(remap = false)
    public abstract GuiEventListener getSideScreen();

    @Shadow(remap = false)
    public abstract int getSideScreenIndex();

    /**
     * Null whenever no move swap pane is shown, which is why every handler below checks it before
     * delegating.
     */
    @Unique private MoveFilters moveFilter$controls;

    protected SummaryMixin(Component title) {
        super(title);
    }

    @Inject(method = "displaySideScreen", at = @At("RETURN"), remap = false)
    private void moveFilter$updateControls(int screen, Move move, CallbackInfo ci) {
        // The old controls are torn down on every side screen change, so switching panes never
        // leaves stale widgets registered; focus is cleared first so the screen does not keep
        // pointing at a removed widget.
        if (moveFilter$controls != null) {
            for (AbstractWidget widget : moveFilter$controls.widgets()) {
                if (getFocused() == widget) {
                    setFocused(null);
                }
                removeWidget(widget);
            }
            moveFilter$controls = null;
        }

        if (getSideScreenIndex() == 1 && getSideScreen() instanceof MoveSwapScreen pane) {
            // Built from the current font and screen size, so the controls are recreated rather
            // than reused whenever the pane is shown again.
            moveFilter$controls = new MoveFilters(pane, font, width, height);
            // addWidget registers the controls for input only; they are drawn by the render hook
            // instead.
            moveFilter$controls.widgets().forEach(control -> addWidget(control));
        }
    }

    /**
     * Injected at the tail so the controls' layer is painted over everything the summary drew.
     */
    @Inject(method = "render", at = @At("TAIL"))
    private void moveFilter$renderLayer(GuiGraphics graphics, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (moveFilter$controls != null) {
            moveFilter$controls.renderLayer(graphics, mouseX, mouseY, delta);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // A click the controls consume never reaches the inherited handler.
        if (moveFilter$controls != null && moveFilter$controls.mouseClicked(mouseX, mouseY, button, this)) {
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Inject(method = "mouseDragged", at = @At("HEAD"), cancellable = true)
    private void moveFilter$dragToolbar(double mouseX, double mouseY, int button, double deltaX, double deltaY, CallbackInfoReturnable<Boolean> cir) {
        // Setting a return value cancels the rest of mouseDragged, so a drag the controls handle
        // does not also move the summary's content.
        if (moveFilter$controls != null && moveFilter$controls.mouseDragged(mouseX, mouseY, button)) {
            cir.setReturnValue(true);
        }
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // When the filter controls consume the release, end the screen's drag state here.
        if (moveFilter$controls != null && moveFilter$controls.mouseReleased(button)) {
            setDragging(false);
            return true;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Inject(method = "mouseScrolled", at = @At("HEAD"), cancellable = true)
    private void moveFilter$blockMenuScroll(double mouseX, double mouseY, double horizontal, double vertical, CallbackInfoReturnable<Boolean> cir) {
        // When the controls report blocking at the pointer, the scroll is consumed so the pane
        // underneath does not scroll.
        if (moveFilter$controls != null && moveFilter$controls.blocksScroll(mouseX, mouseY)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "keyPressed", at = @At("HEAD"), cancellable = true)
    private void moveFilter$routeKeys(int key, int scanCode, int modifiers, CallbackInfoReturnable<Boolean> cir) {
        // A key the controls consume skips the rest of keyPressed entirely.
        if (moveFilter$controls != null && moveFilter$controls.handleKey(key, scanCode, modifiers, this)) {
            cir.setReturnValue(true);
        }
    }
}
