// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.network;

import java.io.*;
import java.nio.charset.StandardCharsets;

/** An in-memory buffer: writes append, reads consume from the front. */
public class FriendlyByteBuf {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private int reader;

    private interface Writer {
        void write(DataOutputStream out) throws IOException;
    }

    private interface Reader<T> {
        T read(DataInputStream in) throws IOException;
    }

    private FriendlyByteBuf write(Writer writer) {
        try {
            writer.write(out);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        return this;
    }

    private <T> T read(Reader<T> reader) {
        byte[] data = bytes.toByteArray();
        ByteArrayInputStream in = new ByteArrayInputStream(data, this.reader, data.length - this.reader);
        try {
            T value = reader.read(new DataInputStream(in));
            this.reader = data.length - in.available();
            return value;
        } catch (IOException exception) {
            throw new IndexOutOfBoundsException("Not enough readable bytes: " + exception);
        }
    }

    public FriendlyByteBuf writeBoolean(boolean value) { return write(o -> o.writeBoolean(value)); }

    public boolean readBoolean() { return read(DataInputStream::readBoolean); }

    public FriendlyByteBuf m_130130_(int value) {
        return write(o -> {
            int rest = value;
            for (; (rest & ~0x7F) != 0; rest >>>= 7) o.writeByte(rest & 0x7F | 0x80);
            o.writeByte(rest);
        });
    }

    public int m_130242_() {
        return read(in -> {
            int value = 0;
            for (int shift = 0; shift < 35; shift += 7) {
                byte b = in.readByte();
                value |= (b & 0x7F) << shift;
                if ((b & 0x80) == 0) return value;
            }
            throw new IllegalStateException("VarInt too big");
        });
    }

    public FriendlyByteBuf m_130072_(String value, int maxLength) {
        // Throws IllegalArgumentException and skips the encoded byte-length check; Minecraft
        // throws EncoderException for both limits.
        if (value.length() > maxLength) throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        byte[] utf = value.getBytes(StandardCharsets.UTF_8);
        return m_130130_(utf.length).write(o -> o.write(utf));
    }

    public String m_130136_(int maxLength) {
        int length = m_130242_();
        if (length > maxLength * 3) throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed");
        // Too few bytes give a shorter string here, where Minecraft throws
        // IndexOutOfBoundsException; other errors are DecoderException there.
        String value = read(in -> new String(in.readNBytes(length), StandardCharsets.UTF_8));
        if (value.length() > maxLength) throw new IllegalStateException("The received string length is longer than maximum allowed");
        return value;
    }
}
