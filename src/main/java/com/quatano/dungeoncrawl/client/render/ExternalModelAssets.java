/*
 * Finds, resolves and loads model assets that users place in a "dungeoncrawl/models" folder, and
 * addresses them with ResourceLocations in the "external" namespace. modelFolders() walks that
 * folder, pairs each model file with a texture, and records where each normalized id points.
 * resolve() checks that record before it falls back to a plain path under the root. Meshes are
 * sent to ObjMesh by file extension. Textures are decoded into DynamicTextures from plain PNG
 * files or from data embedded in .bbmodel or glTF models, and item display transforms are read
 * from JSON. Textures and transforms stay in static caches until clear(); texture(),
 * bbTextureLayer(), modelFolders() and clear() are synchronized on the class.
 */
package com.quatano.dungeoncrawl.client.render;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;

/**
 * Holds only static state shared by every caller; the private constructor below prevents
 * instances.
 */
public final class ExternalModelAssets {
    public static final String NAMESPACE = "external";

    /**
     * Returned whenever an external texture cannot be loaded; the eviction and clear code skips
     * it, so it is never passed to m_118513_.
     */
    private static final ResourceLocation FALLBACK = new ResourceLocation(
            "minecraft",
            "textures/entity/zombie/zombie.png"
    );
    /**
     * Access-ordered LinkedHashMap, so iteration starts at the least recently read entry;
     * texture() relies on this to evict the oldest entry once 128 are held. It holds failures too,
     * mapped to FALLBACK, so a broken texture is not retried until clear().
     */
    private static final Map<ResourceLocation, ResourceLocation> TEXTURES =
            new LinkedHashMap<>(32, 0.75F, true);
    /**
     * Per model id, a map from a display key such as "gui" to its transform, filled lazily by
     * applyItemTransform.
     */
    private static final Map<ResourceLocation, Map<String, DisplayTransform>> DISPLAY_TRANSFORMS =
            BoundedCache.create(128);
    /**
     * Maps a normalized relative path to the real file found by the last scan. It is rebuilt on
     * each modelFolders() call and is not emptied by clear().
     */
    private static final Map<String, Path> DISCOVERED_PATHS = new HashMap<>();

    private ExternalModelAssets() {
    }

    /**
     * Builds the absolute, normalized folder under f_91069_. Each call also creates the folder and
     * a README if needed; an I/O failure is only logged, and the path is still returned, so
     * callers may receive a folder that does not exist.
     */
    public static Path root() {
        Path root = Minecraft.m_91087_().f_91069_
                .toPath()
                .resolve("dungeoncrawl")
                .resolve("models")
                .toAbsolutePath()
                .normalize();
        try {
            Files.createDirectories(root);
            Path readme = root.resolve("README.txt");
            // The README is written only when absent, so a copy the user has edited is never
            // overwritten.
            if (!Files.exists(readme)) {
                Files.writeString(readme, """
                        Create one lowercase folder per model. Example:
                          my_monster/model.obj
                          my_monster/texture.png

                        Or use glTF 2.0 (JSON or binary):
                          my_monster/model.gltf  (plus its .bin/images)
                          my_monster/model.glb   (embedded data supported)

                        Or use a Blockbench file with an embedded texture:
                          my_monster/any_name.bbmodel

                        ModelEngine packs are supported too. Drop the complete plugins folder here;
                        Dungeon Crawl scans plugins/ModelEngine/blueprints recursively.
                        MythicMobs YAML is kept as reference, but its server-plugin skills are not executed.

                        For new GeckoLib attacks, export animations from Blockbench into the same folder:
                          pitlord/pitlord.animation.json
                        Then run /dungeon reload. Animation names appear in both attack menus.

                        In the GUI use the Model Presets page, then run /dungeon reload after edits.
                        """);
            }
        } catch (IOException exception) {
            System.err.println("[Dungeon Crawl] Could not create external model folder: " + exception.getMessage());
        }
        return root;
    }

    public static boolean isExternal(ResourceLocation identifier) {
        return identifier != null && NAMESPACE.equals(identifier.m_135827_());
    }

    /**
     * Returns null for any id outside NAMESPACE. Paths recorded by the last scan win, which lets a
     * lowercase, underscore-normalized id reach a file with another spelling. Otherwise the id's
     * m_135815_ is resolved under root().
     */
    public static Path resolve(ResourceLocation identifier) {
        if (!isExternal(identifier)) {
            return null;
        }
        Path discovered = DISCOVERED_PATHS.get(identifier.m_135815_());
        if (discovered != null) {
            return discovered;
        }
        Path resolved = root().resolve(identifier.m_135815_()).normalize();
        // The startsWith check rejects paths that leave the root after normalization, so an id
        // like "external:../options.txt" gives null rather than a file outside the models folder.
        return resolved.startsWith(root()) ? resolved : null;
    }

