// Stand-in for Minecraft's LevelChunk: a loaded 16 by 16 column of block states, its heightmaps and block entities.
package net.minecraft.world.level.chunk;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import org.jetbrains.annotations.Nullable;

/**
 * Holds only block states, heightmaps and block entities in plain arrays and maps; the game's
 * chunk also tracks light and scheduled ticks.
 */
public class LevelChunk {
    private final Level level;
    private final ChunkPos pos;
    /** Per 16-high section: one state filling it, until a block differs and the section gets an array. */
    private final BlockState[] uniform;
    private final BlockState[][] sections;
    private final Map<Heightmap.Types, Heightmap> heightmaps = new EnumMap<>(Heightmap.Types.class);
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
        int count = level.getHeight() >> 4;
        this.uniform = new BlockState[count];
        this.sections = new BlockState[count][];
        Arrays.fill(uniform, Blocks.AIR.defaultBlockState());
    }

    public Level getLevel() {
        return level;
    }

    public ChunkPos getPos() {
        return pos;
    }

    public BlockState getBlockState(BlockPos pos) {
        int section = (pos.getY() - level.getMinBuildHeight()) >> 4;
        if (section < 0 || section >= uniform.length) {
            return Blocks.AIR.defaultBlockState();
        }
        BlockState[] states = sections[section];
        return states == null ? uniform[section] : states[index(pos)];
    }

    /** The state replaced, or null if nothing changed. */
    public @Nullable BlockState setBlockState(BlockPos pos, BlockState state, boolean isMoving) {
        // isMoving is ignored, and neither the old state's onRemove nor the new state's onPlace
        // runs, unlike the game's chunk, which calls both.
        int section = (pos.getY() - level.getMinBuildHeight()) >> 4;
        if (section < 0 || section >= uniform.length) {
            return null;
        }
        BlockState old = getBlockState(pos);
        if (old == state) {
            return null;
        }
        if (sections[section] == null) {
            sections[section] = new BlockState[4096];
            Arrays.fill(sections[section], uniform[section]);
        }
        sections[section][index(pos)] = state;
        heightmaps.values().forEach(heightmap -> heightmap.update(pos.getX() & 15, pos.getY(), pos.getZ() & 15, state));
        BlockPos key = pos.immutable();
        BlockEntity blockEntity = blockEntities.get(key);
        if (blockEntity != null && !state.is(old.getBlock())) {
            blockEntities.remove(key);
            blockEntity = null;
        }
        if (blockEntity == null && state.getBlock() instanceof EntityBlock entityBlock) {
            blockEntity = entityBlock.newBlockEntity(key, state);
            if (blockEntity != null) {
                blockEntities.put(key, blockEntity);
            }
        }
        return old;
    }

    /** The top block's y of the heightmap's kind. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        // A heightmap made here starts unprimed, so a column no block has touched reads as the min
        // build height minus one; the game's chunk primes a missing heightmap first.
        return getOrCreateHeightmapUnprimed(type).getFirstAvailable(x & 15, z & 15) - 1;
    }

    public Heightmap getOrCreateHeightmapUnprimed(Heightmap.Types type) {
        return heightmaps.computeIfAbsent(type, unused -> new Heightmap(this, type));
    }

    public Map<BlockPos, BlockEntity> getBlockEntities() {
        return blockEntities;
    }

    public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    void fillLayers(List<BlockState> layers) {
        for (int section = 0; section < uniform.length; section++) {
            BlockState first = layer(layers, section << 4);
            boolean same = true;
            for (int y = 1; y < 16 && same; y++) {
                same = layer(layers, (section << 4) + y) == first;
            }
            uniform[section] = first;
            if (!same) {
                sections[section] = new BlockState[4096];
                for (int i = 0; i < 4096; i++) {
                    sections[section][i] = layer(layers, (section << 4) + (i >> 8));
                }
            }
        }
        for (Heightmap.Types type : Heightmap.Types.values()) {
            int top = layers.size() - 1;
            while (top >= 0 && !type.isOpaque().test(layers.get(top))) {
                top--;
            }
            Heightmap heightmap = getOrCreateHeightmapUnprimed(type);
            for (int i = 0; top >= 0 && i < 256; i++) {
                heightmap.update(i & 15, level.getMinBuildHeight() + top, i >> 4, layers.get(top));
            }
        }
    }

    private static BlockState layer(List<BlockState> layers, int index) {
        return index < layers.size() ? layers.get(index) : Blocks.AIR.defaultBlockState();
    }

    private static int index(BlockPos pos) {
        return (pos.getY() & 15) << 8 | (pos.getZ() & 15) << 4 | pos.getX() & 15;
    }
}
