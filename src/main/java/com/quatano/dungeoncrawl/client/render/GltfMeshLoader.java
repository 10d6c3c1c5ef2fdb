/*
 * Loads glTF 2.0 files, either .glb or .gltf with external or data: buffers, and turns a scene
 * into a flat list of posed, textured triangles. gltf parses each path once and keeps its JSON and
 * binary buffers in a synchronized cache until clear empties it, so every entry point reads the
 * same shared copy. triangles hands off to scene, which applies one animation clip to the node
 * transforms, places nodes from the roots down through place, and then skins or transforms each
 * triangle primitive. Every accessor is read through read. texture, animationNames and
 * animationDuration answer smaller questions from the same cache and turn any failure into null,
 * an empty list or zero.
 */
package com.quatano.dungeoncrawl.client.render;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Reads glTF 2.0 (.gltf with its files or data: URIs, and .glb) into posed triangles, in blocks. */
final class GltfMeshLoader {
    /**
     * Keyed by the Path exactly as given, so two spellings of one file are parsed twice; only gltf
     * and clear touch it, both under the class lock.
     */
    private static final Map<Path, Gltf> CACHE = new HashMap<>();
    /**
     * Accessor componentType codes from the glTF standard; read chooses the byte width and the
     * conversion from these codes.
     */
    private static final int BYTE = 5120;
    private static final int UNSIGNED_BYTE = 5121;
    private static final int SHORT = 5122;
    private static final int UNSIGNED_SHORT = 5123;
    private static final int UNSIGNED_INT = 5125;
    private static final int FLOAT = 5126;

    private GltfMeshLoader() {
    }

    /**
     * The next call for a path rereads it from disk; a Gltf already handed out keeps its buffers
     * and any computed fit.
     */
    static synchronized void clear() {
        CACHE.clear();
    }

    /**
     * Names come in file order, and an unnamed clip gets "animation" plus its index, the same rule
     * clip uses, so any name from here finds its clip again.
     */
    static List<String> animationNames(Path path) {
        try {
            JsonArray animations = ObjMesh.array(gltf(path).json, "animations");
            List<String> names = new ArrayList<>();
            for (int i = 0; i < animations.size(); i++) {
                names.add(clipName(animations, i));
            }
            return names;
        } catch (Exception exception) {
            return List.of();
        }
    }

    /**
     * The largest keyframe time across the clip's samplers; for inputs 0, 0.5, 1.25 and 0, 2 the
     * result is 2. An unknown name gives no samplers, so 0.
     */
    static float animationDuration(Path path, String name) {
        try {
            Gltf gltf = gltf(path);
            float last = 0;
            JsonObject clip = clip(gltf, name);
            for (JsonElement sampler : clip == null ? new JsonArray() : ObjMesh.array(clip, "samplers")) {
                for (float time : read(gltf, sampler.getAsJsonObject().get("input").getAsInt())) {
                    last = Math.max(last, time);
                }
            }
            return last;
        } catch (Exception exception) {
            return 0;
        }
    }

    /** The first material's base colour image, else the first image, else null. */
    static byte[] texture(Path path) {
        try {
            Gltf gltf = gltf(path);
            // Image 0 is the fallback when the first material has no base colour texture, or its
            // texture has no source.
            int image = 0;
            JsonArray materials = ObjMesh.array(gltf.json, "materials");
            JsonObject pbr = materials.isEmpty()
                    ? null
                    : materials.get(0).getAsJsonObject().getAsJsonObject("pbrMetallicRoughness");
            if (pbr != null && pbr.has("baseColorTexture")) {
                int index = pbr.getAsJsonObject("baseColorTexture").get("index").getAsInt();
                JsonObject texture = ObjMesh.array(gltf.json, "textures").get(index).getAsJsonObject();
                image = texture.has("source") ? texture.get("source").getAsInt() : 0;
            }
            JsonObject data = ObjMesh.array(gltf.json, "images").get(image).getAsJsonObject();
            if (data.has("uri")) {
                // An image with a uri is read from a sibling file or from a data: URI.
                return uriBytes(path, data.get("uri").getAsString());
            }
            JsonObject view = ObjMesh.array(gltf.json, "bufferViews").get(data.get("bufferView").getAsInt())
                    .getAsJsonObject();
            byte[] bytes = new byte[view.get("byteLength").getAsInt()];
            // The absolute bulk get copies byteLength bytes from the view's byteOffset without
            // moving the shared cached buffer's position.
            gltf.buffers.get(view.get("buffer").getAsInt()).get((int) ObjMesh.number(view, "byteOffset", 0), bytes);
            return bytes;
        } catch (Exception exception) {
            // Any lookup that fails, including a file without images, ends here as null.
            return null;
        }
    }

