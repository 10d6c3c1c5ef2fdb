package talvetec.bleachreborn.items.shinigami.shikai;

import talvetec.bleachreborn.init.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** A released zanpakuto; the stack's tag says which one (type) and its form (variant). */
public class ItemShikai extends Item {
    public ItemShikai(Properties properties) {
        super(properties);
    }

    public static ItemStack getShikai(int type, int variant) {
        ItemStack stack = new ItemStack(ModItems.SHIKAI.get());
        CompoundTag tag = stack.m_41784_();
        tag.m_128405_("Type", type);
        tag.m_128405_("Variant", variant);
        return stack;
    }
}
