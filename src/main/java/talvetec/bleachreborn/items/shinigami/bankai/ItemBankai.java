/*
 * An item class with no behaviour of its own. Its stacks come from getBankai, which writes the
 * given integer under the tag key Type.
 */
package talvetec.bleachreborn.items.shinigami.bankai;

import talvetec.bleachreborn.init.ModItems;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** A zanpakuto's bankai; the stack's tag says which one (type). */
public class ItemBankai extends Item {
    public ItemBankai(Properties properties) {
        super(properties);
    }

    public static ItemStack getBankai(int type) {
        ItemStack stack = new ItemStack(ModItems.BANKAI.get());
        stack.m_41784_().m_128405_("Type", type);
        return stack;
    }
}