    public static boolean exists(ResourceLocation identifier) {
        Path path = resolve(identifier);
        if (path == null) {
            return false;
        }
        // "embedded.png" and "gltf_texture.png" name no real file. They count as existing when the
        // folder or model above them holds a .bbmodel with an embedded source, or a glTF whose
        // loader yields texture bytes.
        return Files.isRegularFile(path)
                || ("embedded.png".equals(path.getFileName().toString())
                && firstFile(path.getParent(), ".bbmodel") != null
                && hasEmbeddedTexture(firstFile(path.getParent(), ".bbmodel")))
                || ("gltf_texture.png".equals(path.getFileName().toString())
                && firstGltf(path.getParent()) != null
                && GltfMeshLoader.texture(firstGltf(path.getParent())) != null);
    }

    /**
     * A null path (non-external id or one escaping the root) goes to ObjMesh.load(identifier);
     * otherwise the lowercased file extension picks the loader, and anything not .bbmodel or glTF
     * is read by loadExternal.
     */
    static ObjMesh loadMesh(ResourceLocation identifier) {
        Path path = resolve(identifier);
        if (path == null) {
            return ObjMesh.load(identifier);
        }
        String name = path.getFileName().toString().toLowerCase();
        if (name.endsWith(".bbmodel")) {
            return ObjMesh.loadBbModel(path);
        }
        if (name.endsWith(".gltf") || name.endsWith(".glb")) {
            return ObjMesh.loadGltf(path, false);
        }
        return ObjMesh.loadExternal(path);
    }

    /**
     * Same dispatch as loadMesh, except that .json and .bbmodel files go through loadItemModel and
     * glTF is loaded with true as the second argument instead of false.
     */
    static ObjMesh loadItemMesh(ResourceLocation identifier) {
        Path path = resolve(identifier);
        if (path == null) {
            return ObjMesh.load(identifier);
        }
        String name = path.getFileName().toString().toLowerCase();
        if (name.endsWith(".gltf") || name.endsWith(".glb")) {
            return ObjMesh.loadGltf(path, true);
        }
        return name.endsWith(".json") || name.endsWith(".bbmodel")
                ? ObjMesh.loadItemModel(path)
                : ObjMesh.loadExternal(path);
    }

    /**
     * Tests the whole resolved path string rather than only the file name; an unresolvable id
     * becomes "" and gives false.
     */
    public static boolean isItemDefinition(ResourceLocation identifier) {
        Path path = resolve(identifier);
        String name = path == null ? "" : path.toString().toLowerCase();
        return name.endsWith(".json") || name.endsWith(".bbmodel");
    }

    public static boolean isGltf(ResourceLocation identifier) {
        Path path = resolve(identifier);
        if (path == null) {
            return false;
        }
        String name = path.getFileName().toString().toLowerCase(Locale.ROOT);
        return name.endsWith(".gltf") || name.endsWith(".glb");
    }

    /**
     * Only ids whose file is .json or .bbmodel carry display transforms; for others, and for a
     * context with no entry, the pose stack is left untouched.
     */
    public static void applyItemTransform(
            ResourceLocation identifier,
            ItemDisplayContext displayContext,
            PoseStack poseStack
    ) {
        if (!isItemDefinition(identifier)) {
            return;
        }
        // computeIfAbsent caches the result even when reading failed and produced an empty map, so
        // the file is read at most once per id until clear().
        Map<String, DisplayTransform> transforms = DISPLAY_TRANSFORMS.computeIfAbsent(
                identifier,
                ignored -> readDisplayTransforms(resolve(identifier))
        );
        DisplayTransform transform = transforms.get(contextKey(displayContext));
        if (transform == null) {
            return;
        }
        // Translation values are divided by 16 before use; a JSON translation of [8, 0, -4]
        // becomes 0.5, 0 and -0.25.
        poseStack.m_252880_(
                transform.translation[0] / 16.0F,
                transform.translation[1] / 16.0F,
                transform.translation[2] / 16.0F
        );
        // Translation comes first, then the three rotation components in array order, each about
        // its own Axis constant, then scale. Reordering these calls would change the resulting
        // pose, because each call composes onto the stack.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(transform.rotation[0]));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(transform.rotation[1]));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(transform.rotation[2]));
        poseStack.m_85841_(
                transform.scale[0],
                transform.scale[1],
                transform.scale[2]
        );
    }

