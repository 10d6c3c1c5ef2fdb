/*
 * Starts a Minecraft client and integrated server with the classes under the com.quatano and
 * talvetec packages loaded. It then acts once as a player would and prints each outcome. main
 * calls start, which runs loadMods only on its first call: that step constructs the mod classes,
 * registers their event subscribers and posts the registration events. On every call, start then
 * posts the renderer, client command, config and pack events, builds a fresh server, player and
 * client level, and returns them as a Game. Key mappings and the command dispatcher sit in static
 * fields, so every Game shares them.
 */
package example;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.quatano.dungeoncrawl.DungeonCrawlMod;
import com.quatano.dungeoncrawl.entity.DungeonMob;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import talvetec.bleachreborn.bleach.BleachWorldSaveData;
import talvetec.bleachreborn.bleach.ExtendedPlayer;
import talvetec.bleachreborn.bleach.types.BleachFaction;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.RegisterEvent;

import com.mojang.brigadier.CommandDispatcher;

import dev.gigaherz.guidebook.guidebook.client.GuidebookScreen;

/**
 * Plays the host's part for both mods (the host itself is the stand-in in stubs/), then uses a few
 * of their jobs once as a player would and prints what happened.
 */
public final class PlayBothMods {
    /** What the started host holds: the client, the integrated server and the one player. */
    public record Game(Minecraft minecraft, MinecraftServer server, ServerPlayer player,
                       List<KeyMapping> keys, CommandDispatcher<CommandSourceStack> commands) {
    }

    /**
     * Guards loadMods so mod construction and the registry events happen once per JVM, even when
     * start runs again with another directory.
     */
    private static boolean modsLoaded;
    /**
     * Filled once by loadMods from the RegisterKeyMappingsEvent; every Game returned by start gets
     * this same list.
     */
    private static final List<KeyMapping> KEYS = new ArrayList<>();
    /**
     * One dispatcher for the whole JVM; each start posts RegisterClientCommandsEvent into it
     * again.
     */
    private static final CommandDispatcher<CommandSourceStack> COMMANDS = new CommandDispatcher<>();

    public static void main(String[] args) throws Exception {
        // Without an argument a new temporary directory is used, so the run begins with no saves
        // or configs left from earlier runs.
        Path gameDir = args.length > 0 ? Path.of(args[0]) : Files.createTempDirectory("game");
        Game game = start(gameDir);
        Minecraft minecraft = game.minecraft();
        ServerPlayer player = game.player();
        // Fetched the same way start fetched the level it added the player to, so the spawn below
        // happens in the player's level.
        ServerLevel level = game.server().m_129783_();
        System.out.println("Game directory: " + gameDir.toAbsolutePath());

        ExtendedPlayer.get(player).setFaction(BleachFaction.SHINIGAMI);
        // A stack of two, so the printed count shows whether using the egg consumed one.
        ItemStack egg = new ItemStack(DungeonCrawlMod.FALLEN_DEFENDER_SPAWN_EGG.get(), 2);
        // Uses the egg on the top face of block 4, 63, 4, with the hit point at the centre of that
        // face, as a right-click on the ground would.
        InteractionResult result = egg.m_41720_().m_6225_(new UseOnContext(level, player, InteractionHand.MAIN_HAND, egg,
                new BlockHitResult(new Vec3(4.5, 63, 4.5), Direction.UP, new BlockPos(4, 63, 4), false)));
        // Takes the first DungeonMob in the level; orElseThrow ends the run with an exception if
        // the egg spawned none.
        DungeonMob mob = level.entities().stream().filter(DungeonMob.class::isInstance).map(DungeonMob.class::cast)
                .findFirst().orElseThrow();
        System.out.println("Used the Fallen Defender egg: " + result + ", spawned " + mob.m_7770_().getString()
                + " at " + mob.m_20182_() + " with model " + mob.getModel() + "; eggs left " + egg.m_41613_());

        // Twenty server ticks let the mob act before its position and target are printed again.
        for (int tick = 0; tick < 20; tick++) {
            game.server().tickServer();
        }
        System.out.println("After 20 ticks the mob is at " + mob.m_20182_() + ", targeting "
                + (mob.m_5448_() == null ? "nobody" : mob.m_5448_().m_6302_()) + "; player health " + player.m_21223_());

        // LinkedHashMap keeps render types in the order the renderer first asks for them;
        // computeIfAbsent gives each type one BufferBuilder that later requests for that type
        // reuse.
        Map<RenderType, BufferBuilder> drawn = new LinkedHashMap<>();
        // Draws the mob through a fresh PoseStack into the map above instead of a real output, so
        // the vertex counts can be read back afterwards.
        minecraft.m_91290_().m_114384_(mob, 0, 0, 0, 0, 0, new PoseStack(),
                type -> drawn.computeIfAbsent(type, ignored -> new BufferBuilder()), 0xF000F0);
        drawn.forEach((type, buffer) -> System.out.println("Drew the mob: " + buffer.vertices().size()
                + " vertices under " + type));

        // Picks the first registered key whose m_90860_ contains "overlay" and fails if there is
        // none; the click only takes effect on the client tick that follows.
        game.keys().stream().filter(key -> key.m_90860_().contains("overlay")).findFirst().orElseThrow().click();
        minecraft.tick();
        System.out.println("Pressed the overlay key: screen is " + minecraft.f_91080_.getClass().getSimpleName()
                + " showing " + minecraft.renderScreen().strings());

        // Records the player under 1 in the level's saved data before the guidebook is opened and
        // rendered.
        BleachWorldSaveData.get(level).claimCaptain(1, player);
        GuidebookScreen book = new GuidebookScreen(new ResourceLocation("gbook", "books/bleachreborn.xml"));
        // The book becomes the current screen before lastSpread and renderScreen run, so the
        // render below draws this book.
        minecraft.m_91152_(book);
        book.lastSpread();
        GuiGraphics page = minecraft.renderScreen();
        System.out.println("Guidebook's last spread shows: " + page.strings());
    }

