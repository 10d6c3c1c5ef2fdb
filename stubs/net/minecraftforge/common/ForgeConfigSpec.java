// Stand-in for the host (Forge 47): not the real class.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

import net.minecraftforge.fml.config.ModConfig;

/** Kept in its ModConfig's file as plain "path.key = value" lines. */
public class ForgeConfigSpec {
    private final List<BooleanValue> values;
    private ModConfig config;

    private ForgeConfigSpec(List<BooleanValue> values) { this.values = values; }

    public void setConfig(ModConfig config) { this.config = config; }

    /** Entries missing from the file take their defaults; a missing file is written. */
    public void load(Path file) {
        try {
            Map<String, String> read = new HashMap<>();
            for (String line : Files.exists(file) ? Files.readAllLines(file) : List.<String>of()) {
                int eq = line.indexOf('=');
                if (eq > 0) read.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
            // A value other than true in any case reads as false here, where the real spec resets
            // an invalid entry to its default.
            for (BooleanValue v : values) v.value = read.containsKey(v.path) ? Boolean.parseBoolean(read.get(v.path)) : v.defaultValue;
            // Entries absent from an existing file are not written back here; the real spec
            // corrects such a file and saves it.
            if (!Files.exists(file)) save();
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public void save() {
        if (config == null) return;
        StringBuilder out = new StringBuilder();
        for (BooleanValue v : values) out.append(v.path).append(" = ").append(v.value).append('\n');
        try {
            Files.createDirectories(config.getFullPath().getParent());
            Files.writeString(config.getFullPath(), out);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<BooleanValue> values = new ArrayList<>();

        public Builder push(String name) { path.add(name); return this; }

        public Builder pop() { path.remove(path.size() - 1); return this; }

        /**
         * Comments are discarded here; the real builder writes them above the next entry in the
         * file.
         */
        public Builder comment(String... comment) { return this; }

        public BooleanValue define(String name, boolean defaultValue) {
            List<String> full = new ArrayList<>(path);
            full.add(name);
            BooleanValue value = new BooleanValue(String.join(".", full), defaultValue);
            values.add(value);
            return value;
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(List.copyOf(values)); }
    }

    public static class ConfigValue<T> {
        final String path;
        final T defaultValue;
        T value;

        ConfigValue(String path, T defaultValue) {
            this.path = path;
            this.defaultValue = this.value = defaultValue;
        }

        public T get() { return value; }

        public void set(T value) { this.value = value; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) { super(path, defaultValue); }
    }
}
