/*
 * Adds a method to Cobblemon's move swap list, through the FilteredMoveList interface, that swaps
 * the listed move slots for a given list; remap is off, so member names match as written.
 */
package com.garlania.cobblemon.cobblemon_move_filter.mixin;

import com.cobblemon.mod.common.client.gui.summary.widgets.common.SummaryScrollList;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MoveSwapScreen;
import com.garlania.cobblemon.cobblemon_move_filter.client.FilteredMoveList;

import java.util.List;

import net.minecraft.network.chat.MutableComponent;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(value = MoveSwapScreen.class, remap = false)
abstract class MoveSwapScreenMixin extends SummaryScrollList<MoveSwapScreen.MoveSlot> implements FilteredMoveList {

    private MoveSwapScreenMixin(int x, int y, MutableComponent label, int slotHeight) {
        super(x, y, label, slotHeight);
    }

    @Override
    public void moveFilter$show(List<MoveSwapScreen.MoveSlot> entries) {
        // Focus is cleared before the entries are replaced so no removed slot stays focused, and
        // the scroll returns to zero so a shorter list is not left scrolled past its end.
        setFocused(null);
        replaceEntries(entries);
        setScrollAmount(0.0D);
    }
}
