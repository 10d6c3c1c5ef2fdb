/*
 * Tests the Bleach mod inside a fresh game for each test. Every start creates a server, the player
 * dev and the world's BleachWorldSaveData. Gotei tests change captains and lieutenants through
 * that data, and synced checks that the client copy in ClientGoteiData holds the same roster.
 * reload writes the world out and reads the data back through a second server on the same
 * directory. Other tests cover registration, the client config file, the periodic gotei tick and
 * the guidebook page that draws the roster.
 */
package talvetec.bleachreborn;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import dev.gigaherz.guidebook.guidebook.client.GuidebookScreen;
import example.PlayBothMods;
import example.PlayBothMods.Game;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import talvetec.bleachreborn.bleach.BleachWorldSaveData;
import talvetec.bleachreborn.bleach.ExtendedPlayer;
import talvetec.bleachreborn.bleach.GoteiData;
import talvetec.bleachreborn.bleach.types.BleachFaction;
import talvetec.bleachreborn.cilent.ClientGoteiData;
import talvetec.bleachreborn.init.ModEffects;

class BleachModTest {
    @TempDir Path dir;
    Game game;
    ServerPlayer dev;
    BleachWorldSaveData data;

    @BeforeEach
    void start() throws Exception {
        game = PlayBothMods.start(dir.resolve("Dimitri-game"));
        dev = game.player();
        data = BleachWorldSaveData.get(game.server().m_129783_());
    }

    /**
     * Adds another online player with a random UUID and the given faction, so tests can claim
     * offices for it.
     */
    ServerPlayer join(String name, BleachFaction faction) {
        ServerPlayer player = new ServerPlayer(game.server(), game.server().m_129783_(), new GameProfile(UUID.randomUUID(), name));
        game.server().m_6846_().addPlayer(player);
        ExtendedPlayer.get(player).setFaction(faction);
        return player;
    }

    static String roster(GoteiData gotei) {
        StringBuilder text = new StringBuilder();
        // One "captain/lieutenant;" pair per division, where an empty seat gives "/;".
        for (int i = 1; i <= GoteiData.DIVISIONS; i++) text.append(gotei.getCaptainIndex(i)).append('/').append(gotei.getLieutenantIndex(i)).append(';');
        return text.toString();
    }

    void synced() {
        // The server roster and the client roster must match after every change that is meant to
        // be sent.
        assertEquals(roster(data.getGoteiData()), roster(ClientGoteiData.get()));
    }

    BleachWorldSaveData reload() {
        // The m_8895_ and m_78151_ calls run first so that the new MinecraftServer on the same
        // world directory reads what this one held. The returned data belongs to that second
        // server.
        game.server().m_129783_().m_8895_().m_78151_();
        return BleachWorldSaveData.get(new MinecraftServer(game.server().worldDirectory()).m_129783_());
    }

