// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.server.packs.repository;

import java.util.function.Consumer;

@FunctionalInterface
public interface RepositorySource {
    void m_7686_(Consumer<Pack> output);
}
