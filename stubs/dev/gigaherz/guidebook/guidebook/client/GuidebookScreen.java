// Stand-in for the host (the Guidebook mod): not the real class.
package dev.gigaherz.guidebook.guidebook.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuidebookScreen extends Screen {
    public final ResourceLocation bookLocation;
    private final Rendering rendering = new Rendering();

    public GuidebookScreen(ResourceLocation bookLocation) {
        super(Component.m_237119_());
        this.bookLocation = bookLocation;
    }

    /** Turns to the last spread of the last chapter. */
    public void lastSpread() {
        rendering.chapter = Rendering.CHAPTERS - 1;
        rendering.spread = Rendering.SPREADS - 1;
    }

    /** Where the reader is: a chapter of the book and a spread of it. */
    public static class Rendering {
        static final int CHAPTERS = 3, SPREADS = 4;
        int chapter, spread;

        public boolean canGoNextPage() { return spread < SPREADS - 1; }

        public boolean canGoNextChapter() { return chapter < CHAPTERS - 1; }
    }
}
