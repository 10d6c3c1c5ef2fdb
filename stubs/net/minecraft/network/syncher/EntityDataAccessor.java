// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id) {
}
