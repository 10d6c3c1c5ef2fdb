/*
 * Shows a paged, read-only list of hollow reward entries inside a 300 by 240 panel centred on the
 * screen. The page index is the only changing state. The arrow buttons change it and rebuild the
 * buttons, and the render method draws the current page's entries from it every frame. Closing
 * goes back to the screen given as parent.
 */
package talvetec.bleachreborn.screen;

import java.util.List;

import talvetec.bleachreborn.network.messages.HollowRewardListMessage;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/** Lists the hollow rewards, ten per page. Read-only: nothing is sent back. */
public final class GuiHollowRewardEditor extends Screen {
    private static final int PAGE_SIZE = 10;

    private final Screen parent;
    private final List<HollowRewardListMessage.Entry> entries;
    private int page;

    public GuiHollowRewardEditor(Screen parent, List<HollowRewardListMessage.Entry> entries) {
        super(Component.m_237113_("Hollow Rewards"));
        this.parent = parent;
        this.entries = List.copyOf(entries);
    }

    @Override
    protected void m_7856_() {
        rebuildButtons();
    }

    /**
     * Runs at init and after every page change, so the buttons and their flags are always built
     * from the current page.
     */
    private void rebuildButtons() {
        this.m_169413_();
        // Same 300x240 centred panel as m_88315_.
        int x = (this.f_96543_ - 300) / 2;
        int y = (this.f_96544_ - 240) / 2;
        Button previous = this.m_142416_(Button.m_253074_(Component.m_237113_("<"), button -> {
            page--;
            rebuildButtons();
        }).m_252987_(x + 20, y + 212, 30, 18).m_253136_());
        // page has no other bound; these two flags, recomputed on each rebuild, are what keep it
        // between 0 and maxPage.
        previous.f_93623_ = page > 0;
        Button next = this.m_142416_(Button.m_253074_(Component.m_237113_(">"), button -> {
            page++;
            rebuildButtons();
        }).m_252987_(x + 250, y + 212, 30, 18).m_253136_());
        next.f_93623_ = page < maxPage();
        this.m_142416_(Button.m_253074_(Component.m_237113_("Back"), button -> m_7379_())
                .m_252987_(x + 115, y + 212, 70, 18).m_253136_());
    }

    private int maxPage() {
        // Integer division on size minus 1 gives the last page index: 10 entries give 0 and 11
        // give 1. With no entries, -1 / 10 is 0 in Java and max keeps the result at 0.
        return Math.max(0, (entries.size() - 1) / PAGE_SIZE);
    }

    @Override
    public void m_7379_() {
        // When f_96541_ is unset, closing does nothing rather than switching screens.
        if (f_96541_ != null) f_96541_.m_91152_(parent);
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        int x = (f_96543_ - 300) / 2;
        int y = (f_96544_ - 240) / 2;
        graphics.m_280509_(x, y, x + 300, y + 240, 0xE010151B);
        graphics.m_280509_(x, y, x + 300, y + 1, 0xFF45CFE8);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, y + 10, 0xFF66E8FF);
        // An empty list still reaches the page label below, which reads Page 1/1.
        if (entries.isEmpty()) {
            graphics.m_280137_(f_96547_, "No hollow rewards.", f_96543_ / 2, y + 60, 0xFFFF7777);
        }
        int start = page * PAGE_SIZE;
        // The min bound cuts the last page short: with 23 entries, page 2 starts at index 20 and
        // draws entries 20 to 22.
        for (int index = start; index < Math.min(start + PAGE_SIZE, entries.size()); index++) {
            HollowRewardListMessage.Entry entry = entries.get(index);
            // Rows are 18 pixels apart, starting 30 below the panel top, so the tenth row of a
            // page starts at y + 192.
            int rowY = y + 30 + (index - start) * 18;
            graphics.m_280488_(f_96547_, entry.name(), x + 12, rowY, 0xFFFFFFFF);
            graphics.m_280488_(f_96547_, entry.entityId(), x + 12, rowY + 9, 0xFF9AA4AE);
            graphics.m_280488_(f_96547_, "Reward: " + entry.reward(), x + 210, rowY, 0xFFFFD966);
        }
        graphics.m_280137_(f_96547_, "Page " + (page + 1) + "/" + (maxPage() + 1),
                f_96543_ / 2, y + 200, 0xFFFFD966);
        // The super call comes after the panel and text, so whatever it draws sits on top of them.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
