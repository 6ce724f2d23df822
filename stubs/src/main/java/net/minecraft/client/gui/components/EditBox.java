// Stand-in for Minecraft's EditBox: a one-line text field with a cursor, length limit and hint, calling its responder on each change.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * Has no text selection, clipboard, filter or editable flag, unlike the game's EditBox, so typing
 * only inserts at the cursor and every visible, focused box accepts input.
 */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private int displayPos;
    private int cursorPos;
    private @Nullable Component hint;
    private @Nullable Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public String getValue() {
        return value;
    }

    /** Inserts at the cursor the allowed characters that fit the length limit. */
    public void insertText(String text) {
        String allowed = text.chars().filter(c -> c >= ' ' && c != 127 && c != '\u00a7')
                .collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append).toString();
        String inserted = allowed.substring(0, Math.min(allowed.length(), maxLength - value.length()));
        value = value.substring(0, cursorPos) + inserted + value.substring(cursorPos);
        moveCursorTo(cursorPos + inserted.length());
        if (responder != null) responder.accept(value);
    }

    /** Deletes characters from the cursor by count (negative: before it). */
    public void deleteChars(int count) {
        int other = Mth.clamp(cursorPos + count, 0, value.length());
        value = value.substring(0, Math.min(cursorPos, other)) + value.substring(Math.max(cursorPos, other));
        moveCursorTo(Math.min(cursorPos, other));
        if (responder != null) responder.accept(value);
    }

    /** Moves the cursor, scrolling the shown text so the cursor stays in it. */
    public void moveCursorTo(int position) {
        cursorPos = Mth.clamp(position, 0, value.length());
        displayPos = Math.min(displayPos, cursorPos);
        while (font.width(value.substring(displayPos, cursorPos)) > innerWidth()) displayPos++;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!visible || !isFocused()) return false;
        // Only these six keys work; the game's box also handles Ctrl shortcuts such as select all,
        // copy, cut and paste, Shift selection and word jumps.
        switch (keyCode) {
            case GLFW.GLFW_KEY_BACKSPACE -> deleteChars(-1);
            case GLFW.GLFW_KEY_DELETE -> deleteChars(1);
            case GLFW.GLFW_KEY_LEFT -> moveCursorTo(cursorPos - 1);
            case GLFW.GLFW_KEY_RIGHT -> moveCursorTo(cursorPos + 1);
            case GLFW.GLFW_KEY_HOME -> moveCursorTo(0);
            case GLFW.GLFW_KEY_END -> moveCursorTo(value.length());
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!visible || !isFocused()) return false;
        insertText(String.valueOf(codePoint));
        return true;
    }

    /** A click puts the cursor before the character under the pointer. */
    @Override
    public void onClick(double mouseX, double mouseY) {
        String shown = font.plainSubstrByWidth(value.substring(displayPos), innerWidth());
        moveCursorTo(displayPos + font.plainSubstrByWidth(shown, Mth.floor(mouseX) - textX()).length());
    }

    @Override
    public void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (bordered) {
            graphics.fill(getX() - 1, getY() - 1, getRight() + 1, getBottom() + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
            graphics.fill(getX(), getY(), getRight(), getBottom(), 0xFF000000);
        }
        int x = textX();
        int y = bordered ? getY() + (height - 8) / 2 : getY();
        String shown = font.plainSubstrByWidth(value.substring(displayPos), innerWidth());
        if (value.isEmpty() && hint != null && !isFocused()) {
            graphics.drawString(font, hint, x, y, 0xFF808080, true);
        } else {
            graphics.drawString(font, shown, x, y, 0xFFE0E0E0, true);
        }
        // The cursor here is always a steady bar, where the game blinks it and shows an underscore
        // at the end of the text.
        if (isFocused()) {
            int cursorX = x + font.width(shown.substring(0, Math.min(cursorPos - displayPos, shown.length())));
            graphics.fill(cursorX, y - 1, cursorX + 1, y + font.lineHeight, 0xFFD0D0D0);
        }
    }

    private int innerWidth() {
        return bordered ? width - 8 : width;
    }

    private int textX() {
        return bordered ? getX() + 4 : getX();
    }
}
