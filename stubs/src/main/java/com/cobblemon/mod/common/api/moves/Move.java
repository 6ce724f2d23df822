// Stand-in for Cobblemon's Move: a move a Pokémon knows, made from its template.
package com.cobblemon.mod.common.api.moves;

public record Move(MoveTemplate template) {
}
