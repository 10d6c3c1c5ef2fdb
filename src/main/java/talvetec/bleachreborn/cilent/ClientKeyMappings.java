/*
 * Registers one client-only key mapping on the mod bus and polls it on the Forge bus at every
 * client tick. The mapping has to be handed to RegisterKeyMappingsEvent before it can report
 * presses. After that, each time m_90859_ reports true at the end of a tick, one
 * ShikaiOverlayRequestMessage goes to the server. The nested class is needed because tick events
 * are posted on the Forge bus, not the mod bus that carries registration.
 */
package talvetec.bleachreborn.cilent;

import talvetec.bleachreborn.network.PacketDispatcher;
import talvetec.bleachreborn.network.messages.ShikaiOverlayRequestMessage;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** The key (O) that asks the server for the overlay library. */
@Mod.EventBusSubscriber(modid = "bleachreborn", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientKeyMappings {
    // 79 is GLFW_KEY_O.
    public static final KeyMapping OVERLAY_LIBRARY =
            new KeyMapping("key.bleachreborn.overlay_library", 79, "key.categories.bleachreborn");

    private ClientKeyMappings() {}

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(OVERLAY_LIBRARY);
    }

    /** On the Forge bus, where the client ticks are posted. */
    @Mod.EventBusSubscriber(modid = "bleachreborn", value = Dist.CLIENT)
    public static final class ForgeEvents {
        private ForgeEvents() {}

        @SubscribeEvent
        public static void clientTick(TickEvent.ClientTickEvent event) {
            // Client ticks fire in both the START and END phases, so this filter makes the key get
            // checked once per tick instead of twice.
            if (event.phase != TickEvent.Phase.END) return;
            // The loop sends one request for every true result and stops at the first false, so
            // nothing reported this tick is left over for the next.
            while (OVERLAY_LIBRARY.m_90859_()) {
                PacketDispatcher.sendToServer(new ShikaiOverlayRequestMessage());
            }
        }
    }
}
