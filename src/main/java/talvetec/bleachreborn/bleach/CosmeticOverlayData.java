/*
 * Stores each player's cosmetic choices for six slots, plus the set of unlocked references for
 * each slot, keyed by player UUID, as saved data fetched from the server's level storage under one
 * id. Callers obtain a Profile through profile or find, change it directly, then call changed.
 * changed drops profiles left with nothing in them and marks the data dirty. load and the save
 * override convert the map to and from a list of tags, one per player, with each unlock set
 * written as a sorted string list.
 */
package talvetec.bleachreborn.bleach;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/** Per-player cosmetic selections and unlocks, stored in the overworld's saved data. */
public final class CosmeticOverlayData extends SavedData {
    private static final String ID = "bleachreborn_cosmetic_overlays";

    /**
     * Selections default to empty strings, meaning nothing chosen; the slot keys are soul_chest,
     * soul_legs, soul_feet, shikai, bankai and mask.
     */
    public static final class Profile {
        public String soulChest = "", soulLegs = "", soulFeet = "", shikai = "", bankai = "", mask = "";
        private final Set<String> unlockedShikai = new HashSet<>();
        private final Set<String> unlockedBankai = new HashSet<>();
        private final Set<String> unlockedMask = new HashSet<>();
        private final Set<String> unlockedSoulChest = new HashSet<>();
        private final Set<String> unlockedSoulLegs = new HashSet<>();
        private final Set<String> unlockedSoulFeet = new HashSet<>();

        /**
         * Unknown slot names return an empty string instead of throwing.
         */
        public String get(String slot) {
            return switch (slot) {
                case "soul_chest" -> soulChest;
                case "soul_legs" -> soulLegs;
                case "soul_feet" -> soulFeet;
                case "shikai" -> shikai;
                case "bankai" -> bankai;
                case "mask" -> mask;
                default -> "";
            };
        }

        /**
         * Returns false and changes nothing for an unknown slot.
         */
        public boolean set(String slot, String value) {
            switch (slot) {
                case "soul_chest" -> soulChest = value;
                case "soul_legs" -> soulLegs = value;
                case "soul_feet" -> soulFeet = value;
                case "shikai" -> shikai = value;
                case "bankai" -> bankai = value;
                case "mask" -> mask = value;
                default -> { return false; }
            }
            return true;
        }

        /**
         * Blank selections count as empty, so a profile holding only whitespace choices and no
         * unlocks is removed by changed.
         */
        boolean empty() {
            return soulChest.isBlank() && soulLegs.isBlank() && soulFeet.isBlank() && shikai.isBlank()
                    && bankai.isBlank() && mask.isBlank() && unlockedShikai.isEmpty() && unlockedBankai.isEmpty()
                    && unlockedMask.isEmpty() && unlockedSoulChest.isEmpty() && unlockedSoulLegs.isEmpty()
                    && unlockedSoulFeet.isEmpty();
        }

        public boolean hasShikaiUnlock(String reference) { return unlockedShikai.contains(reference); }

        public boolean unlockShikai(String reference) { return unlockedShikai.add(reference); }

        /**
         * Clears the shikai selection if it matches the reference, even when that reference was
         * never unlocked; the result tells whether it was in the set.
         */
        public boolean lockShikai(String reference) {
            if (shikai.equals(reference)) shikai = "";
            return unlockedShikai.remove(reference);
        }

        /**
         * Returns an unmodifiable copy, so callers cannot change the profile's set through it.
         */
        public Set<String> unlockedShikai() { return Set.copyOf(unlockedShikai); }

        public boolean hasUnlock(String slot, String reference) { return unlocks(slot).contains(reference); }

        public boolean unlock(String slot, String reference) { return unlocks(slot).add(reference); }

        /**
         * Clears the slot's selection only when it equals the reference, then removes the unlock
         * from that slot's set.
         */
        public boolean lock(String slot, String reference) {
            if (get(slot).equals(reference)) set(slot, "");
            return unlocks(slot).remove(reference);
        }

        /**
         * Any slot not listed, including "shikai" and unknown names, maps to the shikai set:
         * hasUnlock("hat", "x") checks unlockedShikai.
         */
        private Set<String> unlocks(String slot) {
            return switch (slot) {
                case "bankai" -> unlockedBankai;
                case "mask" -> unlockedMask;
                case "soul_chest" -> unlockedSoulChest;
                case "soul_legs" -> unlockedSoulLegs;
                case "soul_feet" -> unlockedSoulFeet;
                default -> unlockedShikai;
            };
        }
    }

    private final Map<UUID, Profile> profiles = new HashMap<>();

