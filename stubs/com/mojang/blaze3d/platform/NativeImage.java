// Stand-in for the host (Minecraft 1.20.1): not the real class.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class NativeImage {
    private final BufferedImage image;

    private NativeImage(BufferedImage image) { this.image = image; }

    /**
     * Decodes with ImageIO; Minecraft's NativeImage holds its pixels in native memory instead.
     */
    public static NativeImage m_85058_(InputStream stream) throws IOException {
        BufferedImage image = ImageIO.read(stream);
        if (image == null) throw new IOException("Not an image");
        return new NativeImage(image);
    }

    public int m_84982_() { return image.getWidth(); }
}
