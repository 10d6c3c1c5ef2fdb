/*
 * Owns one ExtendedPlayer per attached entity, hands it out only for the BLEACH_PLAYER capability,
 * and saves and loads it as a CompoundTag through the player's own NBT methods.
 */
package talvetec.bleachreborn.bleach;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

public class ExtendedPlayerProvider implements ICapabilitySerializable<CompoundTag> {
    /**
     * Filled in by Forge once ExtendedPlayer is registered in RegisterCapabilitiesEvent.
     */
    public static final Capability<ExtendedPlayer> BLEACH_PLAYER = CapabilityManager.get(new CapabilityToken<>() {});

    private final ExtendedPlayer player = new ExtendedPlayer();
    /**
     * Every lookup gets this same instance, so callers share state with serializeNBT.
     */
    private final LazyOptional<ExtendedPlayer> optional = LazyOptional.of(() -> player);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        // Any other capability gets an empty optional.
        return cap == BLEACH_PLAYER ? optional.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        player.saveNBTData(tag);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        player.loadNBTData(tag);
    }
}