    /**
     * The scene posed at seconds into the animation ("" or an unknown name is the rest pose), as
     * triangles of three x, y, z, u, v, nx, ny, nz corners. In item space the rest pose is fitted
     * into the 0..1 cube and every frame is moved with it.
     */
    static List<float[][]> triangles(Path path, boolean itemSpace, String animation, float seconds)
            throws IOException {
        Gltf gltf = gltf(path);
        Matrix4f fit = new Matrix4f();
        // Locked on the parsed file so concurrent callers measure the rest pose only once; the
        // measuring pass uses the still-identity local fit.
        synchronized (gltf) {
            if (itemSpace && gltf.fit == null) {
                Vector3f min = new Vector3f(Float.MAX_VALUE);
                Vector3f max = new Vector3f(-Float.MAX_VALUE);
                for (float[][] triangle : scene(gltf, "", 0, fit)) {
                    for (float[] corner : triangle) {
                        min.min(new Vector3f(corner[0], corner[1], corner[2]));
                        max.max(new Vector3f(corner[0], corner[1], corner[2]));
                    }
                }
                // Example: bounds from -1, 0, -1 to 1, 4, 1 give extent 4, so the corner 1, 4, 1
                // is shifted by minus the centre to 1, 2, 1, scaled to 0.25, 0.5, 0.25 and moved
                // to 0.75, 1, 0.75.
                float extent = Math.max(max.x - min.x, Math.max(max.y - min.y, max.z - min.z));
                // No triangles leave min above max, so the extent is negative; that case and a
                // flat zero extent both keep the identity.
                gltf.fit = extent <= 0
                        ? fit
                        : new Matrix4f().translate(0.5F, 0.5F, 0.5F).scale(1 / extent)
                                .translate(min.add(max).mul(-0.5F));
            }
        }
        // Outside item space the identity is passed, so vertices stay in the model's own units.
        return scene(gltf, animation, seconds, itemSpace ? gltf.fit : fit);
    }

