// Stand-in for Minecraft's Font: the default font's glyph advances for measuring, AWT glyphs for painting.
package net.minecraft.client.gui;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

import net.minecraft.network.chat.Component;

public class Font {
    private static final java.awt.Font GLYPHS = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
    public final int lineHeight = 9;

    public int width(String text) {
        return text.chars().map(c -> advance((char) c)).sum();
    }

    public int width(Component text) {
        return width(text.getString());
    }

    /** The longest start of the text that fits in the width. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += advance(text.charAt(i));
            if (width > maxWidth) return text.substring(0, i);
        }
        return text;
    }

    /** Glyph width plus one pixel of spacing, as in the default font, where most glyphs are five wide. */
    private static int advance(char c) {
        if ("!',.:;i|".indexOf(c) >= 0) return 2;
        if ("`l".indexOf(c) >= 0) return 3;
        if (" \"()*I[]t{}".indexOf(c) >= 0) return 4;
        if ("<>fk".indexOf(c) >= 0) return 5;
        return "@~".indexOf(c) >= 0 ? 7 : 6;
    }

    /** Paints each glyph 7 high in its advance, with its top at y; returns the x after the text. */
    float draw(Graphics2D graphics, String text, float x, float y, int color) {
        graphics.setColor(new java.awt.Color(color, true));
        graphics.setFont(GLYPHS);
        int ascent = graphics.getFontMetrics().getAscent();
        for (char c : text.toCharArray()) {
            int glyph = Math.max(1, graphics.getFontMetrics().charWidth(c));
            AffineTransform saved = graphics.getTransform();
            graphics.translate(x, y + 7 - ascent * 7 / 8.0F);
            graphics.scale(Math.min(1.0D, (advance(c) - 1) / (double) glyph), 7 / 8.0D);
            graphics.drawString(String.valueOf(c), 0, ascent);
            graphics.setTransform(saved);
            x += advance(c);
        }
        return x;
    }
}
