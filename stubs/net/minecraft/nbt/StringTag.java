// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.nbt;

public final class StringTag extends ValueTag {
    private StringTag(String value) { super(8, value); }

    public static StringTag m_129297_(String value) { return new StringTag(value); }
}
