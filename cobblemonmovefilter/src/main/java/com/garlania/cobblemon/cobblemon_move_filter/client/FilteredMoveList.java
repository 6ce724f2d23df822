/*
 * Hook the move swap pane is cast to, so the filter toolbar can replace which move slots it lists.
 */
package com.garlania.cobblemon.cobblemon_move_filter.client;

import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MoveSwapScreen;

import java.util.List;

public interface FilteredMoveList {
    void moveFilter$show(List<MoveSwapScreen.MoveSlot> entries);
}
