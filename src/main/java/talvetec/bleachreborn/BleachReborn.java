/*
 * The constructor registers the item and effect registries on the mod event bus, a client config,
 * PacketDispatcher and three listeners. RegisterCapabilitiesEvent declares ExtendedPlayer,
 * AttachCapabilitiesEvent gives each Player entity an ExtendedPlayerProvider, and at the end of
 * each server tick the world save data is fetched and ticked against a ServerLevel taken from the
 * server.
 */
package talvetec.bleachreborn;

import talvetec.bleachreborn.bleach.BleachWorldSaveData;
import talvetec.bleachreborn.bleach.ExtendedPlayer;
import talvetec.bleachreborn.bleach.ExtendedPlayerProvider;
import talvetec.bleachreborn.init.ModEffects;
import talvetec.bleachreborn.init.ModItems;
import talvetec.bleachreborn.network.PacketDispatcher;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("bleachreborn")
public final class BleachReborn {
    /**
     * Key under which the provider is attached to each player.
     */
    private static final ResourceLocation PLAYER_CAPABILITY = new ResourceLocation("bleachreborn", "player");

    public BleachReborn() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModItems.ITEMS.register(modBus);
        ModEffects.EFFECTS.register(modBus);
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
        PacketDispatcher.register();
        modBus.addListener(this::registerCapabilities);
        // A generic listener filtered to Entity, so it sees attach events for every entity and the
        // handler keeps only players.
        MinecraftForge.EVENT_BUS.addGenericListener(Entity.class, this::attachCapabilities);
        MinecraftForge.EVENT_BUS.addListener(this::serverTick);
    }

    private void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.register(ExtendedPlayer.class);
    }

    private void attachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof Player) {
            event.addCapability(PLAYER_CAPABILITY, new ExtendedPlayerProvider());
        }
    }

    private void serverTick(TickEvent.ServerTickEvent event) {
        // Server tick events fire in a START and an END phase; checking END runs the save data
        // once per tick.
        if (event.phase == TickEvent.Phase.END) {
            ServerLevel overworld = event.getServer().m_129783_();
            // The save data is fetched from the level on every tick rather than kept in a field.
            BleachWorldSaveData.get(overworld).tick(overworld);
        }
    }
}
