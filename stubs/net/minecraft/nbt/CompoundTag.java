// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.nbt;

import java.util.*;

/** Keyed tags; a missing or differently typed key reads as "", 0, false or an empty list. */
public class CompoundTag implements Tag {
    final Map<String, Tag> tags = new LinkedHashMap<>();

    public byte getId() { return 10; }

    public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }

    public Tag m_128423_(String key) { return tags.get(key); }

    public void m_128359_(String key, String value) { tags.put(key, StringTag.m_129297_(value)); }

    public void m_128379_(String key, boolean value) { tags.put(key, new ValueTag(1, (byte) (value ? 1 : 0))); }

    public void m_128405_(String key, int value) { tags.put(key, new ValueTag(3, value)); }

    public void m_128356_(String key, long value) { tags.put(key, new ValueTag(4, value)); }

    public void m_128350_(String key, float value) { tags.put(key, new ValueTag(5, value)); }

    public void m_128347_(String key, double value) { tags.put(key, DoubleTag.m_128500_(value)); }

    public void m_128362_(String key, UUID id) {
        long most = id.getMostSignificantBits(), least = id.getLeastSignificantBits();
        tags.put(key, new ValueTag(11, new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    public boolean m_128403_(String key) {
        return tags.get(key) instanceof ValueTag tag && tag.value instanceof int[] ints && ints.length == 4;
    }

    public UUID m_128342_(String key) {
        int[] i = (int[]) ((ValueTag) tags.get(key)).value;
        return new UUID((long) i[0] << 32 | i[1] & 0xFFFFFFFFL, (long) i[2] << 32 | i[3] & 0xFFFFFFFFL);
    }

    private Number number(String key) {
        return tags.get(key) instanceof ValueTag tag && tag.value instanceof Number n ? n : 0;
    }

    public boolean m_128471_(String key) { return number(key).byteValue() != 0; }

    public int m_128451_(String key) { return number(key).intValue(); }

    public long m_128454_(String key) { return number(key).longValue(); }

    public float m_128457_(String key) { return number(key).floatValue(); }

    public double m_128459_(String key) { return number(key).doubleValue(); }

    public String m_128461_(String key) { return tags.get(key) instanceof StringTag tag ? (String) tag.value : ""; }

    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag(); }

    /** The stored list when its elements have this type id (or it is empty), else a new empty list. */
    public ListTag m_128437_(String key, int type) {
        return tags.get(key) instanceof ListTag list && (list.isEmpty() || list.elementType() == type) ? list : new ListTag();
    }

    public boolean m_128441_(String key) { return tags.containsKey(key); }

    /** Type 99 matches any number. */
    public boolean m_128425_(String key, int type) {
        Tag tag = tags.get(key);
        return tag != null && (tag.getId() == type || type == 99 && tag.getId() >= 1 && tag.getId() <= 6);
    }

    public void m_128473_(String key) { tags.remove(key); }

    public int m_128440_() { return tags.size(); }

    /**
     * Prints a Java map such as {a=1}, not Minecraft's SNBT such as {a:1}; equals is not
     * overridden, so it compares identity where Minecraft compares contents.
     */
    @Override
    public String toString() { return tags.toString(); }
}
