// Stand-in for the host (Forge 47): not the real class.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

/**
 * Only PLAYER and ALL exist here; Forge offers more targets.
 */
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>();

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(this, input.get()); }

    public PacketTarget noArg() { return new PacketTarget(this, null); }

    public record PacketTarget(PacketDistributor<?> distributor, Object target) {}
}
