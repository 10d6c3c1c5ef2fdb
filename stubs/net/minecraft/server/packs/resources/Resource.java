// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

public class Resource {
    private final IoSupplier<InputStream> stream;

    public Resource(IoSupplier<InputStream> stream) { this.stream = stream; }

    public InputStream m_215507_() throws IOException { return stream.get(); }
}
