// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.server.level;

import java.io.File;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    /** Data lives in <world>/data for the overworld, else in <world>/dimensions/<namespace>/<path>/data. */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
        ResourceLocation id = dimension.m_135782_();
        File world = server.worldDirectory().toFile();
        // The Nether and End go under dimensions/minecraft/ here, whereas Minecraft keeps them in
        // DIM-1 and DIM1.
        File folder = dimension == Level.f_46428_ ? world : new File(world, "dimensions/" + id.m_135827_() + "/" + id.m_135815_());
        this.dataStorage = new DimensionDataStorage(new File(folder, "data"));
    }

    public MinecraftServer m_7654_() { return server; }

    public DimensionDataStorage m_8895_() { return dataStorage; }
}
