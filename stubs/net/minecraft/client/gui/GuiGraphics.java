// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Keeps what is drawn, in order, instead of drawing it. */
public class GuiGraphics {
    private final List<String> strings = new ArrayList<>();
    private final List<ItemStack> items = new ArrayList<>();

    /**
     * Draws and records nothing here, where Minecraft fills the rectangle with the color.
     */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {}

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        m_280137_(font, text.getString(), centerX, y, color);
    }

    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        m_280488_(font, text, centerX - font.m_92895_(text) / 2, y, color);
    }

    public int m_280488_(Font font, String text, int x, int y, int color) {
        return m_280056_(font, text, x, y, color, true);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        strings.add(text);
        return x + font.m_92895_(text);
    }

    public void m_280203_(ItemStack stack, int x, int y) { items.add(stack); }

    public List<String> strings() { return strings; }

    public List<ItemStack> items() { return items; }
}
