/*
 * Each server tick before a player updates, brings that player's gravity and jump-strength
 * attributes in line with the configured values for their Ultra Space biome. Both modifiers are
 * removed outside that dimension, when the biome has no key, or when the config disables a value
 * or yields a non-finite one. Gravity is updated first, because the jump strength is solved for
 * the gravity the attribute then reports. jumpStrengthForHeight bisects over simulatedJumpHeight
 * to turn a target jump height into a launch velocity. Both modifiers are transient ADD_VALUE
 * modifiers with fixed IDs, sized as target minus base value.
 */
package com.garlania.cobblemon.pokemon_ultra_space.world.gravity;

import com.garlania.cobblemon.pokemon_ultra_space.Config;
import com.garlania.cobblemon.pokemon_ultra_space.world.USDimensions;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public final class UltraGravityHandler {

    public static final ResourceLocation MODIFIER_ID = ResourceLocation.fromNamespaceAndPath(
            "pokemon_ultra_space",
            "biome_gravity"
    );
    public static final ResourceLocation JUMP_MODIFIER_ID = ResourceLocation.fromNamespaceAndPath(
            "pokemon_ultra_space",
            "biome_jump_height"
    );

    private UltraGravityHandler() {
    }

    public static void onPlayerTick(PlayerTickEvent.Pre event) {
        // Client-side player ticks are ignored; only the server changes the attributes.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        AttributeInstance gravity = player.getAttribute(Attributes.GRAVITY);
        AttributeInstance jumpStrength = player.getAttribute(Attributes.JUMP_STRENGTH);
        if (!player.level().dimension().equals(USDimensions.ULTRA_SPACE)) {
            removeModifiers(gravity, jumpStrength);
            return;
        }

        Optional<ResourceKey<Biome>> biome = player.level().getBiome(player.blockPosition()).unwrapKey();
        if (biome.isEmpty()) {
            removeModifiers(gravity, jumpStrength);
            return;
        }

        // A non-finite configured gravity counts as no override, and any existing modifier is
        // removed.
        double targetGravity = Config.gravityFor(biome.get());
        if (gravity != null && Config.biomeGravityEnabled() && Double.isFinite(targetGravity)) {
            updateModifier(gravity, MODIFIER_ID, targetGravity);
        } else if (gravity != null) {
            gravity.removeModifier(MODIFIER_ID);
        }

        double targetHeight = Config.jumpHeightFor(biome.get());
        if (jumpStrength != null && Config.biomeJumpHeightEnabled() && Double.isFinite(targetHeight)) {
            // Reads the value after this tick's gravity update, so jump strength matches the new
            // gravity; 0.08 is used when the player has no gravity attribute.
            double activeGravity = gravity == null ? 0.08D : Math.max(0.0D, gravity.getValue());
            updateModifier(jumpStrength, JUMP_MODIFIER_ID, jumpStrengthForHeight(targetHeight, activeGravity));
        } else if (jumpStrength != null) {
            jumpStrength.removeModifier(JUMP_MODIFIER_ID);
        }
    }

    public static double jumpStrengthForHeight(double targetHeight, double gravity) {
        // Returns 0 for non-positive or non-finite heights; a non-finite gravity falls back to
        // 0.08 below.
        if (!Double.isFinite(targetHeight) || targetHeight <= 0.0D) {
            return 0.0D;
        }
        double effectiveGravity = Double.isFinite(gravity) ? Math.max(0.0D, gravity) : 0.08D;
        double low = 0.0D;
        double high = 32.0D;
        // Bisection on [0, 32] with 64 halvings narrows past double precision. Returning high
        // gives the smallest tested velocity that reaches the target, or 32 when even that falls
        // short.
        for (int iteration = 0; iteration < 64; iteration++) {
            double middle = (low + high) * 0.5D;
            if (simulatedJumpHeight(middle, effectiveGravity) < targetHeight) {
                low = middle;
            } else {
                high = middle;
            }
        }
        return high;
    }

    public static double simulatedJumpHeight(double initialVelocity, double gravity) {
        double height = 0.0D;
        double velocity = Math.max(0.0D, initialVelocity);
        // Each tick adds the velocity to the height, then subtracts gravity and applies 0.98 drag;
        // the loop ends once velocity stops being positive. For example, 0.42 with gravity 0.08
        // reaches about 1.252 after six ticks. With zero gravity the height tends toward 50 times
        // the velocity, and 4096 ticks caps the loop.
        for (int tick = 0; tick < 4096 && velocity > 1.0E-8D; tick++) {
            height += velocity;
            velocity = (velocity - gravity) * 0.98D;
        }
        return height;
    }

    private static void updateModifier(
            AttributeInstance attribute,
            ResourceLocation id,
            double targetValue
    ) {
        double amount = targetValue - attribute.getBaseValue();
        AttributeModifier current = attribute.getModifier(id);
        // The modifier is replaced only when the amount moves by more than 1e-6, so steady
        // conditions leave the attribute untouched each tick.
        if (current == null || Math.abs(current.amount() - amount) > 1.0E-6D) {
            attribute.addOrUpdateTransientModifier(new AttributeModifier(
                    id,
                    amount,
                    AttributeModifier.Operation.ADD_VALUE
            ));
        }
    }

    private static void removeModifiers(AttributeInstance gravity, AttributeInstance jumpStrength) {
        if (gravity != null) {
            gravity.removeModifier(MODIFIER_ID);
        }
        if (jumpStrength != null) {
            jumpStrength.removeModifier(JUMP_MODIFIER_ID);
        }
    }
}
