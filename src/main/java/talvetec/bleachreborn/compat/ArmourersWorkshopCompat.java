package talvetec.bleachreborn.compat;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/**
 * Armourer's Workshop skins: the item's tag carries the skin reference and type for that mod to
 * draw. This mod draws nothing itself.
 */
public final class ArmourersWorkshopCompat {
    private static final String SKIN = "ArmourersSkin";
    private static final String SKIN_TYPE = "ArmourersSkinType";

    private ArmourersWorkshopCompat() {}

    /**
     * A blank reference takes the skin off. {@code field} names the skin type's constant in the
     * skin mod (e.g. ITEM_SWORD); the type id is all the tag needs.
     */
    public static void applyCustomSkin(ItemStack stack, String reference, String skinType, String field) {
        if (!reference.isBlank()) {
            CompoundTag tag = stack.m_41784_();
            tag.m_128359_(SKIN, reference);
            tag.m_128359_(SKIN_TYPE, skinType);
        } else if (stack.m_41783_() != null) {
            stack.m_41783_().m_128473_(SKIN);
            stack.m_41783_().m_128473_(SKIN_TYPE);
        }
    }
}
