/*
 * Lookups by player return the first division from 1 to 13 whose stored name equals the player's
 * m_6302_ value, or -1 when none does. setCaptainIndex reports whether the name changed,
 * claimCaptainIndex fills only an open post, and setLieutenantIndex overwrites without a result; a
 * division outside 1..13 changes nothing. Both arrays are saved and loaded under the keys
 * Captain1..Captain13 and Lieutenant1..Lieutenant13.
 */
package talvetec.bleachreborn.bleach;

import java.util.Arrays;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

/**
 * Captain and lieutenant names of the 13 divisions, "" for an open post. The arrays are indexed
 * by division, so index 0 is never used and stays "".
 */
public class GoteiData {
    public static final int DIVISIONS = 13;

    private final String[] captains = new String[DIVISIONS + 1];
    private final String[] lieutenants = new String[DIVISIONS + 1];

    public GoteiData() {
        Arrays.fill(captains, "");
        Arrays.fill(lieutenants, "");
    }

    public String[] getCaptains() {
        // A copy, so callers cannot change the stored names; index 0 is included.
        return captains.clone();
    }

    public String getCaptainIndex(int division) {
        return valid(division) ? captains[division] : "";
    }

    public String getLieutenantIndex(int division) {
        return valid(division) ? lieutenants[division] : "";
    }

    public boolean setCaptainIndex(int division, String name) {
        // Example: setting division 3 to the name it already holds returns false and changes
        // nothing.
        if (!valid(division) || captains[division].equals(name)) return false;
        captains[division] = name;
        return true;
    }

    public boolean claimCaptainIndex(int division, String name) {
        // valid is checked first, so the array is never read out of range.
        return valid(division) && captains[division].isEmpty() && setCaptainIndex(division, name);
    }

    public void setLieutenantIndex(int division, String name) {
        if (valid(division)) lieutenants[division] = name;
    }

    public int isCaptain(ServerPlayer player) {
        return find(captains, player.m_6302_());
    }

    public int isLieutenant(ServerPlayer player) {
        return find(lieutenants, player.m_6302_());
    }

    public void saveNBTData(CompoundTag compound) {
        // The loop starts at 1, so slot 0 is never written.
        for (int i = 1; i <= DIVISIONS; i++) {
            compound.m_128359_("Captain" + i, captains[i]);
            compound.m_128359_("Lieutenant" + i, lieutenants[i]);
        }
    }

    public void loadNBTData(CompoundTag compound) {
        for (int i = 1; i <= DIVISIONS; i++) {
            // Reads back the same keys that saveNBTData writes; slot 0 keeps its "".
            captains[i] = compound.m_128461_("Captain" + i);
            lieutenants[i] = compound.m_128461_("Lieutenant" + i);
        }
    }

    private static boolean valid(int division) {
        return division >= 1 && division <= DIVISIONS;
    }

    private static int find(String[] names, String name) {
        for (int i = 1; i <= DIVISIONS; i++) {
            if (names[i].equals(name)) return i;
        }
        return -1;
    }
}
