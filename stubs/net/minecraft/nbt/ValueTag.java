// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.nbt;

import java.util.Arrays;

class ValueTag implements Tag {
    final byte id;
    final Object value;

    ValueTag(int id, Object value) {
        this.id = (byte) id;
        this.value = value;
    }

    public byte getId() { return id; }

    @Override
    public String toString() { return value instanceof int[] ints ? Arrays.toString(ints) : String.valueOf(value); }
}
