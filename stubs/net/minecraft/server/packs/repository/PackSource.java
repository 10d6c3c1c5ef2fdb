// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.server.packs.repository;

public final class PackSource {
    public static final PackSource f_10528_ = new PackSource();
}