    @Test
    void modLoadRegistersAndTicks() {
        assertNotNull(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("bleachreborn", "shini_robe")));
        assertTrue(BuiltInRegistries.f_256974_.m_7745_(new ResourceLocation("bleachreborn", "captain_boost")).m_19486_());
        assertTrue(ModLoadingContext.get().configs().stream()
                .anyMatch(c -> c.getSpec() == ClientConfig.SPEC && c.getType() == ModConfig.Type.CLIENT));
        // The capability is attached and kept with the player's save.
        ExtendedPlayer.get(dev).setFaction(BleachFaction.VIZARD);
        // A new player object loaded from the tag written from dev, so its faction can only come
        // from the saved data.
        ServerPlayer loaded = new ServerPlayer(game.server(), game.server().m_129783_(), dev.m_36316_());
        loaded.m_20258_(dev.m_20240_(new CompoundTag()));
        // dev was set to VIZARD, and isShinigamiFactions is true for it.
        assertTrue(ExtendedPlayer.get(loaded).isShinigamiFactions());
        // The claim crosses the network; the server tick boosts the captain.
        data.claimCaptain(3, dev);
        // The claim is readable on the client straight away, before any tick.
        assertEquals("Dev", ClientGoteiData.get().getCaptainIndex(3));
        game.server().tickServer();
        assertTrue(dev.m_21023_(ModEffects.CAPTAIN_BOOST.get()));
    }

    @Test
    void clientConfigLoadsReloadsAndSaves() throws Exception {
        ModConfig config = ModLoadingContext.get().configs().stream().filter(c -> c.getSpec() == ClientConfig.SPEC).findFirst().orElseThrow();
        // Only three keys. The Loading event applies them to ClientConfig's static fields.
        Files.writeString(config.getFullPath(), "general.renderHollow = false\ngeneral.render3D = true\ngeneral.smoothHollowModels = true\n");
        config.load();
        FMLJavaModLoadingContext.get().getModEventBus().post(new ModConfigEvent.Loading(config));
        assertFalse(ClientConfig.renderHollow);
        assertTrue(ClientConfig.render3d && ClientConfig.smoothHollowModels);
        // This file omits renderHollow and smoothHollowModels. After Reloading they read true and
        // false, not the values from the first file.
        Files.writeString(config.getFullPath(), "general.renderCreative = true\ngeneral.displaySkillPoint = false\n");
        config.load();
        FMLJavaModLoadingContext.get().getModEventBus().post(new ModConfigEvent.Reloading(config));
        assertTrue(ClientConfig.renderCreative && ClientConfig.renderHollow);
        assertFalse(ClientConfig.displaySkillPoint || ClientConfig.smoothHollowModels);

        // The setters change the fields immediately, and save writes them back under the same
        // keys.
        ClientConfig.setRenderHollow(false);
        ClientConfig.setSmoothHollowModels(true);
        assertTrue(!ClientConfig.renderHollow && ClientConfig.smoothHollowModels);
        ClientConfig.save();
        List<String> lines = Files.readAllLines(config.getFullPath());
        assertTrue(lines.contains("general.renderHollow = false") && lines.contains("general.smoothHollowModels = true"), lines::toString);
    }

    @Test
    void goteiRosterChangesReachClientAndSurviveSave() {
        ServerPlayer ken = join("Ken", BleachFaction.HUMAN), vizard = join("Shinji", BleachFaction.VIZARD);
        ExtendedPlayer.get(dev).setFaction(BleachFaction.SHINIGAMI);
        // dev, now Shinigami, takes division 1, so ken cannot claim the seat that is taken.
        assertTrue(data.claimCaptain(1, dev));
        assertFalse(data.claimCaptain(1, ken));
        synced();
        // setCaptain replaces dev with ken, and returns false when ken already holds the seat.
        assertTrue(data.setCaptain(1, ken, Level.f_46428_));
        assertFalse(data.setCaptain(1, ken, Level.f_46428_));
        data.setLieutenant(2, dev, Level.f_46428_);
        synced();
        // removeCaptain returns the removed name, and then an empty string once the seat is empty.
        assertEquals("Ken", data.removeCaptain(1));
        assertEquals("", data.removeCaptain(1));
        synced();
        data.claimCaptain(5, ken);
        // Clears every captain seat, including ken's division 5.
        data.removeAllCaptains();
        synced();
        // A null player clears the lieutenant seat.
        data.setLieutenant(2, null, Level.f_46428_);
        synced();

        data.claimCaptain(1, dev);
        data.claimCaptain(2, ken);
        data.claimCaptain(3, vizard);
        // A name with no online player behind it.
        data.getGoteiData().setCaptainIndex(4, "Offline");
        // Only ken, the Human, is removed; the Vizard and the offline name stay. The saved roster
        // therefore reads dev, empty, the Vizard, Offline, then nine empty divisions, 4 + 9 = 13.
        assertEquals(List.of("Ken"), data.removeNonShinigamiCaptain(game.server().m_129783_()));
        synced();
        assertEquals("Dev/;/;Shinji/;Offline/;" + "/;".repeat(9), roster(reload().getGoteiData()));
    }

    @Test
    void goteiTickEveryTenthCall() {
        // The first tick after the claim already applies the captain boost.
        data.claimCaptain(2, dev);
        game.server().tickServer();
        assertTrue(dev.m_21023_(ModEffects.CAPTAIN_BOOST.get()));
        // Written directly into GoteiData, so neither the client nor the boost sees it until the
        // gotei work runs again.
        data.getGoteiData().setLieutenantIndex(4, "Dev");
        // Nine more ticks: still no lieutenant boost, and the client still shows an empty seat.
        for (int i = 0; i < 9; i++) game.server().tickServer();
        assertFalse(dev.m_21023_(ModEffects.LIEUTENANT_BOOST.get()));
        assertEquals("", ClientGoteiData.get().getLieutenantIndex(4));
        // The eleventh call overall, ten after the first, runs the gotei work again: it applies
        // the boost and sends the roster.
        game.server().tickServer();
        assertTrue(dev.m_21023_(ModEffects.LIEUTENANT_BOOST.get()));
        assertEquals("Dev", ClientGoteiData.get().getLieutenantIndex(4));
    }

    @Test
    void zanpakutoDamageClampedAndSaved() {
        // A negative rate is clamped to 0.
        data.setZanpakutoDamagePer100Spirit(-3);
        assertEquals(0, data.getZanpakutoDamagePer100Spirit());
        data.setZanpakutoDamagePer100Spirit(4.5F);
        // The value 4.5 survives a save and reload.
        assertEquals(4.5F, reload().getZanpakutoDamagePer100Spirit());
    }

    @Test
    void rosterDrawnOnGuidebookFinalSpreadOnly() throws Exception {
        data.claimCaptain(4, dev);
        data.setLieutenant(4, dev, Level.f_46428_);
        GuidebookScreen book = new GuidebookScreen(new ResourceLocation("gbook", "books/bleachreborn.xml"));
        game.minecraft().m_91152_(book);
        // The screen's private rendering field, whose spread and chapter fields are then set by
        // reflection.
        Field rendering = GuidebookScreen.class.getDeclaredField("rendering");
        rendering.setAccessible(true);
        // The first spread of the last chapter and the last spread of the first are not final.
        for (String earlier : List.of("spread", "chapter")) {
            book.lastSpread();
            Field field = rendering.getType().getDeclaredField(earlier);
            field.setAccessible(true);
            // After jumping to the last spread, setting one of the two indices to 0 leaves a
            // spread that is not final, and nothing is drawn.
            field.setInt(rendering.get(book), 0);
            assertTrue(game.minecraft().renderScreen().strings().isEmpty());
        }
        book.lastSpread();
        List<String> drawn = game.minecraft().renderScreen().strings();
        // Division 4 shows dev in both seats, and the empty division 13 shows Open and None.
        assertTrue(drawn.containsAll(List.of("Division 4", "C: Dev", "L: Dev", "Division 13", "C: Open", "L: None")), drawn::toString);
        // A different book draws no roster, even on its last spread.
        GuidebookScreen other = new GuidebookScreen(new ResourceLocation("gbook", "books/other.xml"));
        game.minecraft().m_91152_(other);
        other.lastSpread();
        assertTrue(game.minecraft().renderScreen().strings().isEmpty());
    }
}
