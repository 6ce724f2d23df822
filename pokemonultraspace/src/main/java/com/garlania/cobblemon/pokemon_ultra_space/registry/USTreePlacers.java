/*
 * Creates three deferred registers, for trunk placer, foliage placer and tree decorator types, and
 * adds five custom tree-shaping types to them. Each type wraps the codec of its class, so tree
 * configurations in data can name it by id and decode its settings. register(IEventBus) attaches
 * all three registers to the mod event bus. It has to run during mod construction, before the
 * registries freeze; otherwise these holders never bind.
 */
package com.garlania.cobblemon.pokemon_ultra_space.registry;

import com.garlania.cobblemon.pokemon_ultra_space.world.feature.tree.UltraBladeFoliagePlacer;
import com.garlania.cobblemon.pokemon_ultra_space.world.feature.tree.UltraCrownFoliagePlacer;
import com.garlania.cobblemon.pokemon_ultra_space.world.feature.tree.UltraGiantTrunkPlacer;
import com.garlania.cobblemon.pokemon_ultra_space.world.feature.tree.UltraJungleTrunkPlacer;
import com.garlania.cobblemon.pokemon_ultra_space.world.feature.tree.UltraRootDecorator;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.foliageplacers.FoliagePlacerType;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecoratorType;
import net.minecraft.world.level.levelgen.feature.trunkplacers.TrunkPlacerType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class USTreePlacers {

    public static final DeferredRegister<TrunkPlacerType<?>> TRUNK_PLACER_TYPES = DeferredRegister.create(
            Registries.TRUNK_PLACER_TYPE,
            "pokemon_ultra_space"
    );
    public static final DeferredRegister<FoliagePlacerType<?>> FOLIAGE_PLACER_TYPES = DeferredRegister.create(
            Registries.FOLIAGE_PLACER_TYPE,
            "pokemon_ultra_space"
    );
    public static final DeferredRegister<TreeDecoratorType<?>> TREE_DECORATOR_TYPES = DeferredRegister.create(
            Registries.TREE_DECORATOR_TYPE,
            "pokemon_ultra_space"
    );

    /**
     * A placer type holds only a codec; the id given here is the value a tree configuration's type
     * field must use to pick this placer.
     */
    public static final DeferredHolder<TrunkPlacerType<?>, TrunkPlacerType<UltraGiantTrunkPlacer>> ULTRA_GIANT_TRUNK_PLACER =
            TRUNK_PLACER_TYPES.register("ultra_giant_trunk_placer", () -> new TrunkPlacerType<>(UltraGiantTrunkPlacer.CODEC));
    public static final DeferredHolder<TrunkPlacerType<?>, TrunkPlacerType<UltraJungleTrunkPlacer>> ULTRA_JUNGLE_TRUNK_PLACER =
            TRUNK_PLACER_TYPES.register("ultra_jungle_trunk_placer", () -> new TrunkPlacerType<>(UltraJungleTrunkPlacer.CODEC));
    public static final DeferredHolder<FoliagePlacerType<?>, FoliagePlacerType<UltraCrownFoliagePlacer>> ULTRA_CROWN_FOLIAGE_PLACER =
            FOLIAGE_PLACER_TYPES.register("ultra_crown_foliage_placer", () -> new FoliagePlacerType<>(UltraCrownFoliagePlacer.CODEC));
    public static final DeferredHolder<FoliagePlacerType<?>, FoliagePlacerType<UltraBladeFoliagePlacer>> ULTRA_BLADE_FOLIAGE_PLACER =
            FOLIAGE_PLACER_TYPES.register("ultra_blade_foliage_placer", () -> new FoliagePlacerType<>(UltraBladeFoliagePlacer.CODEC));
    public static final DeferredHolder<TreeDecoratorType<?>, TreeDecoratorType<UltraRootDecorator>> ULTRA_ROOT_DECORATOR =
            TREE_DECORATOR_TYPES.register("ultra_root_decorator", () -> new TreeDecoratorType<>(UltraRootDecorator.CODEC));

    private USTreePlacers() {
    }

    /**
     * Attaches the registers one after another. Call it once, because NeoForge throws if the same
     * DeferredRegister is attached to a bus a second time.
     */
    public static void register(IEventBus modEventBus) {
        TRUNK_PLACER_TYPES.register(modEventBus);
        FOLIAGE_PLACER_TYPES.register(modEventBus);
        TREE_DECORATOR_TYPES.register(modEventBus);
    }
}
