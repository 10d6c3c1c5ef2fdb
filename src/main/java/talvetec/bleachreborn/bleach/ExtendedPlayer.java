package talvetec.bleachreborn.bleach;

import talvetec.bleachreborn.bleach.types.BleachFaction;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

/** A player's Bleach state, kept with the player through ExtendedPlayerProvider. */
public class ExtendedPlayer {
    private BleachFaction faction = BleachFaction.HUMAN;

    /** Every player carries the capability, so this throws only for a player the mod never saw. */
    public static ExtendedPlayer get(Player player) {
        return player.getCapability(ExtendedPlayerProvider.BLEACH_PLAYER).resolve().orElseThrow();
    }

    public void setFaction(BleachFaction faction) {
        this.faction = faction;
    }

    public boolean isFaction(BleachFaction faction) {
        return this.faction == faction;
    }

    public boolean isPureShinigami() {
        return faction == BleachFaction.SHINIGAMI;
    }

    public boolean isShinigamiFactions() {
        return faction == BleachFaction.SHINIGAMI || faction == BleachFaction.VIZARD;
    }

    public void saveNBTData(CompoundTag compound) {
        compound.m_128359_("Faction", faction.name());
    }

    public void loadNBTData(CompoundTag compound) {
        // An unknown or missing name keeps the current faction.
        String name = compound.m_128461_("Faction");
        for (BleachFaction value : BleachFaction.values()) {
            if (value.name().equals(name)) faction = value;
        }
    }
}