    /**
     * The first reference loads from a saved tag; the second creates an empty instance when
     * nothing is stored under ID.
     */
    public static CosmeticOverlayData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(CosmeticOverlayData::load,
                CosmeticOverlayData::new, ID);
    }

    public Profile profile(UUID player) {
        // Creates and stores an empty profile on first access without marking dirty; callers must
        // call changed after editing it.
        return profiles.computeIfAbsent(player, ignored -> new Profile());
    }

    /**
     * Returns null when the player has no profile, without creating one.
     */
    public Profile find(UUID player) { return profiles.get(player); }

    public void changed(UUID player) {
        Profile profile = profiles.get(player);
        // Empty profiles are pruned so they are not written; the data is marked dirty whether or
        // not anything was removed.
        if (profile != null && profile.empty()) profiles.remove(player);
        m_77762_();
    }

    public static CosmeticOverlayData load(CompoundTag root) {
        CosmeticOverlayData data = new CosmeticOverlayData();
        ListTag list = root.m_128437_("Profiles", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            // Entries that fail the Player check are skipped, so they never create a profile.
            if (!tag.m_128403_("Player")) continue;
            Profile profile = new Profile();
            profile.soulChest = tag.m_128461_("SoulChest");
            profile.soulLegs = tag.m_128461_("SoulLegs");
            profile.soulFeet = tag.m_128461_("SoulFeet");
            profile.shikai = tag.m_128461_("Shikai");
            profile.bankai = tag.m_128461_("Bankai");
            profile.mask = tag.m_128461_("Mask");
            ListTag unlocks = tag.m_128437_("UnlockedShikai", 8);
            // Blank references are dropped on load; this loop does the same work as loadUnlocks,
            // for the shikai list.
            for (int j = 0; j < unlocks.size(); j++) {
                String reference = unlocks.m_128778_(j);
                if (!reference.isBlank()) profile.unlockedShikai.add(reference);
            }
            loadUnlocks(tag, "UnlockedBankai", profile.unlockedBankai);
            loadUnlocks(tag, "UnlockedMask", profile.unlockedMask);
            loadUnlocks(tag, "UnlockedSoulChest", profile.unlockedSoulChest);
            loadUnlocks(tag, "UnlockedSoulLegs", profile.unlockedSoulLegs);
            loadUnlocks(tag, "UnlockedSoulFeet", profile.unlockedSoulFeet);
            // A later entry with the same UUID replaces an earlier one.
            data.profiles.put(tag.m_128342_("Player"), profile);
        }
        return data;
    }

    @Override public CompoundTag m_7176_(CompoundTag root) {
        ListTag list = new ListTag();
        // Every profile in the map is written, including empty ones whose owners never called
        // changed.
        profiles.forEach((uuid, profile) -> {
            CompoundTag tag = new CompoundTag();
            tag.m_128362_("Player", uuid);
            tag.m_128359_("SoulChest", profile.soulChest);
            tag.m_128359_("SoulLegs", profile.soulLegs);
            tag.m_128359_("SoulFeet", profile.soulFeet);
            tag.m_128359_("Shikai", profile.shikai);
            tag.m_128359_("Bankai", profile.bankai);
            tag.m_128359_("Mask", profile.mask);
            ListTag unlocks = new ListTag();
            // References are sorted, so the same set is always saved in the same order whatever
            // the HashSet's iteration order.
            profile.unlockedShikai.stream().sorted().forEach(reference -> unlocks.add(StringTag.m_129297_(reference)));
            tag.m_128365_("UnlockedShikai", unlocks);
            tag.m_128365_("UnlockedBankai", saveUnlocks(profile.unlockedBankai));
            tag.m_128365_("UnlockedMask", saveUnlocks(profile.unlockedMask));
            tag.m_128365_("UnlockedSoulChest", saveUnlocks(profile.unlockedSoulChest));
            tag.m_128365_("UnlockedSoulLegs", saveUnlocks(profile.unlockedSoulLegs));
            tag.m_128365_("UnlockedSoulFeet", saveUnlocks(profile.unlockedSoulFeet));
            list.add(tag);
        });
        root.m_128365_("Profiles", list);
        return root;
    }

    /**
     * Shared by the five non-shikai unlock lists; like the shikai loop, it skips blank references.
     */
    private static void loadUnlocks(CompoundTag tag, String key, Set<String> destination) {
        ListTag unlocks = tag.m_128437_(key, 8);
        for (int i = 0; i < unlocks.size(); i++) {
            String reference = unlocks.m_128778_(i);
            if (!reference.isBlank()) destination.add(reference);
        }
    }

    private static ListTag saveUnlocks(Set<String> values) {
        ListTag result = new ListTag();
        // Sorted for the same reason as the shikai list, giving a stable saved order.
        values.stream().sorted().forEach(reference -> result.add(StringTag.m_129297_(reference)));
        return result;
    }
}
