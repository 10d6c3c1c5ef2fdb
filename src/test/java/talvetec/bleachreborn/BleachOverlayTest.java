/*
 * Tests the cosmetic overlay feature inside a fresh game for each test. Overlay files are created
 * as one-character markers under bleachreborn/overlays/<slot> in the temp directory. The player
 * dev's Profile in CosmeticOverlayData records unlocks and selections, and choices reach the
 * server as ShikaiOverlaySelectMessage packets whose chat replies select returns. The overlay key
 * opens GuiShikaiOverlayLibrary, whose tabs, pages and buttons are driven through button and
 * press. A HollowRewardListMessage sent to the player opens GuiHollowRewardEditor, and screen
 * assertions read the strings and item stacks of one rendered frame.
 */
package talvetec.bleachreborn;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.IntStream;

import example.PlayBothMods;
import example.PlayBothMods.Game;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import talvetec.bleachreborn.bleach.CosmeticOverlayData;
import talvetec.bleachreborn.bleach.CosmeticOverlayData.Profile;
import talvetec.bleachreborn.bleach.ExtendedPlayer;
import talvetec.bleachreborn.bleach.types.BleachFaction;
import talvetec.bleachreborn.init.ModItems;
import talvetec.bleachreborn.items.shinigami.bankai.ItemBankai;
import talvetec.bleachreborn.items.shinigami.shikai.ItemShikai;
import talvetec.bleachreborn.network.PacketDispatcher;
import talvetec.bleachreborn.network.messages.HollowRewardListMessage;
import talvetec.bleachreborn.network.messages.ShikaiOverlaySelectMessage;
import talvetec.bleachreborn.screen.GuiHollowRewardEditor;
import talvetec.bleachreborn.screen.GuiShikaiOverlayLibrary;

class BleachOverlayTest {
    @TempDir Path dir;
    Game game;
    ServerPlayer dev;

    @BeforeEach
    void start() throws Exception {
        game = PlayBothMods.start(dir);
        dev = game.player();
    }

    void overlays(String slot, String... files) throws Exception {
        // Each file holds one character; only the names and extensions are listed.
        Path folder = Files.createDirectories(dir.resolve("bleachreborn/overlays/" + slot));
        for (String file : files) Files.writeString(folder.resolve(file), "x");
    }

    Profile profile() {
        return CosmeticOverlayData.get(game.server()).profile(dev.m_20148_());
    }

    void key() {
        // Clicks the first key mapping whose m_90860_ contains "overlay". The tick lets the client
        // act on the click.
        game.keys().stream().filter(k -> k.m_90860_().contains("overlay")).findFirst().orElseThrow().click();
        game.minecraft().tick();
    }

    Screen screen() {
        return game.minecraft().f_91080_;
    }

    Screen parent() {
        // Opens an empty screen first, so that Back and closing can be checked against it.
        game.minecraft().m_91152_(new Screen(Component.m_237113_("Parent")) {});
        return screen();
    }

    List<String> shown() {
        return game.minecraft().renderScreen().strings();
    }

    Button button(String label) {
        // Throws if no widget has exactly this label.
        return screen().m_6702_().stream().filter(b -> b.m_6035_().getString().equals(label)).findFirst().orElseThrow();
    }

    void press(String label) {
        button(label).m_5691_();
    }

    String select(String slot, String reference) {
        // Messages are cleared first, so the result, joined with | between lines, holds only the
        // reply to this packet. An empty string means no reply.
        dev.messages().clear();
        PacketDispatcher.sendToServer(new ShikaiOverlaySelectMessage(slot, reference));
        return String.join("|", dev.messages());
    }

    @Test
    void overlayDataSelectionsUnlocksLockAndSave() {
        CosmeticOverlayData data = CosmeticOverlayData.get(game.server());
        UUID id = dev.m_20148_(), idle = new UUID(1, 1);
        Profile profile = data.profile(id);
        profile.unlock("mask", "mask/m.obj");
        // set only accepts a reference that was unlocked for that slot, so cape stays empty.
        assertTrue(profile.set("mask", "mask/m.obj"));
        assertFalse(profile.set("cape", "x"));
        assertEquals("", profile.get("cape"));
        // An unlock given for cape is stored under shikai: the reloaded profile answers hasUnlock
        // for shikai.
        profile.unlock("cape", "shikai/s.armour");
        profile.unlock("bankai", "bankai/b.bbmodel");
        // soul_feet has no unlock, yet the reloaded profile still holds this selection.
        profile.set("soul_feet", "soul_feet/f.armour");
        // Locking also clears a selection equal to the locked reference.
        assertTrue(profile.lock("mask", "mask/m.obj"));
        assertEquals("", profile.get("mask"));
        // idle gets an empty profile that is marked changed. After the reload, find returns null
        // for it, so empty profiles are not kept.
        data.changed(id);
        data.profile(idle);
        data.changed(idle);
        game.server().m_129783_().m_8895_().m_78151_();
        CosmeticOverlayData loaded = CosmeticOverlayData.get(new MinecraftServer(game.server().worldDirectory()));
        Profile reloaded = loaded.find(id);
        assertTrue(reloaded.hasUnlock("shikai", "shikai/s.armour") && reloaded.hasUnlock("bankai", "bankai/b.bbmodel"));
        // Unlocks are per slot: the bankai file does not count as unlocked for shikai.
        assertFalse(reloaded.hasUnlock("mask", "mask/m.obj") || reloaded.hasUnlock("shikai", "bankai/b.bbmodel"));
        assertEquals("soul_feet/f.armour", reloaded.get("soul_feet"));
        assertNull(loaded.find(idle));
    }

