// Stand-in for Minecraft's BlockBehaviour: the behaviour a block shares with its states, and its Properties.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    protected FluidState getFluidState(BlockState state) {
        return Fluids.EMPTY.defaultFluidState();
    }

    public static class Properties {
        boolean isAir;
        boolean replaceable;
        boolean hasCollision = true;
        boolean forceSolidOff;
        ToIntFunction<BlockState> lightEmission = state -> 0;

        public static Properties of() {
            return new Properties();
        }

        public static Properties ofFullCopy(BlockBehaviour block) {
            Properties copy = new Properties();
            copy.isAir = block.properties.isAir;
            copy.replaceable = block.properties.replaceable;
            copy.hasCollision = block.properties.hasCollision;
            copy.forceSolidOff = block.properties.forceSolidOff;
            copy.lightEmission = block.properties.lightEmission;
            return copy;
        }

        public Properties lightLevel(ToIntFunction<BlockState> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }

        public Properties air() {
            this.isAir = true;
            return this;
        }

        public Properties replaceable() {
            this.replaceable = true;
            return this;
        }

        /**
         * Only clears collision in this stub; the game's noCollission also turns off occlusion.
         */
        public Properties noCollission() {
            this.hasCollision = false;
            return this;
        }

        /** Not solid although it collides (the game decides this from a thin shape, e.g. carpet). */
        public Properties forceSolidOff() {
            this.forceSolidOff = true;
            return this;
        }
    }
}
