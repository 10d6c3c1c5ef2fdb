// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.world.level.saveddata;

import java.io.*;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public abstract class SavedData {
    private boolean dirty;

    public abstract CompoundTag m_7176_(CompoundTag tag);

    public void m_77762_() { m_77760_(true); }

    public void m_77760_(boolean dirty) { this.dirty = dirty; }

    public boolean m_77764_() { return dirty; }

    public void m_77757_(File file) {
        CompoundTag root = new CompoundTag();
        root.m_128365_("data", m_7176_(new CompoundTag()));
        try {
            NbtIo.write(root, file);
        } catch (IOException exception) {
            // Throws here, where the real class only logs a failed write.
            throw new UncheckedIOException(exception);
        }
        m_77760_(false);
    }
}
