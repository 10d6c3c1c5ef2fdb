// Stand-in for the host (Forge 47): not the real class.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** The integrated game: client and server in one JVM. */
    public static Dist dist = Dist.CLIENT;
}
