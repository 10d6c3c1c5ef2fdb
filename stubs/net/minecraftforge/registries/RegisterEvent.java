// Stand-in for the host (Forge 47): not the real class.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

/** Posted on the mod bus: every DeferredRegister on that bus registers its entries. */
public class RegisterEvent extends Event {
}
