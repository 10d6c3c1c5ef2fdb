// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.nbt;

import java.util.*;

/**
 * Only add is overridden, so set and remove throw UnsupportedOperationException here, unlike
 * Minecraft's ListTag, which supports both.
 */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    public byte getId() { return 9; }

    byte elementType() { return list.isEmpty() ? 0 : list.get(0).getId(); }

    @Override
    public Tag get(int index) { return list.get(index); }

    @Override
    public int size() { return list.size(); }

    @Override
    public void add(int index, Tag tag) {
        if (!list.isEmpty() && tag.getId() != elementType()) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + elementType());
        }
        list.add(index, tag);
    }

    private Tag at(int index) { return index >= 0 && index < size() ? list.get(index) : null; }

    public CompoundTag m_128728_(int index) { return at(index) instanceof CompoundTag tag ? tag : new CompoundTag(); }

    public String m_128778_(int index) { return at(index) instanceof StringTag tag ? (String) tag.value : at(index) == null ? "" : at(index).toString(); }

    public double m_128772_(int index) { return at(index) instanceof DoubleTag tag ? (Double) tag.value : 0.0D; }
}
