// Stand-in for Minecraft's GuiGraphics: paints fills, sprites and text into a BufferedImage through the pose and the scissor stack.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;

/**
 * Draws with Java 2D into an image instead of the game's GPU buffers, so each call first resets
 * the graphics to the GUI scale, the innermost scissor and the current pose before painting.
 */
public class GuiGraphics {
    private static final Map<ResourceLocation, Optional<BufferedImage>> SPRITES = new ConcurrentHashMap<>();
    private final int guiScale;
    private final Graphics2D graphics;
    private final PoseStack pose = new PoseStack();
    private final Deque<Rectangle> scissors = new ArrayDeque<>();

    /** Paints into the image; one GUI unit is guiScale pixels. */
    public GuiGraphics(BufferedImage image, int guiScale) {
        this.guiScale = guiScale;
        this.graphics = image.createGraphics();
    }

    public PoseStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        Graphics2D g = prepare();
        g.setColor(new Color(color, true));
        g.fill(new Rectangle2D.Float(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1)));
    }

    /** Stretches assets/<ns>/textures/gui/sprites/<path>.png over the rectangle; a missing sprite shows magenta. */
    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
        // The game reads the sprite from its GUI atlas and follows the sprite's scaling metadata,
        // so tiled or nine-sliced sprites look different here.
        Optional<BufferedImage> texture = SPRITES.computeIfAbsent(sprite, GuiGraphics::loadSprite);
        if (texture.isPresent()) {
            prepare().drawImage(texture.get(), x, y, width, height, null);
        } else {
            fill(x, y, x + width, y + height, 0xFFF800F8);
        }
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        // As in the game, a colour without alpha bits is opaque, and the shadow is a quarter as bright.
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        if (dropShadow) font.draw(prepare(), text, x + 1, y + 1, (color & 0xFF000000) | (color & 0xFCFCFC) >> 2);
        return (int) font.draw(prepare(), text, x, y, color);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    /** Limits drawing to the rectangle, within any rectangle already enabled. */
    public void enableScissor(int x1, int y1, int x2, int y2) {
        Rectangle area = new Rectangle(x1, y1, Math.max(0, x2 - x1), Math.max(0, y2 - y1));
        scissors.push(scissors.isEmpty() ? area : area.intersection(scissors.peek()));
    }

    public void disableScissor() {
        scissors.pop();
    }

    public boolean containsPointInScissor(int x, int y) {
        return scissors.isEmpty() || scissors.peek().contains(x, y);
    }

    private Graphics2D prepare() {
        graphics.setTransform(AffineTransform.getScaleInstance(guiScale, guiScale));
        graphics.setClip(scissors.peek());
        Matrix4f m = pose.last().pose();
        graphics.transform(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
        return graphics;
    }

    private static Optional<BufferedImage> loadSprite(ResourceLocation sprite) {
        String path = "assets/" + sprite.getNamespace() + "/textures/gui/sprites/" + sprite.getPath() + ".png";
        try (InputStream in = GuiGraphics.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? Optional.empty() : Optional.of(ImageIO.read(in));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
