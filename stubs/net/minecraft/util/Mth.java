// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.util;

public final class Mth {
    public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }

    /** Lerps the short way round the circle, in degrees. */
    public static float m_14189_(float delta, float start, float end) {
        float diff = (end - start) % 360.0F;
        if (diff >= 180.0F) diff -= 360.0F;
        if (diff < -180.0F) diff += 360.0F;
        return start + delta * diff;
    }
}
