package talvetec.bleachreborn.bleach;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * The overlays installed on the server: one folder a slot under
 * {@code <game dir>/bleachreborn/overlays/<slot>/} holding .armour, .obj and .bbmodel files.
 * An entry's reference is {@code <slot>/<file name>}.
 */
public final class ServerShikaiOverlayLibrary {
    public static final List<String> SLOTS = List.of("shikai", "bankai", "mask", "soul_chest", "soul_legs", "soul_feet");
    private static final List<String> EXTENSIONS = List.of(".armour", ".obj", ".bbmodel");

    private ServerShikaiOverlayLibrary() {}

    public static String validSlot(String slot) {
        return slot != null && SLOTS.contains(slot) ? slot : "shikai";
    }

    /** Sorted by file name; a missing folder gives an empty list. */
    public static List<Entry> entries(String slot) {
        Path folder = FMLPaths.GAMEDIR.get().resolve("bleachreborn").resolve("overlays").resolve(slot);
        if (!Files.isDirectory(folder)) return List.of();
        try (Stream<Path> files = Files.list(folder)) {
            return files.filter(Files::isRegularFile)
                    .map(file -> file.getFileName().toString())
                    .filter(name -> EXTENSIONS.stream().anyMatch(name.toLowerCase(Locale.ROOT)::endsWith))
                    .sorted(String.CASE_INSENSITIVE_ORDER.thenComparing(Comparator.naturalOrder()))
                    .map(name -> new Entry(slot + "/" + name, name.substring(0, name.lastIndexOf('.'))))
                    .toList();
        } catch (IOException exception) {
            return List.of();
        }
    }

    /** The library's own entry for a reference as the client spelled it (any case, \ or /). */
    public static Optional<Entry> resolve(String slot, String reference) {
        String wanted = reference.replace('\\', '/');
        return entries(slot).stream().filter(entry -> entry.reference().equalsIgnoreCase(wanted)).findFirst();
    }

    public record Entry(String reference, String name) {
    }
}
