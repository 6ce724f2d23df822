// Stand-in for Minecraft's DimensionTransition: where an entity changing dimension arrives, and what runs after.
package net.minecraft.world.level.portal;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public record DimensionTransition(ServerLevel newLevel, Vec3 pos, Vec3 speed, float yRot, float xRot, PostDimensionTransition postDimensionTransition) {
    /** No client connects to the stand-in, so the travel sound reaches no one. */
    public static final PostDimensionTransition PLAY_PORTAL_SOUND = entity -> { };
    public static final PostDimensionTransition PLACE_PORTAL_TICKET = entity -> entity.placePortalTicket(BlockPos.containing(entity.position()));

    @FunctionalInterface
    public interface PostDimensionTransition {
        void onTransition(Entity entity);

        default PostDimensionTransition then(PostDimensionTransition next) {
            return entity -> {
                onTransition(entity);
                next.onTransition(entity);
            };
        }
    }
}
