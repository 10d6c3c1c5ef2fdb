// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.world.level.storage;

import java.io.*;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final File folder;

    public DimensionDataStorage(File folder) { this.folder = folder; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        T data = (T) cache.get(name);
        if (data == null) {
            try {
                CompoundTag root = NbtIo.m_128953_(new File(folder, name + ".dat"));
                data = root == null ? create.get() : load.apply(root.m_128469_("data"));
            } catch (IOException exception) {
                // Throws on a read error, where the real storage logs it and creates fresh data
                // instead.
                throw new UncheckedIOException(exception);
            }
            cache.put(name, data);
        }
        return data;
    }

    public void m_78151_() {
        folder.mkdirs();
        cache.forEach((name, data) -> {
            if (data.m_77764_()) data.m_77757_(new File(folder, name + ".dat"));
        });
    }
}
