/*
 * Declares the mod's six items in one deferred register. Each RegistryObject resolves only after
 * ITEMS is registered on the mod bus, so get() must not be called earlier. Four of the items are
 * plain Item instances, and other code tells them apart by identity comparison with get(). The
 * shikai and bankai items use their own classes, whose stacks carry a type in their tag.
 */
package talvetec.bleachreborn.init;

import talvetec.bleachreborn.items.shinigami.bankai.ItemBankai;
import talvetec.bleachreborn.items.shinigami.shikai.ItemShikai;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "bleachreborn");

    public static final RegistryObject<Item> FULL_MASK = ITEMS.register("full_mask", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> SHINI_ROBE = ITEMS.register("shini_robe", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> SHINI_PANTS = ITEMS.register("shini_pants", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> SANDALS = ITEMS.register("sandals", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> SHIKAI = ITEMS.register("shikai", () -> new ItemShikai(new Item.Properties()));
    public static final RegistryObject<Item> BANKAI = ITEMS.register("bankai", () -> new ItemBankai(new Item.Properties()));

    private ModItems() {}
}