    /**
     * Builds each node's translation, rotation and scale, overwrites them from the clip's channels
     * at the given time, composes world matrices from the roots, and then poses every mesh
     * primitive reached from a root.
     */
    private static List<float[][]> scene(Gltf gltf, String animation, float seconds, Matrix4f fit) {
        JsonArray nodes = ObjMesh.array(gltf.json, "nodes");
        int count = nodes.size();
        // Per node: translation (0-2), rotation quaternion (3-6), scale (7-9).
        float[][] trs = new float[count][];
        // Marks every node listed as some node's child; when the file has no scenes, the unmarked
        // nodes become the roots.
        boolean[] child = new boolean[count];
        for (int i = 0; i < count; i++) {
            JsonObject node = nodes.get(i).getAsJsonObject();
            trs[i] = new float[10];
            // Missing translation, rotation or scale keep the identity values passed as fallbacks.
            System.arraycopy(floats(node, "translation", 0, 0, 0), 0, trs[i], 0, 3);
            System.arraycopy(floats(node, "rotation", 0, 0, 0, 1), 0, trs[i], 3, 4);
            System.arraycopy(floats(node, "scale", 1, 1, 1), 0, trs[i], 7, 3);
            for (JsonElement childIndex : ObjMesh.array(node, "children")) {
                child[childIndex.getAsInt()] = true;
            }
        }
        // An empty name skips clip lookup, giving the rest pose; an unknown name also yields null
        // and the same result.
        JsonObject clip = animation.isEmpty() ? null : clip(gltf, animation);
        for (JsonElement item : clip == null ? new JsonArray() : ObjMesh.array(clip, "channels")) {
            JsonObject channel = item.getAsJsonObject();
            JsonObject target = channel.getAsJsonObject("target");
            // Any other target path, such as morph weights, maps to -1 and the channel is skipped
            // below.
            int offset = switch (ObjMesh.str(target, "path")) {
                case "translation" -> 0;
                case "rotation" -> 3;
                case "scale" -> 7;
                default -> -1;
            };
            JsonObject sampler = ObjMesh.array(clip, "samplers").get(channel.get("sampler").getAsInt())
                    .getAsJsonObject();
            float[] times = read(gltf, sampler.get("input").getAsInt());
            if (offset < 0 || !target.has("node") || times.length == 0) {
                continue;
            }
            float[] values = read(gltf, sampler.get("output").getAsInt());
            String interpolation = ObjMesh.str(sampler, "interpolation");
            // Finds the last key at or before seconds; with times 0, 0.5, 1 and seconds 0.75, i
            // becomes 1 and j becomes 2.
            int i = 0;
            while (i + 1 < times.length && times[i + 1] <= seconds) {
                i++;
            }
            int j = Math.min(i + 1, times.length - 1);
            // In that example blend is 0.25 / 0.5 = 0.5. Before the first key, at the last key or
            // with STEP interpolation, blend is 0, so key i is held.
            float blend = j > i && !"STEP".equals(interpolation) && seconds > times[i]
                    ? (seconds - times[i]) / (times[j] - times[i])
                    : 0;
            // CUBICSPLINE keys hold in-tangent, value and out-tangent; only the value is used.
            int stride = "CUBICSPLINE".equals(interpolation) ? 3 : 1;
            int size = offset == 3 ? 4 : 3;
            // Skips to the value inside each key; for a CUBICSPLINE translation at i = 1 the value
            // starts at (1 * 3 + 1) * 3 = 12, after the in-tangent at 9.
            int from = (i * stride + stride / 2) * size;
            int to = (j * stride + stride / 2) * size;
            float[] node = trs[target.get("node").getAsInt()];
            for (int k = 0; k < size; k++) {
                node[offset + k] = values[from + k] + (values[to + k] - values[from + k]) * blend;
            }
            // For rotations, the component-wise blend just written is replaced by a normalized
            // slerp between the two keys.
            if (size == 4) {
                Quaternionf rotation = new Quaternionf(values[from], values[from + 1], values[from + 2],
                        values[from + 3])
                        .slerp(new Quaternionf(values[to], values[to + 1], values[to + 2], values[to + 3]), blend)
                        .normalize();
                node[3] = rotation.x;
                node[4] = rotation.y;
                node[5] = rotation.z;
                node[6] = rotation.w;
            }
        }

        Matrix4f[] world = new Matrix4f[count];
        JsonArray scenes = ObjMesh.array(gltf.json, "scenes");
        // The scene named by "scene" supplies the roots, or scene 0 if none is named.
        JsonArray roots = scenes.isEmpty() ? new JsonArray()
                : ObjMesh.array(scenes.get(gltf.json.has("scene") ? gltf.json.get("scene").getAsInt() : 0)
                        .getAsJsonObject(), "nodes");
        // Runs only when the file has no scenes at all.
        for (int i = 0; i < count && scenes.isEmpty(); i++) {
            if (!child[i]) {
                roots.add(i);
            }
        }
        for (JsonElement root : roots) {
            // Each root starts from the identity, and place fills world for it and all its
            // descendants.
            place(nodes, root.getAsInt(), new Matrix4f(), trs, world);
        }

        List<float[][]> triangles = new ArrayList<>();
        for (int n = 0; n < count; n++) {
            JsonObject node = nodes.get(n).getAsJsonObject();
            // Nodes not reachable from any root keep a null world matrix and draw nothing.
            if (world[n] == null || !node.has("mesh")) {
                continue;
            }
            // A skinned mesh follows its joints (joint world matrix times inverse bind matrix), not its node.
            Matrix4f[] joints = new Matrix4f[0];
            if (node.has("skin")) {
                JsonObject skin = ObjMesh.array(gltf.json, "skins").get(node.get("skin").getAsInt()).getAsJsonObject();
                float[] inverse = skin.has("inverseBindMatrices")
                        ? read(gltf, skin.get("inverseBindMatrices").getAsInt())
                        : new float[0];
                // One matrix per joint, in the skin's joint order, so JOINTS_0 values index this
                // array directly.
                joints = new Matrix4f[ObjMesh.array(skin, "joints").size()];
                for (int j = 0; j < joints.length; j++) {
                    Matrix4f joint = world[ObjMesh.array(skin, "joints").get(j).getAsInt()];
                    joints[j] = new Matrix4f(joint == null ? new Matrix4f() : joint);
                    if (inverse.length > 0) {
                        // Joint j's inverse bind matrix is the 16 floats starting at j * 16,
                        // loaded in glTF's column-major order.
                        joints[j].mul(new Matrix4f().set(Arrays.copyOfRange(inverse, j * 16, j * 16 + 16)));
                    }
                }
            }
            JsonObject mesh = ObjMesh.array(gltf.json, "meshes").get(node.get("mesh").getAsInt()).getAsJsonObject();
            for (JsonElement item : ObjMesh.array(mesh, "primitives")) {
                JsonObject primitive = item.getAsJsonObject();
                JsonObject attributes = primitive.getAsJsonObject("attributes");
                // Only triangle-list primitives (mode 4, also the fallback passed when mode is
                // absent) that carry positions are posed; other modes are skipped.
                if ((int) ObjMesh.number(primitive, "mode", 4) != 4 || !attributes.has("POSITION")) {
                    continue;
                }
                float[] positions = attribute(gltf, attributes, "POSITION");
                float[] normals = attribute(gltf, attributes, "NORMAL");
                float[] uvs = attribute(gltf, attributes, "TEXCOORD_0");
                float[] jointIds = attribute(gltf, attributes, "JOINTS_0");
                float[] weights = attribute(gltf, attributes, "WEIGHTS_0");
                // Skinning needs a skin plus both joint and weight attributes; otherwise the
                // node's own world matrix is used.
                boolean skinned = joints.length > 0 && jointIds != null && weights != null;
                float[][] vertices = new float[positions.length / 3][];
                for (int v = 0; v < vertices.length; v++) {
                    Vector3f position = new Vector3f(positions[v * 3], positions[v * 3 + 1], positions[v * 3 + 2]);
                    Vector3f normal = normals == null
                            ? new Vector3f()
                            : new Vector3f(normals[v * 3], normals[v * 3 + 1], normals[v * 3 + 2]);
                    Vector3f posedPosition = new Vector3f();
                    Vector3f posedNormal = new Vector3f();
                    if (skinned) {
                        // Quantized weights rarely sum to exactly 1, so they are divided by their sum.
                        float total = weights[v * 4] + weights[v * 4 + 1] + weights[v * 4 + 2] + weights[v * 4 + 3];
                        for (int k = v * 4; k < v * 4 + 4; k++) {
                            // Zero-weight slots are skipped. Weights 0.5, 0.3, 0.1, 0 sum to 0.9
                            // and become about 0.556, 0.333 and 0.111.
                            if (weights[k] == 0) {
                                continue;
                            }
                            Matrix4f joint = joints[(int) jointIds[k]];
                            posedPosition.add(joint.transformPosition(position, new Vector3f())
                                    .mul(weights[k] / total));
                            posedNormal.add(joint.transformDirection(normal, new Vector3f()).mul(weights[k] / total));
                        }
                    } else {
                        world[n].transformPosition(position, posedPosition);
                        world[n].transformDirection(normal, posedNormal);
                    }
                    // Only positions get the fit; it is the identity or a translate and uniform
                    // scale, so normals just need renormalizing, and a missing zero normal stays
                    // zero.
                    fit.transformPosition(posedPosition);
                    if (posedNormal.lengthSquared() > 0) {
                        posedNormal.normalize();
                    }
                    // Each corner is x, y, z, u, v, nx, ny, nz, with u and v set to 0 when the
                    // primitive has no TEXCOORD_0.
                    vertices[v] = new float[]{posedPosition.x, posedPosition.y, posedPosition.z,
                            uvs == null ? 0 : uvs[v * 2], uvs == null ? 0 : uvs[v * 2 + 1],
                            posedNormal.x, posedNormal.y, posedNormal.z};
                }
                float[] indices = primitive.has("indices") ? read(gltf, primitive.get("indices").getAsInt()) : null;
                // Without indices, consecutive vertex triples form the triangles; trailing
                // vertices short of a full triple are dropped in both cases.
                for (int t = 0; t + 2 < (indices == null ? vertices.length : indices.length); t += 3) {
                    triangles.add(indices == null
                            ? new float[][]{vertices[t], vertices[t + 1], vertices[t + 2]}
                            : new float[][]{vertices[(int) indices[t]], vertices[(int) indices[t + 1]],
                                    vertices[(int) indices[t + 2]]});
                }
            }
        }
        return triangles;
    }

