// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.nbt;

public final class DoubleTag extends ValueTag {
    private DoubleTag(double value) { super(6, value); }

    public static DoubleTag m_128500_(double value) { return new DoubleTag(value); }
}
