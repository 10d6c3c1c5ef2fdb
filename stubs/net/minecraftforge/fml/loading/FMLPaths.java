// Stand-in for the host (Forge 47): not the real class.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    private static Path gameDir = Path.of("").toAbsolutePath();

    public static void setGameDir(Path dir) { gameDir = dir; }

    public Path get() { return this == GAMEDIR ? gameDir : gameDir.resolve("config"); }
}
