/*
 * Makes the overlays on a player's matching items agree with the reference chosen for each slot.
 * refreshNow reads the player's stored profile and runs apply for every slot in
 * ServerShikaiOverlayLibrary.SLOTS. clearNow runs apply for a single slot with a blank reference.
 * apply looks up the slot's Target, walks the player's three inventory lists and checks each stack
 * against the Target's item test. On each matching stack it gives the reference to either the
 * Blockbench overlay or the Armourer's Workshop skin, and gives a blank to the other one.
 */
package talvetec.bleachreborn.events;

import java.util.List;
import java.util.function.Predicate;

import talvetec.bleachreborn.bleach.BlockbenchOverlayUtil;
import talvetec.bleachreborn.bleach.CosmeticOverlayData;
import talvetec.bleachreborn.bleach.ServerShikaiOverlayLibrary;
import talvetec.bleachreborn.compat.ArmourersWorkshopCompat;
import talvetec.bleachreborn.init.ModItems;
import talvetec.bleachreborn.items.shinigami.bankai.ItemBankai;
import talvetec.bleachreborn.items.shinigami.shikai.ItemShikai;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Puts the selected overlays on the player's items (inventory, armour, offhand) or takes them off. */
public final class CosmeticOverlayEvents {
    private CosmeticOverlayEvents() {}

    public static void refreshNow(ServerPlayer player) {
        CosmeticOverlayData.Profile profile = CosmeticOverlayData.get(player.f_8924_).profile(player.m_20148_());
        for (String slot : ServerShikaiOverlayLibrary.SLOTS) apply(player, slot, profile.get(slot));
    }

    public static void clearNow(ServerPlayer player, String slot) {
        // With a blank reference both systems receive a blank whatever isReference returns, so
        // every overlay on the slot's items is removed.
        apply(player, slot, "");
    }

    /** A blank reference takes the slot's overlay off; otherwise the other kind of overlay is removed. */
    private static void apply(ServerPlayer player, String slot, String reference) {
        Target target = target(slot);
        // This is decided once per call, because the same reference is applied to every matching
        // stack.
        boolean blockbench = BlockbenchOverlayUtil.isReference(reference);
        Inventory inventory = player.m_150109_();
        // All three lists are visited, so a matching item is changed wherever the player carries
        // or wears it.
        for (List<ItemStack> stacks : List.of(inventory.f_35974_, inventory.f_35975_, inventory.f_35976_)) {
            for (ItemStack stack : stacks) {
                // Only items accepted by the slot's predicate are touched; every other stack keeps
                // its tags.
                if (!target.item().test(stack.m_41720_())) continue;
                // Only one overlay system keeps a value. A Blockbench reference is written here,
                // and a blank goes to the skin, which removes any skin. Any other non-blank
                // reference becomes the skin, and the Blockbench overlay is cleared.
                BlockbenchOverlayUtil.apply(stack, blockbench ? reference : "");
                ArmourersWorkshopCompat.applyCustomSkin(stack, blockbench ? "" : reference, target.skinType(), target.field());
            }
        }
    }

    /** The same slot to item and skin type mapping as GuiShikaiOverlayLibrary's previews. */
    private static Target target(String slot) {
        // Any slot not listed, including "shikai" itself, falls to default and targets ItemShikai
        // items, just as validSlot falls back to "shikai".
        return switch (slot) {
            // Bankai and shikai items share the same sword skin type; they differ only in which
            // item class matches.
            case "bankai" -> new Target(item -> item instanceof ItemBankai, "armourers:sword", "ITEM_SWORD");
            case "mask" -> new Target(item -> item == ModItems.FULL_MASK.get(), "armourers:head", "ARMOR_HEAD");
            case "soul_chest" -> new Target(item -> item == ModItems.SHINI_ROBE.get(), "armourers:chest", "ARMOR_CHEST");
            case "soul_legs" -> new Target(item -> item == ModItems.SHINI_PANTS.get(), "armourers:legs", "ARMOR_LEGS");
            case "soul_feet" -> new Target(item -> item == ModItems.SANDALS.get(), "armourers:feet", "ARMOR_FEET");
            default -> new Target(item -> item instanceof ItemShikai, "armourers:sword", "ITEM_SWORD");
        };
    }

    /**
     * Pairs the item test with the skin type id that is written into the tag and the constant name
     * passed along as field.
     */
    private record Target(Predicate<Item> item, String skinType, String field) {
    }
}
