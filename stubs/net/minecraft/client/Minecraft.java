// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.client;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.RepositorySource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    /** The mod jar's own assets, from the classpath. */
    private static final PackResources MOD_RESOURCES = (type, location) -> {
        URL url = Minecraft.class.getClassLoader().getResource(
                type.getDirectory() + "/" + location.m_135827_() + "/" + location.m_135815_());
        return url == null ? null : url::openStream;
    };
    private static Minecraft instance;

    public final File f_91069_;
    public final Font f_91062_ = new Font();
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public MinecraftServer singleplayerServer;
    private final TextureManager textureManager = new TextureManager();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final List<RepositorySource> packSources = new ArrayList<>();
    private ResourceManager resourceManager = new ResourceManager(List.of(MOD_RESOURCES));

    public Minecraft(File gameDirectory) {
        this.f_91069_ = gameDirectory;
        instance = this;
    }

    public static Minecraft m_91087_() { return instance; }

    public void m_91152_(Screen screen) {
        this.f_91080_ = screen;
        // The size is fixed at 427 by 240 here, and the old screen is not told it was removed;
        // Minecraft uses the window's GUI-scaled size and calls removed() on the screen it
        // replaces.
        if (screen != null) screen.m_6575_(this, 427, 240);
    }

    public TextureManager m_91097_() { return textureManager; }

    public ResourceManager m_91098_() { return resourceManager; }

    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }

    public void addPackSource(RepositorySource source) { packSources.add(source); }

    /** Rescans the pack sources: TOP packs first, then the mod jar, then BOTTOM packs. */
    public CompletableFuture<Void> m_91391_() {
        List<Pack> packs = new ArrayList<>();
        for (RepositorySource source : packSources) source.m_7686_(packs::add);
        List<PackResources> resources = new ArrayList<>();
        for (Pack pack : packs) if (pack.position() == Pack.Position.TOP) resources.add(pack.open());
        resources.add(MOD_RESOURCES);
        for (Pack pack : packs) if (pack.position() == Pack.Position.BOTTOM) resources.add(pack.open());
        resourceManager = new ResourceManager(resources);
        // The future completes at once here; Minecraft's reload runs in the background and
        // completes it later.
        return CompletableFuture.completedFuture(null);
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null) f_91080_.m_96624_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Renders the current screen into a new GuiGraphics, then posts ScreenEvent.Render.Post. */
    public GuiGraphics renderScreen() {
        GuiGraphics graphics = new GuiGraphics();
        if (f_91080_ != null) {
            f_91080_.m_88315_(graphics, 0, 0, 0.0F);
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(f_91080_, graphics, 0, 0, 0.0F));
        }
        return graphics;
    }
}
