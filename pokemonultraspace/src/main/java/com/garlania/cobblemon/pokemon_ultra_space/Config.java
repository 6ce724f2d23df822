/*
 * Defines the mod's common configuration as one NeoForge ModConfigSpec built in a static
 * initializer, grouped into wormhole, gravity and jumpHeight sections. The static getters read the
 * live values through get() and reshape some of them for callers. They convert seconds to ticks,
 * put the two altitude bounds back in order, and map an Ultra Space biome key to its own gravity
 * or jump-height entry. Biomes without an entry get NaN. Every value field must be defined before
 * SPEC is built at the end of the static block.
 */
package com.garlania.cobblemon.pokemon_ultra_space;

import com.garlania.cobblemon.pokemon_ultra_space.world.USDimensions;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class Config {
    /**
     * Shared by the static block and by the gravity and jumpHeight helpers, so those helpers must
     * only be called between a push and its pop to land in the intended section.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    private static final ModConfigSpec.BooleanValue WORMHOLE_NATURAL_GENERATION_ENABLED;
    /**
     * Stored as plain strings, which are validated as resource locations but compared as text in
     * allowsWormholeNaturalGeneration.
     */
    private static final ModConfigSpec.ConfigValue<List<? extends String>> WORMHOLE_NATURAL_GENERATION_DIMENSIONS;
    private static final ModConfigSpec.IntValue WORMHOLE_GENERATION_INTERVAL_SECONDS;
    private static final ModConfigSpec.IntValue WORMHOLE_NATURAL_DESPAWN_SECONDS;
    private static final ModConfigSpec.BooleanValue WORMHOLE_ANNOUNCE_NATURAL_GENERATION;
    private static final ModConfigSpec.IntValue WORMHOLE_ANNOUNCEMENT_RADIUS;
    private static final ModConfigSpec.IntValue WORMHOLE_MIN_ALTITUDE_ABOVE_SURFACE;
    private static final ModConfigSpec.IntValue WORMHOLE_MAX_ALTITUDE_ABOVE_SURFACE;
    private static final ModConfigSpec.IntValue WORMHOLE_MINIMUM_SPAWN_DISTANCE;
    private static final ModConfigSpec.IntValue WORMHOLE_MINIMUM_WORLD_SPAWN_DISTANCE;
    private static final ModConfigSpec.BooleanValue CREATE_RETURN_WORMHOLE;
    private static final ModConfigSpec.IntValue WORMHOLE_SEARCH_RADIUS;

    private static final ModConfigSpec.BooleanValue BIOME_GRAVITY_ENABLED;
    private static final ModConfigSpec.DoubleValue DEEP_SEA_GRAVITY;
    private static final ModConfigSpec.DoubleValue FOREST_GRAVITY;
    private static final ModConfigSpec.DoubleValue CANYON_GRAVITY;
    private static final ModConfigSpec.DoubleValue JUNGLE_GRAVITY;
    private static final ModConfigSpec.DoubleValue DESERT_GRAVITY;

    private static final ModConfigSpec.BooleanValue BIOME_JUMP_HEIGHT_ENABLED;
    private static final ModConfigSpec.DoubleValue DEEP_SEA_JUMP_HEIGHT;
    private static final ModConfigSpec.DoubleValue FOREST_JUMP_HEIGHT;
    private static final ModConfigSpec.DoubleValue CANYON_JUMP_HEIGHT;
    private static final ModConfigSpec.DoubleValue JUNGLE_JUMP_HEIGHT;
    private static final ModConfigSpec.DoubleValue DESERT_JUMP_HEIGHT;

    /**
     * Built last from BUILDER, so it contains every value defined above it.
     */
    public static final ModConfigSpec SPEC;

    static {
        // Keys defined until the matching pop live under this section, e.g.
        // wormhole.naturalGenerationEnabled.
        BUILDER.push("wormhole");
        WORMHOLE_NATURAL_GENERATION_ENABLED = BUILDER
                .comment("Whether the server scheduler can create natural Ultra Space wormhole entities.")
                .define("naturalGenerationEnabled", true);
        // An empty list is accepted and then no dimension passes the check. The supplier gives the
        // default for a newly added element. isResourceLocation rejects entries that do not parse.
        WORMHOLE_NATURAL_GENERATION_DIMENSIONS = BUILDER
                .comment("Dimension ids in which natural Ultra Space wormholes may generate.")
                .defineListAllowEmpty("naturalGenerationDimensions",
                        List.of("minecraft:overworld", "pokemon_ultra_space:ultra_space"),
                        () -> "minecraft:overworld",
                        Config::isResourceLocation);
        // Kept in seconds in the file and multiplied by 20 in the getter, so the upper bound of
        // 86400 becomes 1,728,000 ticks, well inside int range.
        WORMHOLE_GENERATION_INTERVAL_SECONDS = BUILDER
                .comment("How often the server attempts to create a natural wormhole in each allowed dimension.")
                .defineInRange("generationIntervalSeconds", 300, 1, 86400);
        WORMHOLE_NATURAL_DESPAWN_SECONDS = BUILDER
                .comment("How long a naturally generated wormhole remains before it disappears.")
                .defineInRange("naturalDespawnSeconds", 600, 1, 86400);
        WORMHOLE_ANNOUNCE_NATURAL_GENERATION = BUILDER
                .comment("Whether nearby players receive a message when a natural wormhole appears.")
                .define("announceNaturalGeneration", true);
        WORMHOLE_ANNOUNCEMENT_RADIUS = BUILDER
                .comment("Horizontal radius in blocks for natural wormhole appearance messages.")
                .defineInRange("announcementRadius", 96, 8, 512);
        // The two altitude ranges overlap (min up to 192, max down to 8), so a file can set min
        // above max. The getters below restore the order.
        WORMHOLE_MIN_ALTITUDE_ABOVE_SURFACE = BUILDER
                .comment("Minimum altitude above the local surface for a naturally generated wormhole.")
                .defineInRange("minAltitudeAboveSurface", 24, 8, 192);
        WORMHOLE_MAX_ALTITUDE_ABOVE_SURFACE = BUILDER
                .comment("Maximum altitude above the local surface for a naturally generated wormhole.")
                .defineInRange("maxAltitudeAboveSurface", 72, 8, 256);
        WORMHOLE_MINIMUM_SPAWN_DISTANCE = BUILDER
                .comment("Minimum horizontal separation between automatically created wormholes.", "Wormholes created with /summon intentionally bypass this rule.")
                .defineInRange("minimumSpawnDistance", 512, 0, 4096);
        WORMHOLE_MINIMUM_WORLD_SPAWN_DISTANCE = BUILDER
                .comment("Minimum horizontal distance from world spawn for natural wormholes.")
                .defineInRange("minimumDistanceFromWorldSpawn", 512, 0, 100000);
        CREATE_RETURN_WORMHOLE = BUILDER
                .comment("Whether teleporting creates a persistent return wormhole when none is nearby.")
                .define("createReturnWormhole", true);
        WORMHOLE_SEARCH_RADIUS = BUILDER
                .comment("Radius used to find an existing target wormhole.")
                .defineInRange("searchRadius", 96, 16, 256);
        BUILDER.pop();

        // Both this section and jumpHeight use the key "enabled". They stay distinct because the
        // section names differ.
        BUILDER.push("gravity");
        BIOME_GRAVITY_ENABLED = BUILDER
                .comment("Whether Ultra Space biomes apply their configured gravity to players.")
                .define("enabled", true);
        // Each entry gets the shared gravity comment and the 0.0 to 0.2 range from the helper.
        DEEP_SEA_GRAVITY = gravity("ultraDeepSea", 0.035D);
        FOREST_GRAVITY = gravity("ultraForest", 0.065D);
        CANYON_GRAVITY = gravity("ultraCanyon", 0.045D);
        JUNGLE_GRAVITY = gravity("ultraJungle", 0.075D);
        DESERT_GRAVITY = gravity("ultraDesert", 0.09D);
        BUILDER.pop();

        BUILDER.push("jumpHeight");
        BIOME_JUMP_HEIGHT_ENABLED = BUILDER
                .comment("Whether Ultra Space biomes apply their configured target jump height to players.")
                .define("enabled", true);
        DEEP_SEA_JUMP_HEIGHT = jumpHeight("ultraDeepSea", 2.5D);
        FOREST_JUMP_HEIGHT = jumpHeight("ultraForest", 1.5D);
        CANYON_JUMP_HEIGHT = jumpHeight("ultraCanyon", 2.0D);
        JUNGLE_JUMP_HEIGHT = jumpHeight("ultraJungle", 1.25D);
        DESERT_JUMP_HEIGHT = jumpHeight("ultraDesert", 1.0D);
        BUILDER.pop();

        SPEC = BUILDER.build();
    }

    /**
     * Holds only static state, so it is never instantiated.
     */
    private Config() {
    }

    public static boolean wormholeNaturalGenerationEnabled() {
        return WORMHOLE_NATURAL_GENERATION_ENABLED.get();
    }

    public static boolean allowsWormholeNaturalGeneration(ResourceLocation dimension) {
        // Exact string match against the full namespaced id. For the overworld,
        // dimension.toString() gives "minecraft:overworld", which matches the default entry.
        return WORMHOLE_NATURAL_GENERATION_DIMENSIONS.get().contains(dimension.toString());
    }

    public static int wormholeGenerationIntervalTicks() {
        // Assumes 20 ticks per second. The default 300 seconds gives 6000 ticks.
        return WORMHOLE_GENERATION_INTERVAL_SECONDS.get() * 20;
    }

    public static int wormholeNaturalDespawnTicks() {
        // The default 600 seconds gives 12000 ticks.
        return WORMHOLE_NATURAL_DESPAWN_SECONDS.get() * 20;
    }

    public static boolean announceNaturalWormholeGeneration() {
        return WORMHOLE_ANNOUNCE_NATURAL_GENERATION.get();
    }

    public static int wormholeAnnouncementRadius() {
        return WORMHOLE_ANNOUNCEMENT_RADIUS.get();
    }

    public static int wormholeMinAltitudeAboveSurface() {
        // Taking the smaller of the two bounds means callers always get min <= max. With min=100
        // and max=50 this returns 50.
        return Math.min(WORMHOLE_MIN_ALTITUDE_ABOVE_SURFACE.get(), WORMHOLE_MAX_ALTITUDE_ABOVE_SURFACE.get());
    }

    public static int wormholeMaxAltitudeAboveSurface() {
        // Mirrors the min getter. With min=100 and max=50 this returns 100, so the pair stays (50,
        // 100).
        return Math.max(WORMHOLE_MIN_ALTITUDE_ABOVE_SURFACE.get(), WORMHOLE_MAX_ALTITUDE_ABOVE_SURFACE.get());
    }

    public static int wormholeMinimumSpawnDistance() {
        return WORMHOLE_MINIMUM_SPAWN_DISTANCE.get();
    }

    public static int wormholeMinimumDistanceFromWorldSpawn() {
        return WORMHOLE_MINIMUM_WORLD_SPAWN_DISTANCE.get();
    }

    public static boolean createReturnWormhole() {
        return CREATE_RETURN_WORMHOLE.get();
    }

    public static int wormholeSearchRadius() {
        return WORMHOLE_SEARCH_RADIUS.get();
    }

    public static boolean biomeGravityEnabled() {
        return BIOME_GRAVITY_ENABLED.get();
    }

    // Returns NaN for biomes without a configured gravity
    public static double gravityFor(ResourceKey<Biome> biome) {
        // Checks the five Ultra Space biome keys in turn. Because NaN never equals itself, callers
        // must test the result with Double.isNaN rather than ==.
        if (biome.equals(USDimensions.ULTRA_DEEP_SEA)) {
            return DEEP_SEA_GRAVITY.get();
        }
        if (biome.equals(USDimensions.ULTRA_FOREST)) {
            return FOREST_GRAVITY.get();
        }
        if (biome.equals(USDimensions.ULTRA_CANYON)) {
            return CANYON_GRAVITY.get();
        }
        if (biome.equals(USDimensions.ULTRA_JUNGLE)) {
            return JUNGLE_GRAVITY.get();
        }
        if (biome.equals(USDimensions.ULTRA_DESERT)) {
            return DESERT_GRAVITY.get();
        }
        return Double.NaN;
    }

    public static boolean biomeJumpHeightEnabled() {
        return BIOME_JUMP_HEIGHT_ENABLED.get();
    }

    // Returns NaN for biomes without a configured jump height
    public static double jumpHeightFor(ResourceKey<Biome> biome) {
        // Same key order as gravityFor. A default of 2.5 for the deep sea against 1.0 for the
        // desert means a taller apex where gravity is also lowest.
        if (biome.equals(USDimensions.ULTRA_DEEP_SEA)) {
            return DEEP_SEA_JUMP_HEIGHT.get();
        }
        if (biome.equals(USDimensions.ULTRA_FOREST)) {
            return FOREST_JUMP_HEIGHT.get();
        }
        if (biome.equals(USDimensions.ULTRA_CANYON)) {
            return CANYON_JUMP_HEIGHT.get();
        }
        if (biome.equals(USDimensions.ULTRA_JUNGLE)) {
            return JUNGLE_JUMP_HEIGHT.get();
        }
        if (biome.equals(USDimensions.ULTRA_DESERT)) {
            return DESERT_JUMP_HEIGHT.get();
        }
        return Double.NaN;
    }

    /**
     * All five biomes share this comment text and the 0.0 to 0.2 range. A desert default of 0.09
     * is above the stated vanilla value, and the deep sea's 0.035 is below it.
     */
    private static ModConfigSpec.DoubleValue gravity(String name, double defaultValue) {
        return BUILDER.comment("Target player gravity in this biome. Vanilla gravity is 0.08.")
                .defineInRange(name, defaultValue, 0.0D, 0.2D);
    }

    private static ModConfigSpec.DoubleValue jumpHeight(String name, double defaultValue) {
        // The value is an apex height in blocks, not a jump velocity, so 0.0 to 64.0 bounds the
        // target height.
        return BUILDER.comment("Target standing jump apex in blocks. The server converts this value using the active gravity.")
                .defineInRange(name, defaultValue, 0.0D, 64.0D);
    }

    private static boolean isResourceLocation(Object value) {
        // Uses pattern matching so that non-String list elements fail. tryParse returns null for
        // text that is not a valid resource location, such as uppercase letters, and the entry is
        // then rejected.
        return value instanceof String string && ResourceLocation.tryParse(string) != null;
    }
}