    /**
     * The world matrix is the parent's times the node's local one; an explicit matrix takes
     * precedence over translation, rotation and scale, so animating such a node changes nothing.
     */
    private static void place(JsonArray nodes, int index, Matrix4f parent, float[][] trs, Matrix4f[] world) {
        JsonObject node = nodes.get(index).getAsJsonObject();
        float[] transform = trs[index];
        world[index] = new Matrix4f(parent).mul(node.has("matrix")
                ? new Matrix4f().set(floats(node, "matrix"))
                : new Matrix4f().translationRotateScale(transform[0], transform[1], transform[2], transform[3],
                        transform[4], transform[5], transform[6], transform[7], transform[8], transform[9]));
        for (JsonElement childIndex : ObjMesh.array(node, "children")) {
            place(nodes, childIndex.getAsInt(), world[index], trs, world);
        }
    }

    private static float[] attribute(Gltf gltf, JsonObject attributes, String name) {
        // Null when the primitive lacks the attribute; callers test for null before use.
        return attributes.has(name) ? read(gltf, attributes.get(name).getAsInt()) : null;
    }

    /** An accessor's components as floats; integers stay unscaled unless the accessor is normalized. */
    private static float[] read(Gltf gltf, int index) {
        JsonObject accessor = ObjMesh.array(gltf.json, "accessors").get(index).getAsJsonObject();
        // Components per element; any type not listed here, such as SCALAR, counts as 1.
        int size = switch (ObjMesh.str(accessor, "type")) {
            case "VEC2" -> 2;
            case "VEC3" -> 3;
            case "VEC4", "MAT2" -> 4;
            case "MAT3" -> 9;
            case "MAT4" -> 16;
            default -> 1;
        };
        int type = accessor.get("componentType").getAsInt();
        float[] values = new float[accessor.get("count").getAsInt() * size];
        // An accessor without a buffer view is all zeros.
        if (!accessor.has("bufferView")) {
            return values;
        }
        JsonObject view = ObjMesh.array(gltf.json, "bufferViews").get(accessor.get("bufferView").getAsInt())
                .getAsJsonObject();
        ByteBuffer buffer = gltf.buffers.get(view.get("buffer").getAsInt());
        // Byte width per component: 4 for FLOAT and UNSIGNED_INT, 2 for SHORT and UNSIGNED_SHORT,
        // otherwise 1.
        int bytes = type == FLOAT || type == UNSIGNED_INT ? 4 : type == SHORT || type == UNSIGNED_SHORT ? 2 : 1;
        // Without byteStride the elements are tightly packed, one element size apart.
        int stride = (int) ObjMesh.number(view, "byteStride", size * bytes);
        int base = (int) ObjMesh.number(view, "byteOffset", 0) + (int) ObjMesh.number(accessor, "byteOffset", 0);
        boolean normalized = accessor.has("normalized") && accessor.get("normalized").getAsBoolean();
        for (int i = 0; i < values.length; i++) {
            // Example: a VEC3 FLOAT with no stride has stride 12, so component i = 4 (element 1,
            // component 1) is read at base + 12 + 4.
            int at = base + i / size * stride + i % size * bytes;
            values[i] = switch (type) {
                // Normalized signed values are divided by the type's maximum and clamped at -1, so
                // a byte of -128 gives -1 rather than about -1.008; an unsigned byte of 255 gives
                // 1.
                case BYTE -> normalized ? Math.max(buffer.get(at) / 127F, -1) : buffer.get(at);
                case UNSIGNED_BYTE -> (buffer.get(at) & 0xFF) / (normalized ? 255F : 1);
                case SHORT -> normalized ? Math.max(buffer.getShort(at) / 32767F, -1) : buffer.getShort(at);
                case UNSIGNED_SHORT -> (buffer.getShort(at) & 0xFFFF) / (normalized ? 65535F : 1);
                // Masking to an unsigned long keeps indices above the signed int range positive.
                case UNSIGNED_INT -> buffer.getInt(at) & 0xFFFFFFFFL;
                default -> buffer.getFloat(at);
            };
        }
        return values;
    }

