// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.client.gui;

public class Font {
    /** Six pixels a character, the width of most glyphs of the default font. */
    public int m_92895_(String text) { return text.length() * 6; }
}
