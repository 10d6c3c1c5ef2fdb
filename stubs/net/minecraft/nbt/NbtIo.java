// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.nbt;

import java.io.*;
import java.util.Map;

/** The binary NBT format: a root compound named "", each tag as its type id, name and payload. */
public final class NbtIo {
    public static void write(CompoundTag tag, File file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            out.writeByte(10);
            out.writeUTF("");
            payload(tag, out);
        }
    }

    /** null when the file does not exist. */
    public static CompoundTag m_128953_(File file) throws IOException {
        if (!file.exists()) return null;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            if (in.readByte() != 10) throw new IOException("Root tag must be a named compound tag");
            in.readUTF();
            return (CompoundTag) payload(10, in);
        }
    }

    private static void payload(Tag tag, DataOutput out) throws IOException {
        if (tag instanceof CompoundTag compound) {
            for (Map.Entry<String, Tag> entry : compound.tags.entrySet()) {
                out.writeByte(entry.getValue().getId());
                out.writeUTF(entry.getKey());
                payload(entry.getValue(), out);
            }
            out.writeByte(0);
        } else if (tag instanceof ListTag list) {
            out.writeByte(list.elementType());
            out.writeInt(list.size());
            for (Tag element : list) payload(element, out);
        } else if (((ValueTag) tag).value instanceof int[] ints) {
            out.writeInt(ints.length);
            for (int i : ints) out.writeInt(i);
        } else {
            Object value = ((ValueTag) tag).value;
            switch (tag.getId()) {
                case 1 -> out.writeByte((Byte) value);
                case 3 -> out.writeInt((Integer) value);
                case 4 -> out.writeLong((Long) value);
                case 5 -> out.writeFloat((Float) value);
                case 6 -> out.writeDouble((Double) value);
                default -> out.writeUTF((String) value);
            }
        }
    }

    private static Tag payload(int id, DataInput in) throws IOException {
        if (id == 10) {
            CompoundTag compound = new CompoundTag();
            // Nesting depth is not limited here; Minecraft stops past 512 levels with a
            // RuntimeException.
            for (byte type = in.readByte(); type != 0; type = in.readByte()) compound.m_128365_(in.readUTF(), payload(type, in));
            return compound;
        }
        if (id == 9) {
            byte type = in.readByte();
            ListTag list = new ListTag();
            for (int i = in.readInt(); i > 0; i--) list.add(payload(type, in));
            return list;
        }
        if (id == 11) {
            int[] ints = new int[in.readInt()];
            for (int i = 0; i < ints.length; i++) ints[i] = in.readInt();
            return new ValueTag(11, ints);
        }
        // Ids 2, 7 and 12 (short, byte array, long array) end in this IOException here, while
        // Minecraft reads them.
        return switch (id) {
            case 1 -> new ValueTag(1, in.readByte());
            case 3 -> new ValueTag(3, in.readInt());
            case 4 -> new ValueTag(4, in.readLong());
            case 5 -> new ValueTag(5, in.readFloat());
            case 6 -> DoubleTag.m_128500_(in.readDouble());
            case 8 -> StringTag.m_129297_(in.readUTF());
            default -> throw new IOException("Unknown tag type " + id);
        };
    }
}
