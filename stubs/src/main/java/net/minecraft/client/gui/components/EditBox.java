// Stand-in for Minecraft's EditBox: a one-line text field with cursor, selection, length limit and hint, calling its responder on each change.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private int displayPos;
    private int cursorPos;
    private int highlightPos;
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
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
            onValueChange();
        }
    }

    public String getValue() {
        return value;
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        moveCursorTo(value.length(), false);
        onValueChange();
    }

    /** Replaces the selection (or inserts at the cursor) with the text, keeping to the length limit and allowed characters. */
    public void insertText(String text) {
        int start = Math.min(cursorPos, highlightPos);
        int end = Math.max(cursorPos, highlightPos);
        StringBuilder allowed = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (isAllowedCharacter(c)) allowed.append(c);
        }
        int room = maxLength - value.length() + (end - start);
        String inserted = allowed.length() > room ? allowed.substring(0, Math.max(0, room)) : allowed.toString();
        value = value.substring(0, start) + inserted + value.substring(end);
        moveCursorTo(start + inserted.length(), false);
        onValueChange();
    }

    /** Deletes the selection, else the characters from the cursor by count (negative: before it). */
    public void deleteChars(int count) {
        if (cursorPos != highlightPos) {
            insertText("");
            return;
        }
        int other = Mth.clamp(cursorPos + count, 0, value.length());
        int start = Math.min(cursorPos, other);
        value = value.substring(0, start) + value.substring(Math.max(cursorPos, other));
        moveCursorTo(start, false);
        onValueChange();
    }

    public void moveCursorTo(int position, boolean extendSelection) {
        cursorPos = Mth.clamp(position, 0, value.length());
        if (!extendSelection) highlightPos = cursorPos;
        // Keeps the cursor inside the shown part of the text.
        displayPos = Math.min(displayPos, cursorPos);
        while (font.width(value.substring(displayPos, cursorPos)) > innerWidth()) displayPos++;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        boolean shift = (modifiers & GLFW.GLFW_MOD_SHIFT) != 0;
        switch (keyCode) {
            case GLFW.GLFW_KEY_A -> {
                if ((modifiers & GLFW.GLFW_MOD_CONTROL) == 0) return false;
                moveCursorTo(value.length(), false);
                highlightPos = 0;
            }
            case GLFW.GLFW_KEY_BACKSPACE -> deleteChars(-1);
            case GLFW.GLFW_KEY_DELETE -> deleteChars(1);
            case GLFW.GLFW_KEY_LEFT -> moveCursorTo(cursorPos - 1, shift);
            case GLFW.GLFW_KEY_RIGHT -> moveCursorTo(cursorPos + 1, shift);
            case GLFW.GLFW_KEY_HOME -> moveCursorTo(0, shift);
            case GLFW.GLFW_KEY_END -> moveCursorTo(value.length(), shift);
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!canConsumeInput() || !isAllowedCharacter(codePoint)) return false;
        insertText(String.valueOf(codePoint));
        return true;
    }

    /** A click puts the cursor between the characters nearest the pointer. */
    @Override
    public void onClick(double mouseX, double mouseY) {
        String shown = font.plainSubstrByWidth(value.substring(displayPos), innerWidth());
        moveCursorTo(displayPos + font.plainSubstrByWidth(shown, Mth.floor(mouseX) - textX()).length(), false);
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
        int from = Mth.clamp(Math.min(cursorPos, highlightPos) - displayPos, 0, shown.length());
        int to = Mth.clamp(Math.max(cursorPos, highlightPos) - displayPos, 0, shown.length());
        if (from != to) {
            graphics.fill(x + font.width(shown.substring(0, from)), y - 1, x + font.width(shown.substring(0, to)), y + font.lineHeight, 0x800000FF);
        }
        if (isFocused()) {
            int cursorX = x + font.width(shown.substring(0, Mth.clamp(cursorPos - displayPos, 0, shown.length())));
            graphics.fill(cursorX, y - 1, cursorX + 1, y + font.lineHeight, 0xFFD0D0D0);
        }
    }

    private boolean canConsumeInput() {
        return visible && isFocused();
    }

    private int innerWidth() {
        return bordered ? width - 8 : width;
    }

    private int textX() {
        return bordered ? getX() + 4 : getX();
    }

    private void onValueChange() {
        if (responder != null) responder.accept(value);
    }

    private static boolean isAllowedCharacter(char c) {
        return c != '\u00a7' && c >= ' ' && c != 127;
    }
}
