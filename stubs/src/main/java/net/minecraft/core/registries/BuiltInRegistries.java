// Stand-in for Minecraft's BuiltInRegistries: the static registries that mods register into.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.foliageplacers.FoliagePlacerType;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecoratorType;
import net.minecraft.world.level.levelgen.feature.trunkplacers.TrunkPlacerType;

public final class BuiltInRegistries {
    /** The registry of registries: DeferredRegister finds a built-in registry here by its key. */
    public static final Registry<Registry<?>> REGISTRY = new MappedRegistry<>(ResourceKey.createRegistryKey(net.minecraft.resources.ResourceLocation.withDefaultNamespace("root")));
    /**
     * Block, item and entity type registries are plain here, so an unknown id gives null, while
     * the game's defaulted registries give air, air and the pig.
     */
    public static final Registry<Block> BLOCK = create(Registries.BLOCK);
    public static final Registry<Item> ITEM = create(Registries.ITEM);
    public static final Registry<EntityType<?>> ENTITY_TYPE = create(Registries.ENTITY_TYPE);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = create(Registries.CREATIVE_MODE_TAB);
    public static final Registry<Feature<?>> FEATURE = create(Registries.FEATURE);
    public static final Registry<TrunkPlacerType<?>> TRUNK_PLACER_TYPE = create(Registries.TRUNK_PLACER_TYPE);
    public static final Registry<FoliagePlacerType<?>> FOLIAGE_PLACER_TYPE = create(Registries.FOLIAGE_PLACER_TYPE);
    public static final Registry<TreeDecoratorType<?>> TREE_DECORATOR_TYPE = create(Registries.TREE_DECORATOR_TYPE);

    private BuiltInRegistries() {
    }

    private static <T> Registry<T> create(ResourceKey<? extends Registry<T>> key) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        Registry.register(REGISTRY, key.location(), registry);
        return registry;
    }
}