    @Test
    void overlayKeyListsSlotForShinigamiOnly() throws Exception {
        // notes.txt is not listed, since only overlay model files appear.
        overlays("shikai", "B.obj", "a.armour", "c.bbmodel", "notes.txt");
        profile().unlock("shikai", "shikai/B.obj");
        profile().unlock("shikai", "shikai/c.bbmodel");
        profile().set("shikai", "shikai/B.obj");
        key();
        // No screen opens without the Shinigami faction.
        assertNull(screen());
        ExtendedPlayer.get(dev).setFaction(BleachFaction.SHINIGAMI);
        key();
        assertInstanceOf(GuiShikaiOverlayLibrary.class, screen());
        List<String> shown = shown();
        int first = shown.indexOf("a [LOCKED]");
        // Entries are sorted ignoring case and shown without extension. a is not unlocked, B is
        // selected and c is unlocked but plain. The < page button follows.
        assertEquals(List.of("a [LOCKED]", "", "B [EQUIPPED]", "", "c", "<"), shown.subList(first, first + 6));
    }

    @Test
    void overlaySelectRules() throws Exception {
        overlays("shikai", "s.obj", "t.armour");
        overlays("mask", "m.armour");
        ItemStack sword = ItemShikai.getShikai(1, 0), mask = new ItemStack(ModItems.FULL_MASK.get());
        dev.m_150109_().m_6836_(0, sword);
        dev.m_150109_().m_6836_(39, mask);
        Profile profile = profile();
        profile.unlock("shikai", "shikai/s.obj");
        profile.unlock("shikai", "shikai/gone.obj");
        profile.unlock("mask", "mask/m.armour");
        // Without a faction the server sends no reply at all.
        assertEquals("", select("shikai", "shikai/s.obj"));
        ExtendedPlayer.get(dev).setFaction(BleachFaction.SHINIGAMI);
        String refused = "That Shikai overlay is locked or missing from the server library.";
        // t.armour is on disk but not unlocked, and gone.obj is unlocked but not on disk. Both are
        // refused and nothing is equipped.
        assertEquals(refused, select("shikai", "shikai/t.armour"));
        assertEquals(refused, select("shikai", "shikai/gone.obj"));
        assertEquals("", profile.get("shikai"));
        // Slot cape, upper case and a backslash still equip shikai/s.obj. The reference goes to
        // the profile and to the sword's BleachOverlay tag, and the reply names the file without
        // its extension.
        assertEquals("Equipped Shikai overlay: s", select("cape", "SHIKAI\\S.OBJ"));
        assertEquals("shikai/s.obj shikai/s.obj", profile.get("shikai") + " " + sword.m_41783_().m_128461_("BleachOverlay"));
        // A mask overlay needs the Vizard class, even when it is unlocked.
        assertEquals("Mask overlays require the Vizard class.", select("mask", "mask/m.armour"));
        ExtendedPlayer.get(dev).setFaction(BleachFaction.VIZARD);
        assertEquals("Equipped Mask overlay: m", select("mask", "mask/m.armour"));
        // The mask item in slot 39 receives the skin reference and the head skin type.
        assertEquals("mask/m.armour armourers:head", mask.m_41783_().m_128461_("ArmourersSkin") + " " + mask.m_41783_().m_128461_("ArmourersSkinType"));
        // A blank reference resets Shikai, emptying the profile entry and the sword's tag. The
        // mask's tag is left as it was.
        assertEquals("Shikai overlay set to default.", select("shikai", " "));
        assertEquals("", profile.get("shikai") + sword.m_41783_().m_128461_("BleachOverlay"));
        assertEquals("mask/m.armour", mask.m_41783_().m_128461_("ArmourersSkin"));
    }

