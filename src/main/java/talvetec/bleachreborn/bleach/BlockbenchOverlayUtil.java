package talvetec.bleachreborn.bleach;

import java.util.Locale;

import net.minecraft.world.item.ItemStack;

/** Overlays from the library's .obj and .bbmodel files, carried in the item's tag. */
public final class BlockbenchOverlayUtil {
    private static final String TAG = "BleachOverlay";

    private BlockbenchOverlayUtil() {}

    /** True for a library reference ({@code <slot>/<file>}) to an .obj or .bbmodel file. */
    public static boolean isReference(String reference) {
        String lower = reference.toLowerCase(Locale.ROOT);
        return lower.indexOf('/') > 0 && (lower.endsWith(".obj") || lower.endsWith(".bbmodel"));
    }

    /** A blank reference takes the overlay off. */
    public static void apply(ItemStack stack, String reference) {
        if (!reference.isBlank()) {
            stack.m_41784_().m_128359_(TAG, reference);
        } else if (stack.m_41783_() != null) {
            stack.m_41783_().m_128473_(TAG);
        }
    }
}
