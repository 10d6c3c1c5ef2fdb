// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class Screen {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_;
    public int f_96544_;
    private final List<Button> children = new ArrayList<>();

    protected Screen(Component title) { this.f_96539_ = title; }

    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_169413_();
        m_7856_();
    }

    protected void m_7856_() {}

    protected void m_169413_() { children.clear(); }

    protected <T extends Button> T m_142416_(T widget) {
        children.add(widget);
        return widget;
    }

    public List<Button> m_6702_() { return children; }

    /**
     * Always false here; Minecraft's screen passes the scroll to the child under the mouse.
     */
    public boolean m_6050_(double mouseX, double mouseY, double delta) { return false; }

    public void m_96624_() {}

    /**
     * Does nothing here; Minecraft's screen closes itself by setting the current screen to null.
     */
    public void m_7379_() {}

    public void m_280273_(GuiGraphics graphics) { graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010); }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Button button : children) button.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
