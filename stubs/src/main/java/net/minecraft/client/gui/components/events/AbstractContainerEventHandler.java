// Stand-in for Minecraft's AbstractContainerEventHandler: keeps the focused child and the drag state.
package net.minecraft.client.gui.components.events;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerEventHandler implements ContainerEventHandler {
    private @Nullable GuiEventListener focused;
    private boolean dragging;

    @Override
    public final boolean isDragging() {
        return dragging;
    }

    @Override
    public final void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    @Override
    public @Nullable GuiEventListener getFocused() {
        return focused;
    }

    @Override
    public void setFocused(@Nullable GuiEventListener focused) {
        if (this.focused != null) this.focused.setFocused(false);
        if (focused != null) focused.setFocused(true);
        this.focused = focused;
    }

    /** Unfocusing a container unfocuses its focused child. */
    @Override
    public void setFocused(boolean focused) {
        if (!focused) setFocused(null);
    }
}