    private static JsonObject clip(Gltf gltf, String name) {
        JsonArray animations = ObjMesh.array(gltf.json, "animations");
        for (int i = 0; i < animations.size(); i++) {
            // Matched with the same naming rule as animationNames; with duplicate names the first
            // clip wins.
            if (clipName(animations, i).equals(name)) {
                return animations.get(i).getAsJsonObject();
            }
        }
        return null;
    }

    private static String clipName(JsonArray animations, int index) {
        String name = ObjMesh.str(animations.get(index).getAsJsonObject(), "name");
        return name.isEmpty() ? "animation" + index : name;
    }

    private static float[] floats(JsonObject object, String key, float... fallback) {
        JsonArray values = ObjMesh.array(object, key);
        // When the key is absent or empty, the fallback array itself is returned; otherwise a new
        // array holds every listed value.
        float[] result = values.isEmpty() ? fallback : new float[values.size()];
        for (int i = 0; i < values.size(); i++) {
            result[i] = values.get(i).getAsFloat();
        }
        return result;
    }

    private static byte[] uriBytes(Path path, String uri) throws IOException {
        if (uri.startsWith("data:")) {
            // Everything after the first comma is Base64-decoded, whatever media type precedes it.
            return Base64.getDecoder().decode(uri.substring(uri.indexOf(',') + 1));
        }
        // A literal plus is escaped first because URLDecoder would turn it into a space; the
        // decoded name is resolved next to the .gltf file.
        return Files.readAllBytes(path.resolveSibling(
                URLDecoder.decode(uri.replace("+", "%2B"), StandardCharsets.UTF_8)));
    }

