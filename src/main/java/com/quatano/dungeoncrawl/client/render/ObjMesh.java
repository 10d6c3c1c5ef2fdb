/*
 * Builds one drawable mesh from OBJ text, Blockbench .bbmodel JSON, block-style item model JSON or
 * a glTF file, and draws it through a VertexConsumer. The text loaders run inside attempt and turn
 * their input into Face records through polygon and face; the .bbmodel loader also fills the bone
 * list and the named clips. At draw time renderAnimatedLayer asks pose for one matrix per bone,
 * applies it to each boned corner and emits four vertices per face. A mesh from loadGltf holds no
 * faces and hands animation queries and drawing to its GltfAnimatedMesh.
 */
package com.quatano.dungeoncrawl.client.render;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * The mesh every loader returns: faces of 3-4 vertices in blocks, each on a bone (-1 for none)
 * and a texture layer (-1 for none), with the bones' clips. A glTF mesh draws its clips' frames.
 */
public final class ObjMesh {
    /**
     * Marks "no layer filter" in the layer argument; render and both renderAnimated overloads pass
     * it, and the glTF branch draws only when it is given.
     */
    private static final int ALL_LAYERS = Integer.MIN_VALUE;
    /**
     * Face names in the same order as the rows of SIDE_CORNERS, so one side index picks both the
     * JSON key and that side's corners.
     */
    private static final String[] SIDES = {"north", "south", "east", "west", "up", "down"};
    // Corners of each side from its top-left, counter-clockwise seen from outside (bits: x, y, z).
    private static final int[][] SIDE_CORNERS = {
            {3, 1, 0, 2}, {6, 4, 5, 7}, {7, 5, 1, 3}, {2, 0, 4, 6}, {2, 6, 7, 3}, {4, 0, 1, 5}
    };

    /**
     * Every face holds 32 floats for four corners; loadGltf and failed loads use List.of(), so
     * only bbModel adds faces after construction.
     */
    private final List<Face> faces;
    /**
     * Filled by outline depth-first, so a bone's parent always has a lower index than the bone
     * itself; pose relies on that order.
     */
    private final List<Bone> bones = new ArrayList<>();
    /**
     * One clip per animation name from a .bbmodel; a later animation with the same name replaces
     * an earlier one.
     */
    private final Map<String, Clip> clips = new HashMap<>();
    /**
     * Texture index that hasTextureLayer never reports as an extra layer; -1 for every loader
     * except .bbmodel.
     */
    private final int primaryLayer;
    /**
     * Set only by loadGltf; when present it answers animation queries and does the drawing instead
     * of the faces.
     */
    private final GltfAnimatedMesh gltf;

    private ObjMesh(List<Face> faces, int primaryLayer, GltfAnimatedMesh gltf) {
        this.faces = faces;
        this.primaryLayer = primaryLayer;
        this.gltf = gltf;
    }

    /**
     * A resource that is absent becomes a FileNotFoundException with the message "not found",
     * which attempt turns into an empty mesh and an error line.
     */
    public static ObjMesh load(ResourceLocation id) {
        return attempt("OBJ model", id, () -> {
            try (InputStream stream = Minecraft.m_91087_().m_91098_().m_213713_(id)
                    .orElseThrow(() -> new FileNotFoundException("not found")).m_215507_()) {
                return parseObj(new String(stream.readAllBytes(), StandardCharsets.UTF_8));
            }
        });
    }

    public static ObjMesh loadExternal(Path path) {
        // Same parser as load, fed from a file on disk read as UTF-8 by Files.readString.
        return attempt("OBJ model", path, () -> parseObj(Files.readString(path)));
    }

    public static ObjMesh loadBbModel(Path path) {
        // A root that is not a JSON object throws in getAsJsonObject and ends in attempt's empty
        // mesh.
        return attempt("BBMODEL", path,
                () -> bbModel(JsonParser.parseString(Files.readString(path)).getAsJsonObject(), path));
    }

    public static ObjMesh loadGltf(Path path, boolean itemSpace) {
        // Not wrapped in attempt; the mesh gets no faces and primary layer -1, and all later work
        // goes to GltfAnimatedMesh.
        return new ObjMesh(List.of(), -1, new GltfAnimatedMesh(path, itemSpace));
    }

