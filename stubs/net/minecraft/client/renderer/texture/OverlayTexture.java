// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    public static final int f_118083_ = 10 << 16;
}
