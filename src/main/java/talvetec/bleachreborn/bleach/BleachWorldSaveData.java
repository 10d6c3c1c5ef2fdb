/*
 * Keeps world-wide Gotei state (captain and lieutenant names per division) plus a
 * damage-per-100-spirit setting in saved data that every dimension shares. Callers obtain the
 * instance through get, which also records the server. Each mutator marks the data dirty and, when
 * the roster changed, sends the whole Gotei data to all clients. tick, called repeatedly,
 * periodically applies captain and lieutenant boost effects to players and sends each of them the
 * current data. The NBT constructor and the save override read and write the same keys.
 */
package talvetec.bleachreborn.bleach;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import talvetec.bleachreborn.bleach.types.BleachFaction;
import talvetec.bleachreborn.init.ModEffects;
import talvetec.bleachreborn.network.PacketDispatcher;
import talvetec.bleachreborn.network.messages.GoteiMessage;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.util.LazyOptional;

public class BleachWorldSaveData extends SavedData {

    private static final String FILE_NAME = new ResourceLocation("forge", "gotei").toString().replace(':', '_');

    private GoteiData gotei = new GoteiData();
    private float zanpakutoDamagePer100Spirit = 2.0F;
    /**
     * Not saved; set by get on every lookup. While it is null, broadcasts and the tick work are
     * both skipped.
     */
    private transient MinecraftServer server;

    @Nonnull
    public static BleachWorldSaveData get(Level level) {
        // Throws before the ServerLevel cast when the level's checked flag is set.
        if (level.f_46443_) {
            throw new RuntimeException("Don't access this client-side!");
        }
        ServerLevel serverLevel = (ServerLevel) level;
        ServerLevel overWorld = serverLevel.m_7654_().m_129783_();
        DimensionDataStorage storage = overWorld.m_8895_();
        // Storage comes from the level the server returns, not from the level passed in, so every
        // dimension resolves to the same "bleach" entry; the first constructor reference loads
        // from a tag and the second creates a fresh instance.
        BleachWorldSaveData data = storage.m_164861_(BleachWorldSaveData::new, BleachWorldSaveData::new, "bleach");
        data.server = serverLevel.m_7654_();
        return data;
    }

    public GoteiData getGoteiData() {
        // Marks dirty on every read because callers can change the returned object directly.
        m_77762_();
        return gotei;
    }

    public void setGotei(GoteiData gotei) {
        this.gotei = gotei;
        m_77762_();
        broadcastGotei();
    }

    public boolean setCaptain(int division, ServerPlayer player, ResourceKey<Level> dim) {
        // Dirty marking and the broadcast happen only when the division's captain actually
        // changed.
        boolean changed = gotei.setCaptainIndex(division, player.m_6302_());
        if (changed) {
            m_77762_();
            broadcastGotei();
        }
        return changed;
    }

    public boolean claimCaptain(int division, ServerPlayer player) {
        boolean claimed = gotei.claimCaptainIndex(division, player.m_6302_());
        if (claimed) {
            m_77762_();
            broadcastGotei();
        }
        return claimed;
    }

    public boolean setLieutenant(int division, @Nullable ServerPlayer player, ResourceKey<Level> dim) {
        // A null player clears the lieutenant slot by storing an empty name; this method always
        // marks dirty, broadcasts and returns true.
        String name = player == null ? "" : player.m_6302_();
        gotei.setLieutenantIndex(division, name);
        m_77762_();
        broadcastGotei();
        return true;
    }

    public void removeAllCaptains() {
        // Divisions are addressed 1 through DIVISIONS here.
        for (int i = 1; i <= GoteiData.DIVISIONS; i++) {
            gotei.setCaptainIndex(i, "");
        }
        m_77762_();
        broadcastGotei();
    }

    public List<String> removeNonShinigamiCaptain(ServerLevel level) {
        ArrayList<String> purged = new ArrayList<>();
        for (int i = 0; i < gotei.getCaptains().length; i++) {
            String captain = gotei.getCaptainIndex(i);
            // Only captains who are online are found; offline names and empty slots give null and
            // are left untouched.
            ServerPlayer player = level.m_7654_().m_6846_().m_11255_(captain);
            if (player != null) {
                LazyOptional<ExtendedPlayer> capability = player.getCapability(ExtendedPlayerProvider.BLEACH_PLAYER);
                if (capability.resolve().isPresent()) {
                    ExtendedPlayer extendedPlayer = capability.resolve().get();
                    // A captain is kept if pure Shinigami or in the VIZARD faction. For example,
                    // an online captain whose capability reports neither is cleared and listed,
                    // while players without the capability are kept.
                    if (!extendedPlayer.isPureShinigami() && !extendedPlayer.isFaction(BleachFaction.VIZARD)) {
                        gotei.setCaptainIndex(i, "");
                        purged.add(captain);
                    }
                }
            }
        }
        // Marked dirty even when nothing was purged; clients are told only if at least one captain
        // was removed.
        m_77762_();
        if (!purged.isEmpty()) {
            broadcastGotei();
        }
        return purged;
    }

    private void broadcastGotei() {
        if (server != null) {
            PacketDispatcher.sendToAllClients(new GoteiMessage(gotei));
        }
    }

    private int counter = 0;

    public void tick(Level level) {
        // counter starts at 0, so the first call fires; after that, one call in ten does the work.
        counter--;
        if (counter <= 0) {
            this.counter = 10;
            if (this.server != null) {
                this.server.m_6846_().m_11314_().forEach(player -> {
                    if (this.gotei.isCaptain(player) != -1)
                        player.m_7292_(new MobEffectInstance(ModEffects.CAPTAIN_BOOST.get(), 20, 0, true, false, true));
                    if (this.gotei.isLieutenant(player) != -1)
                        player.m_7292_(new MobEffectInstance(ModEffects.LIEUTENANT_BOOST.get(), 20, 0, true, false, true));
                    // Every player also receives the data at each interval, and getGoteiData marks
                    // the data dirty each time.
                    PacketDispatcher.sendToPlayer(new GoteiMessage(getGoteiData()), player);
                });
            }
        }
    }

    public BleachWorldSaveData() {
        // A fresh instance is marked dirty so it is written at the next save, even before any
        // change.
        m_77762_();
    }

    public BleachWorldSaveData(CompoundTag compoundNBT) {
        this.gotei.loadNBTData(compoundNBT);
        // When the key is absent, the default of 2.0 is kept.
        if (compoundNBT.m_128441_("ZanpakutoDamagePer100Spirit"))
            this.zanpakutoDamagePer100Spirit = compoundNBT.m_128457_("ZanpakutoDamagePer100Spirit");
    }

    public float getZanpakutoDamagePer100Spirit() {
        return this.zanpakutoDamagePer100Spirit;
    }

    public void setZanpakutoDamagePer100Spirit(float value) {
        // Negative values are clamped: -3.0 is stored as 0.0.
        this.zanpakutoDamagePer100Spirit = Math.max(0.0F, value);
        m_77762_();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag compound) {
        this.gotei.saveNBTData(compound);
        compound.m_128350_("ZanpakutoDamagePer100Spirit", this.zanpakutoDamagePer100Spirit);
        return compound;
    }

    public String removeCaptain(int division) {
        // An empty captain slot returns "" without marking dirty or broadcasting; otherwise the
        // removed name is returned.
        String name = gotei.getCaptainIndex(division);
        if (name.isEmpty())
            return "";
        gotei.setCaptainIndex(division, "");
        m_77762_();
        broadcastGotei();
        return name;
    }
}
