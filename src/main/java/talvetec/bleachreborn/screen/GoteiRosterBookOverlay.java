/*
 * Draws the current Gotei division roster, captain and lieutenant per division, over a guidebook
 * screen after it renders. It acts only when three checks pass in order: the screen's class name
 * matches the guidebook screen, its public bookLocation field holds the Bleach book, and the
 * screen's page state can go to neither a next page nor a next chapter. The book and page checks
 * read the screen by reflection, and any reflective failure counts as a failed check, so the
 * overlay is then skipped.
 */
package talvetec.bleachreborn.screen;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import talvetec.bleachreborn.bleach.GoteiData;
import talvetec.bleachreborn.cilent.ClientGoteiData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Draws live Gotei 13 captain/lieutenant names onto the final spread of the
 * Bleach guidebook, reading the Guidebook screen's state reflectively.
 */
@Mod.EventBusSubscriber(modid = "bleachreborn", value = Dist.CLIENT)
public final class GoteiRosterBookOverlay {
    private static final String GUIDEBOOK_SCREEN =
            "dev.gigaherz.guidebook.guidebook.client.GuidebookScreen";
    private static final ResourceLocation BLEACH_BOOK =
            new ResourceLocation("gbook", "books/bleachreborn.xml");

    private GoteiRosterBookOverlay() {}

    @SubscribeEvent
    public static void renderRoster(ScreenEvent.Render.Post event) {
        Screen screen = event.getScreen();
        // Matching the class by its name string means no guidebook type is referenced at compile
        // time; the cheap name check runs first so the reflective checks only ever touch guidebook
        // screens.
        if (!GUIDEBOOK_SCREEN.equals(screen.getClass().getName())
                || !isBleachBook(screen)
                || !isFinalSpread(screen)) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        Font font = minecraft.f_91062_;
        GuiGraphics graphics = event.getGuiGraphics();
        GoteiData roster = ClientGoteiData.get();

        // Columns sit either side of the screen centre: with a screen width of 426 the left column
        // starts at 43 and ends at 205, and the right one starts at 221.
        int leftX = screen.f_96543_ / 2 - 170;
        int rightX = screen.f_96543_ / 2 + 8;
        int topY = screen.f_96544_ / 2 - 58;
        drawColumn(graphics, font, roster, 1, 7, leftX, topY);
        drawColumn(graphics, font, roster, 8, GoteiData.DIVISIONS, rightX, topY);
    }

    private static void drawColumn(GuiGraphics graphics, Font font, GoteiData roster,
                                   int firstDivision, int lastDivision, int x, int y) {
        int width = 162;
        // Each division takes a 20-pixel row, plus 5 pixels of padding; seven divisions give a
        // 145-pixel panel.
        int height = 5 + (lastDivision - firstDivision + 1) * 20;
        graphics.m_280509_(x - 3, y - 4, x + width, y + height, 0xA8121820);
        graphics.m_280509_(x - 3, y - 4, x + width, y - 3, 0xFF39CDEB);
        for (int division = firstDivision; division <= lastDivision; division++) {
            String captain = roster.getCaptainIndex(division);
            String lieutenant = roster.getLieutenantIndex(division);
            // Empty names are shown as "Open" for a captain and "None" for a lieutenant.
            if (captain.isBlank()) captain = "Open";
            if (lieutenant.isBlank()) lieutenant = "None";
            int rowY = y + (division - firstDivision) * 20;
            graphics.m_280056_(font, "Division " + division, x, rowY, 0xFF55DFFF, true);
            graphics.m_280056_(font, "C: " + captain, x + 49, rowY, 0xFFFFFFFF, false);
            graphics.m_280056_(font, "L: " + lieutenant, x + 49, rowY + 9, 0xFFD4D4D4, false);
        }
    }

    private static boolean isBleachBook(Screen screen) {
        try {
            Field field = screen.getClass().getField("bookLocation");
            return BLEACH_BOOK.equals(field.get(screen));
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }

    private static boolean isFinalSpread(Screen screen) {
        try {
            // getDeclaredField finds only fields declared on the screen's own class, and
            // setAccessible is needed because the field may be non-public, unlike bookLocation,
            // which is fetched with getField.
            Field renderingField = screen.getClass().getDeclaredField("rendering");
            renderingField.setAccessible(true);
            Object rendering = renderingField.get(screen);
            if (rendering == null) return false;

            Method nextPage = rendering.getClass().getMethod("canGoNextPage");
            Method nextChapter = rendering.getClass().getMethod("canGoNextChapter");
            return !(Boolean) nextPage.invoke(rendering)
                    && !(Boolean) nextChapter.invoke(rendering);
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }
}