    /** Starts the stand-in host with both mods loaded, a world and one player. */
    public static Game start(Path gameDir) throws Exception {
        // Set before anything else so later FMLPaths lookups resolve under this run's directory.
        FMLPaths.setGameDir(gameDir);
        Minecraft minecraft = new Minecraft(gameDir.toFile());
        if (!modsLoaded) {
            modsLoaded = true;
            loadMods();
        }
        // Each start makes a new client, so its entity render dispatcher gets the renderers again.
        FMLJavaModLoadingContext.get().getModEventBus().post(new EntityRenderersEvent.RegisterRenderers());
        MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(COMMANDS));
        // Each config is loaded from disk first, then announced with a Loading event so its mod
        // can read the values.
        for (ModConfig config : ModLoadingContext.get().configs()) {
            config.load();
            FMLJavaModLoadingContext.get().getModEventBus().post(new ModConfigEvent.Loading(config));
        }
        // One AddPackFindersEvent is posted per pack type; only client-resource finders reach the
        // client's pack sources, and data-pack finders go to an empty consumer.
        for (PackType type : PackType.values()) {
            FMLJavaModLoadingContext.get().getModEventBus().post(new AddPackFindersEvent(type,
                    type == PackType.CLIENT_RESOURCES ? minecraft::addPackSource : source -> {}));
        }
        // Called only after the pack sources above are registered.
        minecraft.m_91391_();

        MinecraftServer server = new MinecraftServer(gameDir.resolve("saves").resolve("world"));
        minecraft.singleplayerServer = server;
        // A name-based UUID from the fixed name, so the player keeps the same id on every run.
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("Dev".getBytes()), "Dev");
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), profile);
        // The player is positioned first, then added to the server's player list and to the level.
        player.m_7678_(0.5, 64, 0.5, 0, 0);
        server.m_6846_().addPlayer(player);
        server.m_129783_().m_7967_(player);
        // The client level and local player share the server player's profile.
        ClientLevel clientLevel = new ClientLevel(Level.f_46428_);
        minecraft.f_91073_ = clientLevel;
        minecraft.f_91074_ = new LocalPlayer(clientLevel, profile);
        return new Game(minecraft, server, player, KEYS, COMMANDS);
    }

    /** Constructs every @Mod class, registers the @Mod.EventBusSubscriber classes and posts the load events. */
    private static void loadMods() throws IOException, URISyntaxException, ReflectiveOperationException {
        // The folder holding DungeonCrawlMod's compiled classes; Files.walk treats it as a
        // directory tree, so the classes must be loose files on disk.
        Path classes = Path.of(DungeonCrawlMod.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(classes)) {
            // Sorting fixes the order in which mods are constructed and subscribers registered,
            // run after run.
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                // Turns a relative path such as com/quatano/X.class into the class name
                // com.quatano.X.
                String name = classes.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                if (name.startsWith("com.quatano.") || name.startsWith("talvetec.")) {
                    // Loaded without initializing, so scanning runs no static initializers; only
                    // the classes used below get initialized.
                    found.add(Class.forName(name, false, PlayBothMods.class.getClassLoader()));
                }
            }
        }
        // Every @Mod class is constructed before any subscriber class is registered.
        for (Class<?> type : found) {
            if (type.isAnnotationPresent(Mod.class)) {
                type.getDeclaredConstructor().newInstance();
            }
        }
        for (Class<?> type : found) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            // A subscriber is registered only when its declared distributions include the current
            // one; bus() selects which event bus receives it.
            if (subscriber != null && List.of(subscriber.value()).contains(FMLEnvironment.dist)) {
                subscriber.bus().bus().get().register(type);
            }
        }
        // Posted in this order: registries, entity attributes, capabilities, one creative tab's
        // contents, then key mappings.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.post(new RegisterEvent());
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new BuildCreativeModeTabContentsEvent(CreativeModeTabs.f_256731_));
        RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
        modBus.post(keys);
        // The mappings the mods registered during the event become the shared KEYS list.
        KEYS.addAll(keys.mappings());
    }
}
