// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.nbt;

public interface Tag {
    /** The NBT type id: 1 byte, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound, 11 int array. */
    byte getId();
}
