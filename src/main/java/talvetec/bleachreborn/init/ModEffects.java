/*
 * Declares two beneficial status effects in a deferred register for the bleachreborn namespace.
 * They exist only after EFFECTS is registered on the mod event bus. Each one is an empty anonymous
 * MobEffect subclass that differs from the other only by name and colour.
 */
package talvetec.bleachreborn.init;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEffects {
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "bleachreborn");

    public static final RegistryObject<MobEffect> CAPTAIN_BOOST = EFFECTS.register("captain_boost",
            () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0xF2F2F2) {});
    public static final RegistryObject<MobEffect> LIEUTENANT_BOOST = EFFECTS.register("lieutenant_boost",
            () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0x39CDEB) {});

    private ModEffects() {}
}
