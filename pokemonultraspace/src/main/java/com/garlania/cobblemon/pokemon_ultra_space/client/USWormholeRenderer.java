/*
 * Draws a wormhole entity as animated, untextured coloured geometry. It has a twisting funnel of
 * bands that reaches back along local Z, a web of rings and spiral spokes over that funnel,
 * pulsing halo rings around the mouth, and a cone of triangles closing the far end. render centres
 * the pose on the entity's mid-height, turns it by the entity's yaw, and passes one shared matrix
 * to every pass. Every shape follows funnelRadius and funnelDepth, and all motion is driven by
 * tickCount plus the partial tick.
 */
package com.garlania.cobblemon.pokemon_ultra_space.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.garlania.cobblemon.pokemon_ultra_space.world.portal.USWormholeEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class USWormholeRenderer extends EntityRenderer<USWormholeEntity> {
    /**
     * Angular subdivisions for every ring, band and core, so each step spans 360/48 = 7.5 degrees.
     */
    private static final int SEGMENTS = 48;
    /**
     * Bands along the funnel, with progress = layer/18 running from 0 at the mouth toward 1 at the
     * far end.
     */
    private static final int FUNNEL_LAYERS = 18;
    /**
     * Depth gained from mouth to far end; with the quadratic in funnelDepth, progress 0.5 sits at
     * -0.08 + 0.25 * 8 = 1.92.
     */
    private static final float FUNNEL_LENGTH = 8.0F;

    public USWormholeRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0.0F;
    }

    @Override
    public void render(USWormholeEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        // Fractional time keeps motion smooth between ticks, and every rate below is per tick of
        // this value.
        float time = entity.tickCount + partialTick;
        poseStack.pushPose();
        poseStack.translate(0.0F, entity.getBbHeight() * 0.5F, 0.0F);
        // Rotates about Y by the negated yaw, so the whole structure turns with the entity.
        poseStack.mulPose(Axis.YP.rotationDegrees(-entity.getYRot()));

        Matrix4f matrix = poseStack.last().pose();
        // The lightning type takes four-vertex quads of position and colour, which matches the
        // groups that addDoubleSidedQuad emits; funnel, web and halo share it.
        VertexConsumer translucent = buffers.getBuffer(RenderType.lightning());
        renderFunnel(matrix, translucent, time);
        renderWeb(matrix, translucent, time);
        renderHalo(matrix, translucent, time);

        // The core emits three vertices per segment, so it needs this triangle-based type instead
        // of the quad buffer.
        VertexConsumer core = buffers.getBuffer(RenderType.dragonRays());
        renderCore(matrix, core, time);

        // Popped before super.render, so the base renderer draws its name tag in the untransformed
        // pose.
        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, buffers, packedLight);
    }

    private static void renderFunnel(Matrix4f matrix, VertexConsumer consumer, float time) {
        // Scales every band radius by 1 ± 0.045, giving a slow breathing with a period of about
        // 2π/0.075 ≈ 84 ticks.
        float pulse = 1.0F + Mth.sin(time * 0.075F) * 0.045F;
        for (int layer = 0; layer < FUNNEL_LAYERS; layer++) {
            float progress = layer / (float) FUNNEL_LAYERS;
            float nextProgress = (layer + 1) / (float) FUNNEL_LAYERS;
            float radius = funnelRadius(progress) * pulse;
            float nextRadius = funnelRadius(nextProgress) * pulse;
            float depth = funnelDepth(progress);
            float nextDepth = funnelDepth(nextProgress);
            // Deeper bands spin faster, from 0.010 rad per tick at the mouth to nearly 0.028 at
            // the far end. Each layer also gets a fixed 0.11 rad offset, which twists the bands.
            float rotation = time * (0.010F + progress * 0.018F) + layer * 0.11F;
            float nextRotation = time * (0.010F + nextProgress * 0.018F) + (layer + 1) * 0.11F;

            for (int segment = 0; segment < SEGMENTS; segment++) {
                float angle0 = Mth.TWO_PI * segment / SEGMENTS + rotation;
                float angle1 = Mth.TWO_PI * (segment + 1) / SEGMENTS + rotation;
                float nextAngle0 = Mth.TWO_PI * segment / SEGMENTS + nextRotation;
                float nextAngle1 = Mth.TWO_PI * (segment + 1) / SEGMENTS + nextRotation;
                // The colour phase mixes time, depth and angle, so hues cycle both around the
                // tunnel and along it.
                Vector3f color = USWormholeEntity.colorAt(time * 0.0045F + progress * 0.22F + segment / (float) SEGMENTS);
                // Opacity rises from 0.12 at the mouth to about 0.27 on the last band (progress
                // 17/18).
                float alpha = 0.12F + progress * 0.16F;
                // Each quad joins this ring to the next one and uses the next layer's rotation for
                // its far edge, so neighbouring bands share edges without gaps.
                addDoubleSidedQuad(matrix, consumer,
                        point(radius, angle0, depth), point(radius, angle1, depth),
                        point(nextRadius, nextAngle1, nextDepth), point(nextRadius, nextAngle0, nextDepth),
                        color, alpha);
            }
        }
    }

    private static void renderWeb(Matrix4f matrix, VertexConsumer consumer, float time) {
        // The inclusive bound adds a 19th ring at progress 1, a rim that no funnel band starts
        // from.
        for (int layer = 0; layer <= FUNNEL_LAYERS; layer++) {
            float progress = layer / (float) FUNNEL_LAYERS;
            float radius = funnelRadius(progress);
            // Pulled 0.012 off the funnel surface, so the rings do not share depth with the bands
            // beneath them.
            float depth = funnelDepth(progress) - 0.012F;
            float rotation = time * (0.010F + progress * 0.018F) + layer * 0.11F;
            Vector3f color = USWormholeEntity.colorAt(time * 0.0060F + progress * 0.35F);
            addRing(matrix, consumer, radius, 0.018F + progress * 0.012F, depth, rotation, color, 0.72F);
        }

        // Twelve spokes, each a strip that spirals 1.1 rad around the axis from the mouth to the
        // far end.
        for (int spoke = 0; spoke < 12; spoke++) {
            float baseAngle = Mth.TWO_PI * spoke / 12.0F + time * 0.008F;
            for (int layer = 0; layer < FUNNEL_LAYERS; layer++) {
                float progress = layer / (float) FUNNEL_LAYERS;
                float nextProgress = (layer + 1) / (float) FUNNEL_LAYERS;
                float angle = baseAngle + progress * 1.1F;
                float nextAngle = baseAngle + nextProgress * 1.1F;
                // The half-width is an angle, so a spoke's actual width is this value times the
                // radius. At the mouth it is about 0.055; near the end it is about 0.011.
                float halfWidth = 0.012F + progress * 0.009F;
                Vector3f color = USWormholeEntity.colorAt(time * 0.005F + spoke / 12.0F + progress * 0.2F);
                // The 0.020 offset differs from the rings' 0.012, so spokes and rings never sit at
                // the same depth.
                addDoubleSidedQuad(matrix, consumer,
                        point(funnelRadius(progress), angle - halfWidth, funnelDepth(progress) - 0.020F),
                        point(funnelRadius(progress), angle + halfWidth, funnelDepth(progress) - 0.020F),
                        point(funnelRadius(nextProgress), nextAngle + halfWidth, funnelDepth(nextProgress) - 0.020F),
                        point(funnelRadius(nextProgress), nextAngle - halfWidth, funnelDepth(nextProgress) - 0.020F),
                        color, 0.88F);
            }
        }
    }

    private static void renderHalo(Matrix4f matrix, VertexConsumer consumer, float time) {
        for (int halo = 0; halo < 4; halo++) {
            float wave = Mth.sin(time * 0.055F + halo * 1.7F) * 0.12F;
            // Radii of 4.75 to 5.41, plus a ±0.12 wave, surround the funnel mouth, whose unpulsed
            // radius is 0.52 + 4.08 = 4.60.
            float radius = 4.75F + halo * 0.22F + wave;
            float width = 0.080F + halo * 0.035F;
            Vector3f color = USWormholeEntity.colorAt(time * 0.004F + halo * 0.16F);
            // Each outer halo sits a little deeper and fades from 0.30 to 0.165 alpha. The
            // negative rotation spins the halos against the funnel's direction.
            addRing(matrix, consumer, radius, width, -0.12F - halo * 0.035F, -time * 0.006F, color, 0.30F - halo * 0.045F);
        }
    }

    private static void renderCore(Matrix4f matrix, VertexConsumer consumer, float time) {
        Vector3f centerColor = new Vector3f(0.88F, 1.0F, 0.94F);
        float tunnelEnd = funnelDepth(1.0F);
        for (int segment = 0; segment < SEGMENTS; segment++) {
            float angle0 = Mth.TWO_PI * segment / SEGMENTS - time * 0.025F;
            float angle1 = Mth.TWO_PI * (segment + 1) / SEGMENTS - time * 0.025F;
            Vector3f edgeColor = USWormholeEntity.colorAt(time * 0.009F + segment / (float) SEGMENTS);
            // One triangle per segment: a shared tip 1.30 short of the far end, then two rim
            // points at radius 0.62 just beyond it. This forms a cone whose rim turns at 0.025 rad
            // per tick.
            consumer.addVertex(matrix, 0.0F, 0.0F, tunnelEnd - 1.30F).setColor(centerColor.x, centerColor.y, centerColor.z, 0.94F);
            Vector3f first = point(0.62F, angle0, tunnelEnd + 0.030F);
            consumer.addVertex(matrix, first.x, first.y, first.z).setColor(edgeColor.x, edgeColor.y, edgeColor.z, 0.72F);
            Vector3f second = point(0.62F, angle1, tunnelEnd + 0.030F);
            consumer.addVertex(matrix, second.x, second.y, second.z).setColor(edgeColor.x, edgeColor.y, edgeColor.z, 0.72F);
        }
    }

    private static void addRing(Matrix4f matrix, VertexConsumer consumer, float radius, float width, float depth, float rotation, Vector3f color, float alpha) {
        // Clamped to 0.01, so a width larger than the radius cannot push the inner edge through
        // the centre.
        float inner = Math.max(0.01F, radius - width);
        float outer = radius + width;
        for (int segment = 0; segment < SEGMENTS; segment++) {
            float angle0 = Mth.TWO_PI * segment / SEGMENTS + rotation;
            float angle1 = Mth.TWO_PI * (segment + 1) / SEGMENTS + rotation;
            addDoubleSidedQuad(matrix, consumer,
                    point(inner, angle0, depth), point(outer, angle0, depth),
                    point(outer, angle1, depth), point(inner, angle1, depth),
                    color, alpha);
        }
    }

    // Emits the quad in both windings so it is visible from either side.
    private static void addDoubleSidedQuad(Matrix4f matrix, VertexConsumer consumer, Vector3f first, Vector3f second, Vector3f third, Vector3f fourth, Vector3f color, float alpha) {
        addVertex(matrix, consumer, first, color, alpha);
        addVertex(matrix, consumer, second, color, alpha);
        addVertex(matrix, consumer, third, color, alpha);
        addVertex(matrix, consumer, fourth, color, alpha);
        addVertex(matrix, consumer, fourth, color, alpha);
        addVertex(matrix, consumer, third, color, alpha);
        addVertex(matrix, consumer, second, color, alpha);
        addVertex(matrix, consumer, first, color, alpha);
    }

    private static void addVertex(Matrix4f matrix, VertexConsumer consumer, Vector3f point, Vector3f color, float alpha) {
        consumer.addVertex(matrix, point.x, point.y, point.z).setColor(color.x, color.y, color.z, alpha);
    }

    /**
     * Converts polar values to local X/Y, with depth on Z, and angle 0 lies on +X.
     */
    private static Vector3f point(float radius, float angle, float depth) {
        return new Vector3f(Mth.cos(angle) * radius, Mth.sin(angle) * radius, depth);
    }

    /**
     * Shrinks from 4.60 at progress 0 to 0.52 at progress 1. The 0.72 exponent makes the narrowing
     * steepest near the end; for example, 0.5 gives 0.52 + 4.08 * 0.607 ≈ 3.00.
     */
    private static float funnelRadius(float progress) {
        return 0.52F + 4.08F * (float) Math.pow(1.0F - progress, 0.72F);
    }

    /**
     * The quadratic stretches later bands: progress 0 gives -0.08, and progress 1 gives 7.92.
     */
    private static float funnelDepth(float progress) {
        return -0.08F + progress * progress * FUNNEL_LENGTH;
    }

    @Override
    public ResourceLocation getTextureLocation(USWormholeEntity entity) {
        // Required by the renderer contract only, since both buffers used here draw position and
        // colour without sampling a texture.
        return TextureAtlas.LOCATION_BLOCKS;
    }
}
