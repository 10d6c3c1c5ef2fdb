package com.quatano.dungeoncrawl.client.render;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/** Copies the preset models from the jar into the external model folder, where the presets name them. */
public final class BundledMobModels {
    private BundledMobModels() {
    }

    public static void install() {
        Path bundled = ExternalModelAssets.root().resolve("bundled");
        for (String name : new String[]{"fallen_defender", "fallen_defendress"}) {
            Path target = bundled.resolve(name).resolve("model.bbmodel");
            try (InputStream source = BundledMobModels.class.getResourceAsStream("/assets/dungeoncrawl/bundled/" + name + "/model.bbmodel")) {
                if (source == null) {
                    throw new IOException("missing from the mod jar");
                }
                Files.createDirectories(target.getParent());
                // Replaced on every start, so the presets always match this version of the mod.
                Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException exception) {
                System.err.println("[Dungeon Crawl] Could not install bundled model " + target + ": " + exception.getMessage());
            }
        }
    }
}