    /**
     * Reads the top-level "display" object and builds one transform per key. Missing fields
     * default to zero rotation and translation and unit scale. Any read or parse error is logged,
     * and the method returns the entries read before the error, which may be none.
     */
    private static Map<String, DisplayTransform> readDisplayTransforms(Path path) {
        Map<String, DisplayTransform> transforms = new HashMap<>();
        try (BufferedReader reader = Files.newBufferedReader(path)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            if (!root.has("display")) {
                return transforms;
            }
            for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("display").entrySet()) {
                JsonObject value = entry.getValue().getAsJsonObject();
                float[] rotation = value.has("rotation")
                        ? jsonFloats(value.getAsJsonArray("rotation"), new float[]{0, 0, 0})
                        : new float[]{0, 0, 0};
                float[] translation = value.has("translation")
                        ? jsonFloats(value.getAsJsonArray("translation"), new float[]{0, 0, 0})
                        : new float[]{0, 0, 0};
                float[] scale = value.has("scale")
                        ? jsonFloats(value.getAsJsonArray("scale"), new float[]{1, 1, 1})
                        : new float[]{1, 1, 1};
                transforms.put(entry.getKey(), new DisplayTransform(rotation, translation, scale));
            }
        } catch (Exception exception) {
            System.err.println("[Dungeon Crawl] Could not read item transforms "
                    + path + ": " + exception.getMessage());
        }
        return transforms;
    }

    /**
     * Copies the fallback, then overwrites only as many leading values as both arrays hold. Scale
     * [2] with fallback {1, 1, 1} gives {2, 1, 1}, and a fourth JSON value is ignored.
     */
    private static float[] jsonFloats(JsonArray values, float[] fallback) {
        float[] result = fallback.clone();
        for (int index = 0; index < Math.min(result.length, values.size()); index++) {
            result[index] = values.get(index).getAsFloat();
        }
        return result;
    }

    /**
     * Maps each hand, head, ground, fixed and GUI context to the lowercase key used in the JSON
     * "display" object.
     */
    private static String contextKey(ItemDisplayContext displayContext) {
        return switch (displayContext) {
            case GUI -> "gui";
            case GROUND -> "ground";
            case FIXED -> "fixed";
            case HEAD -> "head";
            case FIRST_PERSON_LEFT_HAND -> "firstperson_lefthand";
            case FIRST_PERSON_RIGHT_HAND -> "firstperson_righthand";
            case THIRD_PERSON_LEFT_HAND -> "thirdperson_lefthand";
            case THIRD_PERSON_RIGHT_HAND -> "thirdperson_righthand";
            // Any other context, including NONE, reuses the "gui" transform.
            default -> "gui";
        };
    }

    /**
     * Non-external ids pass through unchanged. Otherwise the cached result is returned, or the
     * texture is loaded once and cached, whether that result is a real texture or FALLBACK.
     */
    public static synchronized ResourceLocation texture(ResourceLocation identifier) {
        if (!isExternal(identifier)) {
            return identifier;
        }
        // On this access-ordered map, a hit also marks the entry as most recently used.
        ResourceLocation cached = TEXTURES.get(identifier);
        if (cached != null) {
            return cached;
        }
        ResourceLocation loaded = loadTexture(identifier);
        // At 128 entries, the first entry in iteration order (the least recently read) is removed
        // before the new one is added, keeping the size at 128. Its texture is passed to m_118513_
        // unless it is FALLBACK.
        if (TEXTURES.size() >= 128) {
            Iterator<Map.Entry<ResourceLocation, ResourceLocation>> iterator = TEXTURES.entrySet().iterator();
            if (iterator.hasNext()) {
                ResourceLocation old = iterator.next().getValue();
                iterator.remove();
                if (!FALLBACK.equals(old)) {
                    Minecraft.m_91087_().m_91097_().m_118513_(old);
                }
            }
        }
        TEXTURES.put(identifier, loaded);
        return loaded;
    }

    /**
     * Returns a dynamic texture decoded from the embedded source of one BBModel
     * texture layer, or the fallback texture when the layer cannot be loaded.
     */
    public static synchronized ResourceLocation bbTextureLayer(ResourceLocation model, int index) {
        // The cache key is a made-up id under the model's own path, e.g.
        // "external:orc/orc.bbmodel/__bb_layer_2.png", so each layer caches separately from the
        // model's main texture.
        ResourceLocation key = new ResourceLocation(NAMESPACE, model.m_135815_() + "/__bb_layer_" + index + ".png");
        ResourceLocation cached = TEXTURES.get(key);
        if (cached != null) {
            return cached;
        }
        Path file = resolve(model);
        ResourceLocation loaded = FALLBACK;
        if (file != null && Files.isRegularFile(file)) {
            try (BufferedReader reader = Files.newBufferedReader(file)) {
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                // A missing "textures" array or an index outside it, negative included, leaves the
                // result as FALLBACK.
                if (root.has("textures") && index >= 0 && index < root.getAsJsonArray("textures").size()) {
                    JsonObject texture = root.getAsJsonArray("textures").get(index).getAsJsonObject();
                    String source = texture.has("source") ? texture.get("source").getAsString() : "";
                    if (!source.isBlank()) {
                        // Everything up to and including the first comma is dropped, so a data-URI
                        // header is skipped; a source with no comma is decoded whole.
                        int comma = source.indexOf(',');
                        byte[] bytes = Base64.getDecoder().decode(comma >= 0 ? source.substring(comma + 1) : source);
                        try (ByteArrayInputStream image = new ByteArrayInputStream(bytes)) {
                            NativeImage nativeImage = NativeImage.m_85058_(image);
                            // The registered id is the unsigned hex hash of the cache key's string
                            // form, giving each layer a stable id under "dungeoncrawl:external/".
                            ResourceLocation id = new ResourceLocation(
                                    "dungeoncrawl",
                                    "external/layer_" + Integer.toUnsignedString(key.toString().hashCode(), 16)
                            );
                            Minecraft.m_91087_().m_91097_().m_118495_(id, new DynamicTexture(nativeImage));
                            loaded = id;
                        }
                    }
                }
            } catch (Exception exception) {
                System.err.println("[Dungeon Crawl] Could not load BBMODEL texture layer "
                        + index + " from " + file + ": " + exception.getMessage());
            }
        }
        // Failures are cached as FALLBACK as well, so a bad layer is not read again until clear().
        TEXTURES.put(key, loaded);
        return loaded;
    }

    /**
     * Gets image bytes in one of three ways: a real file is read directly, while the names
     * "embedded.png" and "gltf_texture.png" redirect to a model in the parent path. Each image is
     * wrapped in a DynamicTexture and handed to m_118495_. Unknown names, missing sources and any
     * I/O or runtime failure, such as bad Base64 or JSON, give FALLBACK.
     */
    private static ResourceLocation loadTexture(ResourceLocation identifier) {
        Path path = resolve(identifier);
        if (path == null) {
            return FALLBACK;
        }
        try {
            NativeImage image;
            if (Files.isRegularFile(path)) {
                try (InputStream stream = Files.newInputStream(path)) {
                    image = NativeImage.m_85058_(stream);
                }
            } else if ("embedded.png".equals(path.getFileName().toString())) {
                // The parent is the .bbmodel file itself for discovered ids; firstFile then
                // returns that file. For a plain folder, it returns the alphabetically first
                // .bbmodel in it.
                Path bbModel = firstFile(path.getParent(), ".bbmodel");
                if (bbModel == null) {
                    return FALLBACK;
                }
                String source = null;
                try (BufferedReader reader = Files.newBufferedReader(bbModel)) {
                    JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                    // Only the texture chosen by primaryBbTextureIndex is used here; other layers
                    // are reached through bbTextureLayer.
                    int primary = primaryBbTextureIndex(root, bbModel);
                    if (root.has("textures") && primary >= 0 && primary < root.getAsJsonArray("textures").size()) {
                        JsonObject textureDefinition = root.getAsJsonArray("textures").get(primary).getAsJsonObject();
                        if (textureDefinition.has("source")) {
                            source = textureDefinition.get("source").getAsString();
                        }
                    }
                }
                if (source == null) {
                    return FALLBACK;
                }
                int comma = source.indexOf(',');
                String base64 = comma >= 0 ? source.substring(comma + 1) : source;
                byte[] bytes = Base64.getDecoder().decode(base64);
                try (ByteArrayInputStream stream = new ByteArrayInputStream(bytes)) {
                    image = NativeImage.m_85058_(stream);
                }
            } else if ("gltf_texture.png".equals(path.getFileName().toString())) {
                // The texture bytes come from the first glTF that firstGltf picks; a null from
                // GltfMeshLoader.texture means no usable image and gives FALLBACK.
                Path model = firstGltf(path.getParent());
                byte[] bytes = model == null ? null : GltfMeshLoader.texture(model);
                if (bytes == null) {
                    return FALLBACK;
                }
                try (ByteArrayInputStream stream = new ByteArrayInputStream(bytes)) {
                    image = NativeImage.m_85058_(stream);
                }
            } else {
                return FALLBACK;
            }
            // The id is the unsigned hex hash of the external id's string form, so reloading the
            // same id after clear() registers it under the same id again.
            ResourceLocation dynamicIdentifier = new ResourceLocation(
                    "dungeoncrawl",
                    "external/" + Integer.toUnsignedString(identifier.toString().hashCode(), 16)
            );
            Minecraft.m_91087_().m_91097_().m_118495_(
                    dynamicIdentifier,
                    new DynamicTexture(image)
            );
            return dynamicIdentifier;
        } catch (IOException | RuntimeException exception) {
            System.err.println("[Dungeon Crawl] Could not load external texture "
                    + path + ": " + exception.getMessage());
            return FALLBACK;
        }
    }

    /**
     * Clears the discovered paths first, so ids from a previous scan stop resolving through the
     * map if their files are gone. It then walks at most 16 levels deep and keeps only supported
     * model files. Models that end up with no texture are left out of both the list and the map.
     */
    public static synchronized List<ModelFolder> modelFolders() {
        Path root = root();
        List<ModelFolder> folders = new ArrayList<>();
        DISCOVERED_PATHS.clear();
        try (Stream<Path> stream = Files.walk(root, 16)) {
            stream.filter(Files::isRegularFile)
                    .filter(ExternalModelAssets::isSupportedModelFile)
                    .sorted(Comparator.comparing(path -> root.relativize(path).toString()))
                    .forEach(path -> addDiscoveredModel(root, path, folders));
        } catch (IOException exception) {
            System.err.println("[Dungeon Crawl] Could not scan external models: " + exception.getMessage());
        }
        return folders;
    }

    /**
     * Accepts .obj, .bbmodel, .gltf and .glb in any case, but JSON only under the exact name
     * "model.json".
     */
    private static boolean isSupportedModelFile(Path path) {
        String name = path.getFileName().toString().toLowerCase(Locale.ROOT);
        return name.endsWith(".obj") || name.endsWith(".bbmodel")
                || name.endsWith(".gltf") || name.endsWith(".glb") || name.equals("model.json");
    }

    /**
     * Registers a model and its texture under normalized keys and appends a ModelFolder. Example:
     * "Pack/Orc Boss.bbmodel" with an embedded texture and no PNG gives model key
     * "pack/orc_boss.bbmodel", texture key "pack/orc_boss.bbmodel/embedded.png" and label
     * "Pack/Orc Boss".
     */
    private static void addDiscoveredModel(Path root, Path model, List<ModelFolder> folders) {
        String name = model.getFileName().toString().toLowerCase(Locale.ROOT);
        Path folder = model.getParent();
        // A folder-wide "texture.png" takes precedence over a PNG named after the model, so
        // several models in one folder share it.
        Path texture = Files.isRegularFile(folder.resolve("texture.png"))
                ? folder.resolve("texture.png")
                : siblingTexture(model);
        String textureName;
        String kind;
        if (name.endsWith(".bbmodel")) {
            // A .bbmodel needs a PNG or a non-blank embedded source, and a glTF needs a PNG or
            // texture bytes from its loader. OBJ and model.json need a real PNG.
            if (texture == null && !hasEmbeddedTexture(model)) {
                return;
            }
            textureName = texture == null ? "embedded.png" : texture.getFileName().toString();
            // Kind is decided only from the relative path containing "modelengine/" or
            // "/blueprints/"; the file contents are not inspected.
            kind = isModelEnginePath(root.relativize(model)) ? "MODELENGINE BBMODEL" : "BBMODEL";
        } else if (name.endsWith(".gltf") || name.endsWith(".glb")) {
            if (texture == null && GltfMeshLoader.texture(model) == null) {
                return;
            }
            textureName = texture == null ? "gltf_texture.png" : texture.getFileName().toString();
            kind = name.endsWith(".glb") ? "GLB" : "GLTF";
        } else {
            if (texture == null) {
                return;
            }
            textureName = texture.getFileName().toString();
            kind = name.endsWith(".obj") ? "OBJ" : "ITEM";
        }

        String modelPath = normalizedPath(root.relativize(model));
        // An embedded or glTF texture is keyed under its own model, e.g. "a/b.bbmodel/embedded.png".
        Path textureFolder = texture == null ? model : folder;
        String texturePath = normalizedPath(root.relativize(textureFolder).resolve(textureName));
        // Both keys point at the model's real location so resolve() can find files whose names
        // normalization has changed.
        DISCOVERED_PATHS.put(modelPath, model);
        // For embedded or glTF textures this maps to a file that need not exist; exists() and
        // loadTexture() recognize the name and read the model above it instead.
        DISCOVERED_PATHS.put(texturePath, texture == null ? textureFolder.resolve(textureName) : texture);
        String relative = root.relativize(model).toString().replace('\\', '/');
        // The label keeps the original case and characters and drops only the final extension, so
        // it can differ from the normalized id.
        String label = relative.substring(0, relative.lastIndexOf('.'));
        folders.add(new ModelFolder(label, NAMESPACE + ":" + modelPath, NAMESPACE + ":" + texturePath, kind));
    }

    /**
     * Looks only for a PNG with the model's base name in the same folder; "orc.obj" matches
     * "orc.png", and anything else gives null.
     */
    private static Path siblingTexture(Path model) {
        String name = model.getFileName().toString();
        int dot = name.lastIndexOf('.');
        Path exact = model.resolveSibling((dot < 0 ? name : name.substring(0, dot)) + ".png");
        return Files.isRegularFile(exact) ? exact : null;
    }

    /**
     * Backslashes are turned into slashes first, so the check behaves the same for Windows-style
     * relative paths.
     */
    private static boolean isModelEnginePath(Path relative) {
        String path = relative.toString().replace('\\', '/').toLowerCase(Locale.ROOT);
        return path.contains("modelengine/") || path.contains("/blueprints/");
    }

    /**
     * Lowercases, turns backslashes into slashes, replaces any character outside a-z, 0-9, "_",
     * "." , "/" and "-" with "_", then collapses runs of "_". For example, "My Orc (v2)" becomes
     * "my_orc_v2_".
     */
    private static String normalizedPath(Path path) {
        String value = path.toString().replace('\\', '/').toLowerCase(Locale.ROOT)
                .replaceAll("[^a-z0-9_./-]", "_");
        return value.replaceAll("_+", "_");
    }

    private static Path firstFile(Path folder, String extension) {
        if (folder == null || !Files.exists(folder)) {
            return null;
        }
        // Only the folder itself is listed, not subfolders; a file stands for itself. Files are
        // sorted by name, and an I/O error gives null.
        try (Stream<Path> files = Files.walk(folder, 1)) {
            return files.filter(Files::isRegularFile)
                    .filter(file -> file.getFileName().toString().toLowerCase().endsWith(extension))
                    .sorted(Comparator.comparing(file -> file.getFileName().toString()))
                    .findFirst()
                    .orElse(null);
        } catch (IOException exception) {
            return null;
        }
    }

    /**
     * Searches up to eight levels deep. Any .glb is preferred over any .gltf, and ties are broken
     * by relative path. With "a/model.gltf" and "z/model.glb", the .glb is chosen.
     */
    private static Path firstGltf(Path folder) {
        if (folder == null || !Files.exists(folder)) {
            return null;
        }
        try (Stream<Path> files = Files.walk(folder, 8)) {
            return files.filter(Files::isRegularFile)
                    .filter(file -> {
                        String name = file.getFileName().toString().toLowerCase(Locale.ROOT);
                        return name.endsWith(".glb") || name.endsWith(".gltf");
                    })
                    .sorted(Comparator.comparingInt((Path file) -> {
                        String name = file.getFileName().toString().toLowerCase(Locale.ROOT);
                        return name.endsWith(".glb") ? 0 : 1;
                    }).thenComparing(file -> folder.relativize(file).toString()))
                    .findFirst()
                    .orElse(null);
        } catch (IOException exception) {
            return null;
        }
    }

    /**
     * Runs a full scan, so it also refreshes the discovered paths as a side effect.
     */
    public static List<String> folders() {
        return modelFolders().stream().map(ModelFolder::name).toList();
    }

    /**
     * Writes a resource pack that holds the pitlord animation file copied from
     * the external model folder and returns the pack's root folder.
     */
    public static Path prepareGeneratedAnimationPack() {
        Path generated = Minecraft.m_91087_().f_91069_.toPath().resolve("dungeoncrawl")
                .resolve("generated_animation_pack").toAbsolutePath().normalize();
        try {
            Files.createDirectories(generated);
            // pack.mcmeta is rewritten on every call. If no animation source is found, any copy
            // left by an earlier call stays in the pack.
            Files.writeString(generated.resolve("pack.mcmeta"),
                    "{\"pack\":{\"pack_format\":15,\"description\":\"Dungeon Crawl imported animations\"}}");
            Path pitlordFolder = root().resolve("pitlord");
            // A "*.animation.json" file, the alphabetically first one, wins over a plain
            // "animation.json" in the pitlord folder.
            Path source = firstFile(pitlordFolder, ".animation.json");
            if (source == null && Files.isRegularFile(pitlordFolder.resolve("animation.json"))) {
                source = pitlordFolder.resolve("animation.json");
            }
            if (source != null) {
                Path target = generated.resolve("assets").resolve("dungeoncrawl")
                        .resolve("animations").resolve("pitlord.animation.json");
                Files.createDirectories(target.getParent());
                Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException exception) {
            System.err.println("[Dungeon Crawl] Could not prepare imported animation pack: " + exception.getMessage());
        }
        return generated;
    }

    /**
     * Collects names into a LinkedHashSet, so duplicates are dropped and first-seen order is kept.
     * Sources are read in this order: glTF or .bbmodel animations, an animation file beside the
     * model, then the packaged pitlord resource when DungeonMobRenderer.isPitlord accepts the id.
     * A null id gives an empty list.
     */
    public static List<String> animationNames(ResourceLocation model) {
        LinkedHashSet<String> names = new LinkedHashSet<>();
        if (model == null) {
            return List.of();
        }
        if (isExternal(model)) {
            Path modelFile = resolve(model);
            if (modelFile != null) {
                String name = modelFile.getFileName().toString().toLowerCase(Locale.ROOT);
                if (name.endsWith(".gltf") || name.endsWith(".glb")) {
                    names.addAll(GltfMeshLoader.animationNames(modelFile));
                }
                if (name.endsWith(".bbmodel")) {
                    readBbModelAnimationNames(modelFile, names);
                }
                // The animation file beside the model is looked up in the same way as in
                // prepareGeneratedAnimationPack: any "*.animation.json" first, then
                // "animation.json".
                Path folder = modelFile.getParent();
                Path animation = firstFile(folder, ".animation.json");
                if (animation == null && folder != null && Files.isRegularFile(folder.resolve("animation.json"))) {
                    animation = folder.resolve("animation.json");
                }
                if (animation != null) {
                    readGeckoAnimationNames(animation, names);
                }
            }
        }
        if (DungeonMobRenderer.isPitlord(model)) {
            ResourceLocation animation = new ResourceLocation("dungeoncrawl", "animations/pitlord.animation.json");
            // m_213713_ yields an optional resource; when it is absent, no names are added from
            // this source and no error is logged.
            Minecraft.m_91087_().m_91098_().m_213713_(animation).ifPresent(resource -> {
                try (InputStreamReader reader = new InputStreamReader(resource.m_215507_())) {
                    JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                    if (root.has("animations")) {
                        names.addAll(root.getAsJsonObject("animations").keySet());
                    }
                } catch (Exception exception) {
                    System.err.println("[Dungeon Crawl] Could not read animations " + animation);
                }
            });
        }
        // Only the exact lowercase name "idle" is removed, and only after all sources are merged;
        // the returned list cannot be modified.
        names.remove("idle");
        return List.copyOf(names);
    }

    /**
     * Adds each non-blank "name" from the top-level "animations" array; a missing array adds
     * nothing, and parse errors are logged while keeping names already added.
     */
    private static void readBbModelAnimationNames(Path model, LinkedHashSet<String> names) {
        if (!Files.isRegularFile(model) || !model.toString().toLowerCase().endsWith(".bbmodel")) {
            return;
        }
        try (BufferedReader reader = Files.newBufferedReader(model)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            if (!root.has("animations")) {
                return;
            }
            for (JsonElement element : root.getAsJsonArray("animations")) {
                JsonObject animation = element.getAsJsonObject();
                if (animation.has("name") && !animation.get("name").getAsString().isBlank()) {
                    names.add(animation.get("name").getAsString());
                }
            }
        } catch (Exception exception) {
            System.err.println("[Dungeon Crawl] Could not read BBMODEL animations " + model);
        }
    }

    /**
     * Adds the keys of the top-level "animations" object; the animation bodies themselves are not
     * read.
     */
    private static void readGeckoAnimationNames(Path file, LinkedHashSet<String> names) {
        try (BufferedReader reader = Files.newBufferedReader(file)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            if (root.has("animations")) {
                names.addAll(root.getAsJsonObject("animations").keySet());
            }
        } catch (Exception exception) {
            System.err.println("[Dungeon Crawl] Could not read GeckoLib animations " + file);
        }
    }

    // Picks the embedded texture used by the most faces, then prefers a name matching the model,
    // non-emissive, square and larger textures.
    static int primaryBbTextureIndex(JsonObject root, Path model) {
        // Returns -1 when there is no textures array or when no entry has a non-blank source.
        if (!root.has("textures") || !root.get("textures").isJsonArray()) {
            return -1;
        }
        String modelName = model.getFileName().toString();
        int dot = modelName.lastIndexOf('.');
        modelName = normalizeName(dot < 0 ? modelName : modelName.substring(0, dot));
        int bestIndex = -1;
        int bestScore = Integer.MIN_VALUE;
        JsonArray textures = root.getAsJsonArray("textures");
        // Counts how many element faces refer to each texture by numeric index; faces with null,
        // out-of-range or non-numeric references count toward none.
        int[] faceUses = new int[textures.size()];
        if (root.has("elements") && root.get("elements").isJsonArray()) {
            for (JsonElement elementJson : root.getAsJsonArray("elements")) {
                JsonObject element = elementJson.getAsJsonObject();
                if (!element.has("faces") || !element.get("faces").isJsonObject()) {
                    continue;
                }
                for (Map.Entry<String, JsonElement> faceEntry : element.getAsJsonObject("faces").entrySet()) {
                    JsonObject face = faceEntry.getValue().getAsJsonObject();
                    if (!face.has("texture") || face.get("texture").isJsonNull()) {
                        continue;
                    }
                    try {
                        int texture = face.get("texture").getAsInt();
                        if (texture >= 0 && texture < faceUses.length) {
                            faceUses[texture]++;
                        }
                    } catch (RuntimeException ignored) {
                        // Non-numeric texture references are skipped.
                    }
                }
            }
        }
        for (int index = 0; index < textures.size(); index++) {
            JsonObject texture = textures.get(index).getAsJsonObject();
            if (!texture.has("source") || texture.get("source").getAsString().isBlank()) {
                continue;
            }
            String name = texture.has("name") ? texture.get("name").getAsString() : "";
            String textureName = name.replaceFirst("(?i)\\.png$", "");
            String normalized = normalizeName(textureName);
            // Face use dominates. Other bonuses total at most 10000 + 500 + 100 + 64, so one extra
            // face outweighs them all. Example for model "orc": "orc_e.png" 64x64 on 10 faces
            // scores 1000000 + 100 + 4 = 1000104, while "orc.png" 64x32 on 10 faces scores 1000000
            // + 10000 + 500 + 4 = 1010504 and wins.
            int score = faceUses[index] * 100000;
            if (normalized.equals(modelName)) {
                score += 10000;
            }
            String lower = textureName.toLowerCase(Locale.ROOT);
            if (!lower.endsWith("_e") && !lower.contains("emissive")) {
                score += 500;
            }
            int width = texture.has("width") ? texture.get("width").getAsInt() : 0;
            int height = texture.has("height") ? texture.get("height").getAsInt() : 0;
            if (width == height) {
                score += 100;
            }
            // The size bonus is the larger side divided by 16, capped at 64: 64 pixels adds 4, and
            // 1024 or more adds 64.
            score += Math.min(64, Math.max(width, height) / 16);
            // The strict comparison keeps the earlier index when scores tie.
            if (score > bestScore) {
                bestScore = score;
                bestIndex = index;
            }
        }
        return bestIndex;
    }

    /**
     * Lowercases and drops every character that is not a letter or digit, so "Orc-Boss" and
     * "orc_boss" both become "orcboss".
     */
    private static String normalizeName(String name) {
        return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
    }

    /**
     * True as soon as any texture entry has a non-blank source; a missing array, unreadable file
     * or bad JSON gives false.
     */
    private static boolean hasEmbeddedTexture(Path model) {
        try (BufferedReader reader = Files.newBufferedReader(model)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            if (!root.has("textures") || !root.get("textures").isJsonArray()) {
                return false;
            }
            for (JsonElement element : root.getAsJsonArray("textures")) {
                JsonObject texture = element.getAsJsonObject();
                if (texture.has("source") && !texture.get("source").getAsString().isBlank()) {
                    return true;
                }
            }
        } catch (Exception ignored) {
            return false;
        }
        return false;
    }

    /**
     * Passes every cached texture except FALLBACK, bbTextureLayer entries included, to m_118513_,
     * then empties the texture and transform caches and GltfMeshLoader's state. The discovered
     * paths are kept until the next scan.
     */
    public static synchronized void clear() {
        for (ResourceLocation texture : TEXTURES.values()) {
            if (!FALLBACK.equals(texture)) {
                Minecraft.m_91087_().m_91097_().m_118513_(texture);
            }
        }
        TEXTURES.clear();
        DISPLAY_TRANSFORMS.clear();
        GltfMeshLoader.clear();
    }

    /**
     * name is the display label, model and texture are full "external:..." id strings, and format
     * is the kind chosen during the scan.
     */
    public record ModelFolder(String name, String model, String texture, String format) {
    }

    /**
     * Each array holds three values: rotation and translation default to zero and scale defaults
     * to one.
     */
    private record DisplayTransform(float[] rotation, float[] translation, float[] scale) {
    }
}