    @Test
    void libraryScreenTabsPagesButtonsAndBack() throws Exception {
        Profile profile = profile();
        // Eight unlocked Shikai files make two pages.
        for (int i = 1; i <= 8; i++) {
            overlays("shikai", "o" + i + ".obj");
            profile.unlock("shikai", "shikai/o" + i + ".obj");
        }
        overlays("bankai", "k.armour");
        profile.set("shikai", "shikai/o1.obj");
        ExtendedPlayer.get(dev).setFaction(BleachFaction.SHINIGAMI);
        Screen parent = parent();
        key();
        Screen library = screen();
        // On page 1 the current tab, the previous-page button and the equipped entry are all
        // inactive (f_93623_ false).
        assertFalse(button("Shikai").f_93623_ || button("<").f_93623_ || button("o1 [EQUIPPED]").f_93623_);
        GuiGraphics page = game.minecraft().renderScreen();
        assertTrue(page.strings().contains("Page 1/2"));
        // Page 1 shows six item previews. Index 0 is o1, so index 1 carries o2's reference.
        assertEquals(6, page.items().size());
        assertEquals("shikai/o2.obj", page.items().get(1).m_41783_().m_128461_("BleachOverlay"));
        press(">");
        assertTrue(shown().containsAll(List.of("Page 2/2", "o8")));
        assertFalse(button(">").f_93623_);
        // Scrolling by -1 on the last page stays on page 2. Two steps of +1 go back and stop at
        // page 1.
        library.m_6050_(0, 0, -1);
        assertTrue(shown().contains("Page 2/2"));
        library.m_6050_(0, 0, 1);
        library.m_6050_(0, 0, 1);
        assertTrue(shown().contains("Page 1/2"));

        // Added after the screen opened. Only Refresh, which builds a new screen, shows it, and it
        // appears locked because it was never unlocked.
        overlays("shikai", "o0.obj");
        press("Refresh");
        assertNotSame(library, screen());
        assertTrue(shown().contains("o0 [LOCKED]"));
        press("Bankai");
        // Switching tabs activates the other tab's button and previews a Bankai item that carries
        // the bankai file in ArmourersSkin.
        assertTrue(button("Shikai").f_93623_ && !button("Bankai").f_93623_);
        ItemStack preview = game.minecraft().renderScreen().items().get(0);
        assertTrue(preview.m_41720_() instanceof ItemBankai);
        assertEquals("bankai/k.armour", preview.m_41783_().m_128461_("ArmourersSkin"));
        press("Back");
        assertSame(parent, screen());

        key();
        // Pressing an entry equips it and returns to the parent screen.
        press("o2");
        assertEquals("shikai/o2.obj", profile.get("shikai"));
        assertSame(parent, screen());
        key();
        press("Use Default Model");
        assertEquals("", profile.get("shikai"));
        key();
        // With no Shikai selected, the default entry is marked equipped and inactive.
        assertFalse(button("Default Model (Equipped)").f_93623_);
    }

    @Test
    void hollowRewardListOpensEditor() {
        Screen parent = parent();
        // Twelve entries whose rewards are 0, 5, and so on up to 55.
        PacketDispatcher.sendToPlayer(new HollowRewardListMessage(IntStream.range(0, 12)
                .mapToObj(i -> new HollowRewardListMessage.Entry("minecraft:zombie", "Hollow" + i, i * 5)).toList()), dev);
        assertInstanceOf(GuiHollowRewardEditor.class, screen());
        List<String> shown = shown();
        // Page 1 holds Hollow0 to Hollow9, ten entries, the last with reward 9 * 5 = 45. Hollow10
        // starts page 2.
        assertTrue(shown.containsAll(List.of("Hollow9", "minecraft:zombie", "Reward: 45", "Page 1/2")) && !shown.contains("Hollow10"));
        press(">");
        shown = shown();
        // Page 2 holds Hollow10 and Hollow11 (11 * 5 = 55). It is the last page, so > is inactive.
        assertTrue(shown.containsAll(List.of("Hollow11", "Reward: 55", "Page 2/2")) && !shown.contains("Hollow0"));
        assertFalse(button(">").f_93623_);
        press("Back");
        assertSame(parent, screen());
        // Every entry the server writes reaches the editor, also past 64.
        PacketDispatcher.sendToPlayer(new HollowRewardListMessage(Collections.nCopies(71, new HollowRewardListMessage.Entry("minecraft:zombie", "Hollow", 0))), dev);
        // 71 entries at ten per page need 8 pages.
        assertTrue(shown().contains("Page 1/8"));
    }
}