    public static ObjMesh loadGltfFrame(Path path, boolean itemSpace, String animation, float seconds) {
        return attempt("glTF model", path, () -> {
            List<Face> faces = new ArrayList<>();
            // Bakes one posed frame into plain faces with no bone or layer; each corner must carry
            // the eight floats that face copies, otherwise arraycopy throws and attempt yields an
            // empty mesh.
            for (float[][] triangle : GltfMeshLoader.triangles(path, itemSpace, animation, seconds)) {
                faces.add(face(-1, -1, triangle));
            }
            return new ObjMesh(faces, -1, null);
        });
    }

    /** Item model cubes are in 0..16 like a .bbmodel's, so both come out in the 0..1 item cube. */
    public static ObjMesh loadItemModel(Path path) {
        // The extension check ignores case, so MODEL.BBMODEL also goes to the Blockbench loader.
        if (path.toString().toLowerCase().endsWith(".bbmodel")) {
            return loadBbModel(path);
        }
        return attempt("item model", path, () -> {
            List<Face> faces = new ArrayList<>();
            JsonObject model = JsonParser.parseString(Files.readString(path)).getAsJsonObject();
            for (JsonElement element : array(model, "elements")) {
                JsonObject cube = element.getAsJsonObject();
                Matrix4f transform = new Matrix4f();
                if (cube.has("rotation")) {
                    JsonObject rotation = cube.getAsJsonObject("rotation");
                    String axis = str(rotation, "axis");
                    // The pivot defaults to 8, 8, 8, the middle of the 0..16 cube.
                    Vector3f origin = vec(rotation, "origin", 8);
                    // Turns about the pivot by translating to it, rotating about the single named
                    // axis and translating back; origin.negate() changes origin in place, after
                    // the first translate has already used it.
                    transform.translate(origin)
                            .rotate((float) Math.toRadians(rotation.get("angle").getAsFloat()),
                                    new Vector3f("x".equals(axis) ? 1 : 0, "y".equals(axis) ? 1 : 0,
                                            "z".equals(axis) ? 1 : 0))
                            .translate(origin.negate());
                }
                // Item elements have no bone, and because their textures are names such as "#0",
                // layer gives them -1.
                cube(cube, transform, 16, 16, -1, faces);
            }
            return new ObjMesh(faces, -1, null);
        });
    }

    /** A loader that fails gives an empty mesh and one error line. */
    private static ObjMesh attempt(String kind, Object source, Callable<ObjMesh> loader) {
        // Callable lets the lambdas throw IOException and JSON errors alike; any Exception is
        // caught, and the returned mesh has no faces, bones or glTF, so it draws nothing.
        try {
            return loader.call();
        } catch (Exception exception) {
            System.err.println("[Dungeon Crawl] Could not load " + kind + " " + source + ": "
                    + exception.getMessage());
            return new ObjMesh(List.of(), -1, null);
        }
    }

    /**
     * Reads only v, vt, vn and f records; comments, other keywords and blank lines fall through
     * because their first token matches none of these (a blank line splits into a single empty
     * token).
     */
    private static ObjMesh parseObj(String text) {
        List<float[]> positions = new ArrayList<>();
        List<float[]> textureCoordinates = new ArrayList<>();
        List<float[]> normals = new ArrayList<>();
        List<Face> faces = new ArrayList<>();
        // Splits on \n only; the trim below drops the trailing \r of CRLF files.
        for (String line : text.split("\n")) {
            String[] parts = line.trim().split("\\s+");
            List<float[]> values = switch (parts[0]) {
                case "v" -> positions;
                case "vt" -> textureCoordinates;
                case "vn" -> normals;
                default -> null;
            };
            if (values != null) {
                // Always three slots: missing components stay 0, and the Math.min(4, ...) bound
                // ignores any fourth number such as w.
                float[] value = new float[3];
                for (int i = 1; i < Math.min(4, parts.length); i++) {
                    value[i - 1] = Float.parseFloat(parts[i]);
                }
                // OBJ puts v = 0 at the bottom of the image, textures have it at the top.
                if (parts[0].equals("vt")) {
                    // For example, "vt 0.5 0.25" is stored as 0.5, 0.75.
                    value[1] = 1 - value[1];
                }
                values.add(value);
            } else if (parts[0].equals("f")) {
                // Corners are written as v, v/vt, v//vn or v/vt/vn; an empty vt slot leaves u and
                // v at 0, and an absent normal stays zero so that face fills in the flat normal.
                float[][] corners = new float[parts.length - 1][];
                for (int i = 0; i < corners.length; i++) {
                    String[] ids = parts[i + 1].split("/");
                    corners[i] = new float[8];
                    System.arraycopy(indexed(positions, ids[0]), 0, corners[i], 0, 3);
                    if (ids.length > 1 && !ids[1].isEmpty()) {
                        System.arraycopy(indexed(textureCoordinates, ids[1]), 0, corners[i], 3, 2);
                    }
                    if (ids.length > 2) {
                        System.arraycopy(indexed(normals, ids[2]), 0, corners[i], 5, 3);
                    }
                }
                // A face with fewer than three corners adds nothing.
                polygon(corners, -1, -1, faces);
            }
        }
        return new ObjMesh(faces, -1, null);
    }