    /**
     * Synchronized on the class, so two threads asking for the same path cannot both parse and
     * store it.
     */
    private static synchronized Gltf gltf(Path path) throws IOException {
        Gltf gltf = CACHE.get(path);
        if (gltf != null) {
            return gltf;
        }
        byte[] bytes = Files.readAllBytes(path);
        ByteBuffer data = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer bin = null;
        // A plain .gltf is the whole file read as UTF-8 JSON; the .glb branch below replaces this
        // text.
        String json = new String(bytes, StandardCharsets.UTF_8);
        // A .glb is "glTF", version and length, then chunks of length, type and data: JSON, then BIN.
        if (bytes.length >= 12 && data.getInt(0) == 0x46546C67) {
            json = "";
            // Each chunk advances the offset by its 8-byte header plus its length; the walk stops
            // once fewer than 8 bytes remain.
            for (int offset = 12; offset + 8 <= bytes.length; offset += 8 + data.getInt(offset)) {
                // The chunk type picks the JSON text or the binary slice; a later chunk of the
                // same type replaces an earlier one.
                if (data.getInt(offset + 4) == 0x4E4F534A) {
                    json = new String(bytes, offset + 8, data.getInt(offset), StandardCharsets.UTF_8);
                }
                if (data.getInt(offset + 4) == 0x004E4942) {
                    bin = data.slice(offset + 8, data.getInt(offset)).order(ByteOrder.LITTLE_ENDIAN);
                }
            }
        }
        gltf = new Gltf(JsonParser.parseString(json).getAsJsonObject());
        for (JsonElement buffer : ObjMesh.array(gltf.json, "buffers")) {
            String uri = ObjMesh.str(buffer.getAsJsonObject(), "uri");
            // Entries line up with the file's buffers array by index; a buffer without a uri gets
            // the .glb's binary chunk, or null if there was none.
            gltf.buffers.add(uri.isEmpty()
                    ? bin
                    : ByteBuffer.wrap(uriBytes(path, uri)).order(ByteOrder.LITTLE_ENDIAN));
        }
        // Stored only after a full successful parse, so a failed read throws and is retried on the
        // next call.
        CACHE.put(path, gltf);
        return gltf;
    }

    private static final class Gltf {
        /**
         * The parsed document; every JSON lookup in this class reads from it.
         */
        final JsonObject json;
        /**
         * Little-endian buffers, indexed like the file's buffers array, shared by every caller of
         * the cached entry.
         */
        final List<ByteBuffer> buffers = new ArrayList<>();
        /** The item-space fit, from the rest pose once needed. */
        Matrix4f fit;

        Gltf(JsonObject json) {
            this.json = json;
        }
    }
}
