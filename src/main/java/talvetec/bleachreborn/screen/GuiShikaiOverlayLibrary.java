/*
 * Client screen listing the server's overlays for one cosmetic slot, six per page, with tabs for
 * the other slots, a default-model button, paging and refresh controls. It is built from a list
 * already received from the server and never changes that list. Picking a tab or Refresh sends a
 * new request for a slot, while picking an entry or the default sends a selection for this
 * screen's slot and returns to the parent screen. Widgets are rebuilt from scratch whenever the
 * page changes, and each visible entry's preview item is built once and cached by reference.
 */
package talvetec.bleachreborn.screen;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import talvetec.bleachreborn.bleach.BlockbenchOverlayUtil;
import talvetec.bleachreborn.compat.ArmourersWorkshopCompat;
import talvetec.bleachreborn.init.ModItems;
import talvetec.bleachreborn.items.shinigami.bankai.ItemBankai;
import talvetec.bleachreborn.items.shinigami.shikai.ItemShikai;
import talvetec.bleachreborn.network.PacketDispatcher;
import talvetec.bleachreborn.network.messages.ShikaiOverlayListMessage;
import talvetec.bleachreborn.network.messages.ShikaiOverlayRequestMessage;
import talvetec.bleachreborn.network.messages.ShikaiOverlaySelectMessage;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public final class GuiShikaiOverlayLibrary extends Screen {
    /**
     * PAGE_SIZE drives the button rows, the drawn icons and maxPage alike, so changing it changes
     * all three together.
     */
    private static final int PAGE_SIZE = 6;

    private final Screen parent;
    private final String slot;
    private final List<ShikaiOverlayListMessage.Entry> entries;
    private final String selected;
    private int page;
    /**
     * Preview stacks keyed by entry reference; the slot is fixed for the screen's life, so the key
     * needs no slot part.
     */
    private final Map<String, ItemStack> previews = new HashMap<>();

    public GuiShikaiOverlayLibrary(Screen parent, String slot,
                                   List<ShikaiOverlayListMessage.Entry> entries, String selected) {
        super(Component.m_237113_("Form Overlay Library"));
        this.parent = parent;
        this.slot = slot;
        this.entries = List.copyOf(entries);
        this.selected = selected == null ? "" : selected;
    }

    @Override
    protected void m_7856_() {
        rebuildButtons();
    }

    private void rebuildButtons() {
        // Existing widgets are cleared first, so rebuilding after a page change replaces the
        // buttons rather than stacking new ones over the old.
        this.m_169413_();
        // The panel is 300 by 274 and centred; every widget below is placed relative to its
        // top-left corner.
        int x = (this.f_96543_ - 300) / 2;
        int y = (this.f_96544_ - 274) / 2;

        Button shikai = this.m_142416_(Button.m_253074_(
                        Component.m_237113_("Shikai"), button -> openSlot("shikai"))
                .m_252987_(x + 12, y + 32, 86, 18).m_253136_());
        // The tab for the slot already shown is disabled, so only other slots can be requested.
        shikai.f_93623_ = !slot.equals("shikai");

        Button bankai = this.m_142416_(Button.m_253074_(
                        Component.m_237113_("Bankai"), button -> openSlot("bankai"))
                .m_252987_(x + 107, y + 32, 86, 18).m_253136_());
        bankai.f_93623_ = !slot.equals("bankai");

        Button mask = this.m_142416_(Button.m_253074_(
                        Component.m_237113_("Mask"), button -> openSlot("mask"))
                .m_252987_(x + 202, y + 32, 86, 18).m_253136_());
        mask.f_93623_ = !slot.equals("mask");

        Button chest = this.m_142416_(Button.m_253074_(
                        Component.m_237113_("Chest"), button -> openSlot("soul_chest"))
                .m_252987_(x + 12, y + 52, 86, 18).m_253136_());
        chest.f_93623_ = !slot.equals("soul_chest");

        Button legs = this.m_142416_(Button.m_253074_(
                        Component.m_237113_("Legs"), button -> openSlot("soul_legs"))
                .m_252987_(x + 107, y + 52, 86, 18).m_253136_());
        legs.f_93623_ = !slot.equals("soul_legs");

        Button feet = this.m_142416_(Button.m_253074_(
                        Component.m_237113_("Feet"), button -> openSlot("soul_feet"))
                .m_252987_(x + 202, y + 52, 86, 18).m_253136_());
        feet.f_93623_ = !slot.equals("soul_feet");

        // An empty reference is the server's reset-to-default request; the button is disabled and
        // labelled as equipped when no overlay is selected.
        Button defaultButton = this.m_142416_(Button.m_253074_(
                        Component.m_237113_(selected.isBlank() ? "Default Model (Equipped)" : "Use Default Model"),
                        button -> select(""))
                .m_252987_(x + 20, y + 74, 260, 20).m_253136_());
        defaultButton.f_93623_ = !selected.isBlank();

        int start = page * PAGE_SIZE;
        // Only entries of the current page get buttons: page index 1 of 13 entries covers indexes
        // 6 to 11.
        for (int index = start; index < Math.min(start + PAGE_SIZE, entries.size()); index++) {
            ShikaiOverlayListMessage.Entry entry = entries.get(index);
            // Locked wins over equipped in the label; both states disable the row, so only
            // unlocked, unselected entries can be picked.
            String state = !entry.unlocked() ? " [LOCKED]"
                    : entry.reference().equals(selected) ? " [EQUIPPED]" : "";
            // An unlabelled 20 by 18 button at the icon's position, doing the same as the name
            // button beside it.
            Button previewButton = this.m_142416_(Button.m_253074_(
                            Component.m_237119_(), button -> select(entry.reference()))
                    .m_252987_(x + 20, y + 98 + (index - start) * 19, 20, 18).m_253136_());
            previewButton.f_93623_ = entry.unlocked() && !entry.reference().equals(selected);
            Button button = this.m_142416_(Button.m_253074_(
                            Component.m_237113_(entry.name() + state), pressed -> select(entry.reference()))
                    .m_252987_(x + 42, y + 98 + (index - start) * 19, 238, 18).m_253136_());
            button.f_93623_ = entry.unlocked() && !entry.reference().equals(selected);
        }

        int maxPage = maxPage();
        Button previous = this.m_142416_(Button.m_253074_(Component.m_237113_("<"), button -> {
            page--;
            rebuildButtons();
        }).m_252987_(x + 20, y + 246, 30, 18).m_253136_());
        previous.f_93623_ = page > 0;
        Button next = this.m_142416_(Button.m_253074_(Component.m_237113_(">"), button -> {
            page++;
            rebuildButtons();
        }).m_252987_(x + 250, y + 246, 30, 18).m_253136_());
        next.f_93623_ = page < maxPage;

        this.m_142416_(Button.m_253074_(Component.m_237113_("Refresh"),
                button -> PacketDispatcher.sendToServer(new ShikaiOverlayRequestMessage(slot)))
                .m_252987_(x + 58, y + 246, 70, 18).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("Back"), button -> m_7379_())
                .m_252987_(x + 172, y + 246, 70, 18).m_253136_());
    }

    /** The screen that Back returns to. */
    public Screen parent() {
        return parent;
    }

    private void select(String reference) {
        PacketDispatcher.sendToServer(new ShikaiOverlaySelectMessage(slot, reference));
        m_7379_();
    }

    private void openSlot(String requestedSlot) {
        PacketDispatcher.sendToServer(new ShikaiOverlayRequestMessage(requestedSlot));
    }

    private int maxPage() {
        // Integer division gives the last page index: 13 entries give 12 / 6 = 2, shown as page 3;
        // 6 entries give 0; an empty list gives -1 / 6 = 0 in Java, which max keeps at 0.
        return Math.max(0, (entries.size() - 1) / PAGE_SIZE);
    }

    private ItemStack preview(ShikaiOverlayListMessage.Entry entry) {
        // computeIfAbsent builds a stack only on the first request for a reference, so the skin is
        // applied once rather than every frame.
        return previews.computeIfAbsent(entry.reference(), ignored -> {
            ItemStack stack;
            String skinType;
            String field;
            switch (slot) {
                case "bankai" -> {
                    stack = ItemBankai.getBankai(1);
                    skinType = "armourers:sword";
                    field = "ITEM_SWORD";
                }
                case "mask" -> {
                    stack = ModItems.FULL_MASK.get().m_7968_();
                    skinType = "armourers:head";
                    field = "ARMOR_HEAD";
                }
                case "soul_chest" -> {
                    stack = ModItems.SHINI_ROBE.get().m_7968_();
                    skinType = "armourers:chest";
                    field = "ARMOR_CHEST";
                }
                case "soul_legs" -> {
                    stack = ModItems.SHINI_PANTS.get().m_7968_();
                    skinType = "armourers:legs";
                    field = "ARMOR_LEGS";
                }
                case "soul_feet" -> {
                    stack = ModItems.SANDALS.get().m_7968_();
                    skinType = "armourers:feet";
                    field = "ARMOR_FEET";
                }
                // Covers "shikai" and any slot not listed above.
                default -> {
                    stack = ItemShikai.getShikai(1, 0);
                    skinType = "armourers:sword";
                    field = "ITEM_SWORD";
                }
            }
            // References recognised by BlockbenchOverlayUtil are applied through it; all others go
            // to ArmourersWorkshopCompat with the skin type and field chosen above.
            if (BlockbenchOverlayUtil.isReference(entry.reference())) {
                BlockbenchOverlayUtil.apply(stack, entry.reference());
            } else {
                ArmourersWorkshopCompat.applyCustomSkin(stack, entry.reference(), skinType, field);
            }
            return stack;
        });
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        int old = page;
        // Scrolling down moves forward a page and up moves back, clamped to 0..maxPage; buttons
        // are rebuilt only when the page really changed, and the event is always reported as
        // handled.
        if (delta < 0) page = Math.min(maxPage(), page + 1);
        if (delta > 0) page = Math.max(0, page - 1);
        if (old != page) rebuildButtons();
        return true;
    }

    @Override
    public void m_7379_() {
        // Closing goes back to the parent screen instead of closing all screens; select and Back
        // both rely on this.
        if (f_96541_ != null) f_96541_.m_91152_(parent);
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        int x = (f_96543_ - 300) / 2;
        int y = (f_96544_ - 274) / 2;
        graphics.m_280509_(x, y, x + 300, y + 274, 0xE010151B);
        graphics.m_280509_(x, y, x + 300, y + 1, 0xFF45CFE8);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, y + 10, 0xFF66E8FF);
        graphics.m_280137_(f_96547_, "Server skins | Unlocks are permanent until revoked",
                f_96543_ / 2, y + 23, 0xFFB8C2CC);

        // The empty-list message is drawn in addition to the default button, which still works
        // with no entries.
        if (entries.isEmpty()) {
            graphics.m_280137_(f_96547_,
                    "No .armour, OBJ, or ModelEngine .bbmodel overlays are installed for " + slot + ".",
                    f_96543_ / 2, y + 90, 0xFFFF7777);
        }
        int start = page * PAGE_SIZE;
        for (int index = start; index < Math.min(start + PAGE_SIZE, entries.size()); index++) {
            // Icons are drawn at x+22, y+99 plus 19 per row, two pixels in and one down from each
            // preview button's corner.
            graphics.m_280203_(preview(entries.get(index)), x + 22, y + 99 + (index - start) * 19);
        }
        graphics.m_280137_(f_96547_, "Page " + (page + 1) + "/" + (maxPage() + 1),
                f_96543_ / 2, y + 250, 0xFFFFD966);
        // super draws the widgets, so it runs after the panel fill, which would otherwise cover
        // them.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