    /** OBJ indices count from 1; negative ones count back from the last value read so far. */
    private static float[] indexed(List<float[]> values, String id) {
        // Example: "1" picks list index 0, the first value read, and "-1" picks size - 1, the last
        // value read so far; an out-of-range id throws, and the whole load fails through attempt.
        int index = Integer.parseInt(id);
        return values.get(index < 0 ? values.size() + index : index - 1);
    }

    private static ObjMesh bbModel(JsonObject root, Path path) {
        // Texture size defaults to 16 by 16; uv numbers are divided by these sizes to get 0..1
        // coordinates.
        JsonObject resolution = root.has("resolution") ? root.getAsJsonObject("resolution") : new JsonObject();
        float width = number(resolution, "width", 16);
        float height = number(resolution, "height", 16);
        // Faces, bones and clips are filled into this instance as the method goes; the primary
        // layer is whatever ExternalModelAssets.primaryBbTextureIndex returns for the file.
        ObjMesh mesh = new ObjMesh(new ArrayList<>(), ExternalModelAssets.primaryBbTextureIndex(root, path), null);
        // Newer files keep the groups' data in "groups" and only uuids and children in the outliner.
        Map<String, JsonObject> groups = new HashMap<>();
        // Keyed by uuid so that outline can take origin and rotation from here when an outliner
        // node carries only uuid and children.
        for (JsonElement group : array(root, "groups")) {
            groups.put(str(group.getAsJsonObject(), "uuid"), group.getAsJsonObject());
        }
        Map<String, Integer> boneIds = new HashMap<>();
        Map<String, Integer> owners = new HashMap<>();
        // Must run before the element and animation loops: it fills owners (element uuid to bone
        // index) and boneIds (group uuid to bone index), which both loops read.
        mesh.outline(array(root, "outliner"), -1, groups, boneIds, owners);

        for (JsonElement item : array(root, "elements")) {
            JsonObject element = item.getAsJsonObject();
            // An element not listed under any group is drawn without a bone.
            int bone = owners.getOrDefault(str(element, "uuid"), -1);
            Vector3f origin = vec(element, "origin", 0);
            Vector3f rotation = vec(element, "rotation", 0).mul((float) Math.PI / 180);
            // Turns about the element's origin by the file's Euler angles, converted to radians on
            // the line above, through rotateZYX.
            Matrix4f transform = new Matrix4f().translate(origin).rotateZYX(rotation.z, rotation.y, rotation.x);
            if (!"mesh".equals(str(element, "type"))) {
                // Cubes also translate back by -origin, so their absolute from/to corners turn
                // about that origin; changing transform here is harmless because of the continue.
                cube(element, transform.translate(origin.negate()), width, height, bone, mesh.faces);
                continue;
            }
            // Mesh vertices are relative to the element's origin.
            JsonObject vertices = element.getAsJsonObject("vertices");
            // The face keys themselves are not used; each face lists vertex ids, three, four or
            // more, and polygon splits the larger ones.
            for (JsonElement entry : element.getAsJsonObject("faces").asMap().values()) {
                JsonObject face = entry.getAsJsonObject();
                JsonArray ids = face.getAsJsonArray("vertices");
                JsonObject uv = face.has("uv") ? face.getAsJsonObject("uv") : new JsonObject();
                float[][] corners = new float[ids.size()][];
                for (int i = 0; i < corners.length; i++) {
                    String id = ids.get(i).getAsString();
                    // The vertex is rotated and moved by the element's transform, then divided by
                    // 16 to get blocks.
                    Vector3f position = transform.transformPosition(vec(vertices, id, 0)).div(16);
                    // A vertex with no uv entry gets u and v of 0; normals stay zero so face fills
                    // them in.
                    JsonArray uvs = uv.has(id) ? uv.getAsJsonArray(id) : null;
                    corners[i] = new float[]{position.x, position.y, position.z,
                            uvs == null ? 0 : uvs.get(0).getAsFloat() / width,
                            uvs == null ? 0 : uvs.get(1).getAsFloat() / height, 0, 0, 0};
                }
                polygon(corners, bone, layer(face), mesh.faces);
            }
        }

        for (JsonElement item : array(root, "animations")) {
            JsonObject animation = item.getAsJsonObject();
            Map<Integer, List<List<Key>>> channels = new HashMap<>();
            // Latest keyframe time seen in this animation, used as the length when the file gives
            // none.
            float last = 0;
            JsonObject animators = animation.has("animators")
                    ? animation.getAsJsonObject("animators")
                    : new JsonObject();
            for (Map.Entry<String, JsonElement> entry : animators.entrySet()) {
                Integer bone = boneIds.get(entry.getKey());
                // Animators whose uuid is not a group have no bone and are skipped.
                if (bone == null) {
                    continue;
                }
                // Index 0 holds rotation, 1 position and 2 scale, matching the channel switch
                // below and the indices pose passes to sample.
                List<List<Key>> keys = List.of(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
                for (JsonElement frame : array(entry.getValue().getAsJsonObject(), "keyframes")) {
                    JsonObject keyframe = frame.getAsJsonObject();
                    int channel = switch (str(keyframe, "channel")) {
                        case "rotation" -> 0;
                        case "position" -> 1;
                        case "scale" -> 2;
                        default -> -1;
                    };
                    JsonArray points = array(keyframe, "data_points");
                    if (channel < 0 || points.isEmpty()) {
                        continue;
                    }
                    // Only the first data point of a keyframe is read.
                    JsonObject point = points.get(0).getAsJsonObject();
                    float time = keyframe.get("time").getAsFloat();
                    last = Math.max(last, time);
                    // Missing components, and ones written as Molang expressions, read as 0
                    // through number.
                    Vector3f value = new Vector3f(number(point, "x", 0), number(point, "y", 0), number(point, "z", 0));
                    // A step key holds its value until the next key; any other interpolation name
                    // is sampled linearly.
                    keys.get(channel).add(new Key(time, value, str(keyframe, "interpolation").equals("step")));
                }
                for (List<Key> channel : keys) {
                    // Sorted so that sample's forward scan finds the last key at or before a given
                    // time.
                    channel.sort(Comparator.comparingDouble(Key::time));
                }
                channels.put(bone, keys);
            }
            // Example: length 0 with keyframes at 0.5 and 1.25 seconds gives a clip 1.25 seconds
            // long.
            float length = number(animation, "length", 0);
            mesh.clips.put(str(animation, "name"),
                    new Clip(str(animation, "loop").equals("loop"), length > 0 ? length : last, channels));
        }
        return mesh;
    }

    /** Groups become bones, parents before children; a plain uuid is an element of the enclosing group. */
    private void outline(JsonArray nodes, int parent, Map<String, JsonObject> groups, Map<String, Integer> boneIds,
                         Map<String, Integer> owners) {
        for (JsonElement node : nodes) {
            if (node.isJsonPrimitive()) {
                // An element uuid takes the index of the enclosing bone, or -1 at the top level.
                owners.put(node.getAsString(), parent);
                continue;
            }
            JsonObject group = node.getAsJsonObject();
            // Origin and rotation come from the groups map when it has this uuid, otherwise from
            // the outliner node itself.
            JsonObject data = groups.getOrDefault(str(group, "uuid"), group);
            // The index is assigned before recursing, so every child gets a higher index than its
            // parent.
            boneIds.put(str(group, "uuid"), bones.size());
            // The pivot is converted to blocks; the rest rotation stays in degrees.
            bones.add(new Bone(parent, vec(data, "origin", 0).div(16), vec(data, "rotation", 0)));
            outline(array(group, "children"), bones.size() - 1, groups, boneIds, owners);
        }
    }

    /** A cube in sixteenths, its corners placed by transform; uv in width and height units. */
    private static void cube(JsonObject element, Matrix4f transform, float width, float height, int bone,
                             List<Face> faces) {
        // Inflate grows the box by the same amount on every side, in sixteenths.
        float inflate = number(element, "inflate", 0);
        Vector3f from = vec(element, "from", 0).sub(inflate, inflate, inflate);
        Vector3f to = vec(element, "to", 0).add(inflate, inflate, inflate);
        JsonObject sides = element.has("faces") ? element.getAsJsonObject("faces") : new JsonObject();
        for (int side = 0; side < 6; side++) {
            if (!sides.has(SIDES[side])) {
                continue;
            }
            JsonObject face = sides.getAsJsonObject(SIDES[side]);
            // The default uv spans 0..16 texture units, so on a 64-pixel-wide texture it covers a
            // quarter of the width.
            float[] uv = {0, 0, 16, 16};
            // Reads the four numbers u1, v1, u2, v2 only when the face has a uv array.
            for (int i = 0; i < 4 && face.has("uv"); i++) {
                uv[i] = face.getAsJsonArray("uv").get(i).getAsFloat();
            }
            float[][] corners = new float[4][];
            for (int k = 0; k < 4; k++) {
                // The corner's bits pick from or to on each axis; for example 5 (binary 101) gives
                // to.x, from.y, to.z.
                int corner = SIDE_CORNERS[side][k];
                Vector3f position = transform.transformPosition(new Vector3f((corner & 1) == 0 ? from.x : to.x,
                        (corner & 2) == 0 ? from.y : to.y, (corner & 4) == 0 ? from.z : to.z)).div(16);
                // k runs top-left, bottom-left, bottom-right, top-right: k 0 and 1 take u1 and k 2
                // and 3 take u2, while k 0 and 3 take v1 and k 1 and 2 take v2.
                corners[k] = new float[]{position.x, position.y, position.z,
                        uv[k < 2 ? 0 : 2] / width, uv[k == 0 || k == 3 ? 1 : 3] / height, 0, 0, 0};
            }
            // Cube sides always have four corners, so they go straight to face instead of through
            // polygon.
            faces.add(face(bone, layer(face), corners));
        }
    }

    /** A numeric "texture" is the face's layer; item models name textures ("#0") and get none. */
    private static int layer(JsonObject face) {
        // A number written as a string, such as "2", is a string primitive and also gives -1.
        JsonElement texture = face.get("texture");
        return texture != null && texture.isJsonPrimitive() && texture.getAsJsonPrimitive().isNumber()
                ? texture.getAsInt()
                : -1;
    }

    /** Triangles and quads stay whole; larger polygons are fanned into triangles. */
    private static void polygon(float[][] corners, int bone, int layer, List<Face> faces) {
        // Example: a pentagon with corners 0..4 becomes the triangles (0,1,2), (0,2,3) and
        // (0,3,4); fewer than three corners add nothing.
        if (corners.length == 3 || corners.length == 4) {
            faces.add(face(bone, layer, corners));
        }
        for (int i = 1; corners.length > 4 && i + 1 < corners.length; i++) {
            faces.add(face(bone, layer, corners[0], corners[i], corners[i + 1]));
        }
    }

    /** Each corner is x, y, z, u, v, nx, ny, nz; a zero normal takes the face's own. */
    private static Face face(int bone, int layer, float[]... corners) {
        float[] first = corners[0];
        float[] second = corners[1];
        float[] third = corners[2];
        // Normal from the cross product of the first two edges, so it points toward the side from
        // which corners 0, 1, 2 run counter-clockwise.
        Vector3f normal = new Vector3f(second[0] - first[0], second[1] - first[1], second[2] - first[2])
                .cross(third[0] - first[0], third[1] - first[1], third[2] - first[2]);
        if (normal.lengthSquared() > 0) {
            normal.normalize();
        } else {
            // A zero-area face gets straight up instead of a normal it cannot compute.
            normal.set(0, 1, 0);
        }
        float[] data = new float[32];
        for (int k = 0; k < 32; k += 8) {
            // A triangle's last corner is copied again into the fourth slot, so every face is
            // drawn as four vertices.
            System.arraycopy(corners[Math.min(k / 8, corners.length - 1)], 0, data, k, 8);
            // Only an all-zero normal is replaced, so per-corner normals from OBJ vn records are
            // kept.
            if (data[k + 5] == 0 && data[k + 6] == 0 && data[k + 7] == 0) {
                data[k + 5] = normal.x;
                data[k + 6] = normal.y;
                data[k + 7] = normal.z;
            }
        }
        return new Face(data, bone, layer);
    }

    static JsonArray array(JsonObject object, String key) {
        // A missing or non-array value reads as an empty array, so callers can loop without
        // checks.
        return object.has(key) && object.get(key).isJsonArray() ? object.getAsJsonArray(key) : new JsonArray();
    }

    static String str(JsonObject object, String key) {
        // A missing, null or non-primitive value reads as the empty string.
        return object.has(key) && object.get(key).isJsonPrimitive() ? object.get(key).getAsString() : "";
    }

    private static Vector3f vec(JsonObject object, String key, float fallback) {
        JsonArray values = array(object, key);
        // Fewer than three entries give the fallback on all three axes.
        return values.size() < 3
                ? new Vector3f(fallback)
                : new Vector3f(values.get(0).getAsFloat(), values.get(1).getAsFloat(), values.get(2).getAsFloat());
    }

    /** Numbers may be written as strings; a missing one or a Molang expression reads as the fallback. */
    static float number(JsonObject object, String key, float fallback) {
        try {
            // A missing key makes object.get return null and throw, which ends in the fallback; "
            // 2.5 " reads as 2.5.
            return Float.parseFloat(object.get(key).getAsString().trim());
        } catch (RuntimeException exception) {
            return fallback;
        }
    }

    public boolean hasAnimation(String name) {
        // glTF meshes answer from their own animation list; the others check the clip names.
        return gltf != null ? gltf.animations().contains(name) : clips.containsKey(name);
    }

    public float animationDuration(String name) {
        // An unknown name gives 0.
        return gltf != null ? gltf.duration(name) : clips.containsKey(name) ? clips.get(name).length : 0;
    }

    public boolean hasTextureLayer(int layer) {
        // Example: with faces on layers 0 and 1 and primary layer 0, layer 1 is true while layers
        // 0 and 3 are false.
        return layer != primaryLayer && faces.stream().anyMatch(face -> face.layer == layer);
    }

    public void render(PoseStack poseStack, VertexConsumer consumer, int light, int overlay) {
        // Passes clip "" and no lower clip, so unless a clip is named "", every bone stays in its
        // rest pose.
        renderAnimatedLayer(poseStack, consumer, light, overlay, "", 0, null, 0, ALL_LAYERS);
    }

    public void renderAnimated(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, String clip,
                               float seconds) {
        renderAnimatedLayer(poseStack, consumer, light, overlay, clip, seconds, null, 0, ALL_LAYERS);
    }

    public void renderAnimated(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, String clip,
                               float seconds, String lowerClip, float lowerSeconds) {
        renderAnimatedLayer(poseStack, consumer, light, overlay, clip, seconds, lowerClip, lowerSeconds, ALL_LAYERS);
    }

    /** Draws the faces of one texture layer (or all), posed as in the main pass. */
    public void renderAnimatedLayer(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, String clip,
                                    float seconds, String lowerClip, float lowerSeconds, int layer) {
        // The glTF branch gets no lower clip, and a request for one specific layer draws nothing.
        if (gltf != null) {
            // glTF frames carry no texture layers.
            if (layer == ALL_LAYERS) {
                gltf.render(poseStack, consumer, light, overlay, clip, seconds);
            }
            return;
        }
        // HashMap.get accepts null, so a null or unknown clip name gives a null Clip, and pose
        // falls back bone by bone.
        Matrix4f[] pose = pose(clips.get(clip), seconds, clips.get(lowerClip), lowerSeconds);
        PoseStack.Pose entry = poseStack.m_85850_();
        Vector3f position = new Vector3f();
        Vector3f normal = new Vector3f();
        for (Face face : faces) {
            if (layer != ALL_LAYERS && face.layer != layer) {
                continue;
            }
            float[] data = face.data;
            // Four vertices per face, 8 floats apart.
            for (int i = 0; i < 32; i += 8) {
                position.set(data[i], data[i + 1], data[i + 2]);
                normal.set(data[i + 5], data[i + 6], data[i + 7]);
                // Unboned faces stay in model space; boned ones are moved by their bone's matrix,
                // which also turns their normals, renormalized afterwards.
                if (face.bone >= 0) {
                    pose[face.bone].transformPosition(position);
                    pose[face.bone].transformDirection(normal).normalize();
                }
                // Emits one vertex per corner with the stored uv, the given overlay and light, and
                // the posed position and normal under the current PoseStack entry.
                consumer.m_252986_(entry.m_252922_(), position.x, position.y, position.z).m_85950_(1, 1, 1, 1)
                        .m_7421_(data[i + 3], data[i + 4]).m_86008_(overlay).m_85969_(light)
                        .m_252939_(entry.m_252943_(), normal.x, normal.y, normal.z).m_5752_();
            }
        }
    }

    /** Bone matrices; a bone the clip does not animate takes the lower clip's channels. */
    private Matrix4f[] pose(Clip clip, float seconds, Clip lower, float lowerSeconds) {
        // One matrix per bone, built in index order so that a parent's matrix, which has a lower
        // index, is ready before its children read it.
        Matrix4f[] result = new Matrix4f[bones.size()];
        for (int i = 0; i < result.length; i++) {
            Bone bone = bones.get(i);
            // Example: if clip animates bones 0 and 2, bone 1 reads the lower clip's keys at
            // lowerSeconds; with no lower clip it rests.
            Clip source = clip != null && clip.bones.containsKey(i) ? clip : lower;
            List<List<Key>> keys = source == null ? null : source.bones.get(i);
            // The chosen clip's own time rule wraps or clamps the seconds.
            float time = keys == null ? 0 : source.time(source == clip ? seconds : lowerSeconds);
            Vector3f rotation = sample(keys, 0, time, 0);
            // Position keys are in sixteenths, so a key of 8 moves the bone half a block.
            Vector3f position = sample(keys, 1, time, 0).div(16);
            // Blockbench's animation space mirrors X and Y against the model's own.
            rotation.set(bone.rotation.x - rotation.x, bone.rotation.y - rotation.y, bone.rotation.z + rotation.z)
                    .mul((float) Math.PI / 180);
            // The result is parent * T(pivot + offset) * R * S * T(-pivot): the bone turns and
            // scales about its pivot, shifts by the key position with X mirrored, then follows its
            // parent.
            result[i] = (bone.parent < 0 ? new Matrix4f() : new Matrix4f(result[bone.parent]))
                    .translate(bone.pivot.x - position.x, bone.pivot.y + position.y, bone.pivot.z + position.z)
                    .rotateZYX(rotation.z, rotation.y, rotation.x).scale(sample(keys, 2, time, 1))
                    .translate(-bone.pivot.x, -bone.pivot.y, -bone.pivot.z);
        }
        return result;
    }

    private static Vector3f sample(List<List<Key>> channels, int channel, float time, float fallback) {
        // Without channels the fallback is returned: pose passes 0 for rotation and position and 1
        // for scale.
        List<Key> keys = channels == null ? List.of() : channels.get(channel);
        if (keys.isEmpty()) {
            return new Vector3f(fallback);
        }
        int i = 0;
        // A forward scan to the last key whose time is at or before the given time.
        while (i + 1 < keys.size() && keys.get(i + 1).time <= time) {
            i++;
        }
        Key before = keys.get(i);
        // Before the first key, after the last key, or on a step key, the key's value is held.
        if (i + 1 == keys.size() || before.step || time <= before.time) {
            return new Vector3f(before.value);
        }
        Key after = keys.get(i + 1);
        // Example: values 0 and 10 at times 1 and 2 give 2.5 at time 1.25.
        return new Vector3f(before.value).lerp(after.value, (time - before.time) / (after.time - before.time));
    }

    /**
     * data is four corners of x, y, z, u, v, nx, ny, nz; bone -1 and layer -1 mean none.
     */
    private record Face(float[] data, int bone, int layer) {
    }

    /** Pivot in blocks, rest rotation in degrees. */
    private record Bone(int parent, Vector3f pivot, Vector3f rotation) {
    }

    /** A value as the file writes it: degrees, sixteenths or factors. */
    private record Key(float time, Vector3f value, boolean step) {
    }

    /** Rotation, position and scale keys by bone. Looping clips wrap, the others hold their end. */
    private record Clip(boolean loop, float length, Map<Integer, List<List<Key>>> bones) {
        float time(float seconds) {
            // Example: at 5 seconds a 2-second looping clip plays at 1 second, while a non-looping
            // one stays at 2.
            return loop && length > 0 ? seconds % length : Math.min(seconds, length);
        }
    }
}
