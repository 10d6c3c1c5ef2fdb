/*
 * Plays GLTF clips by sampling each at 16 frames per second and caching each sampled frame as a
 * static ObjMesh, so render only picks a frame index and draws it. Clip names are read once at
 * construction, durations load per clip on first use, and frame meshes are built lazily.
 */
package com.quatano.dungeoncrawl.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Timeline cache for GLTF animation clips, sampled into per-frame meshes. */
final class GltfAnimatedMesh {
    private static final int FRAMES_PER_SECOND = 16;
    private static final int MAX_CACHED_FRAMES = 320;

    private final Path path;
    private final boolean itemSpace;
    private final List<String> animations;
    private final Map<String, Float> durations = new HashMap<>();
    /**
     * This access-ordered map refreshes an entry on each lookup and drops the least recently used
     * entry once more than 320 frames are held.
     */
    private final Map<String, ObjMesh> frames = new LinkedHashMap<>(64, 0.75F, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, ObjMesh> eldest) {
            return size() > MAX_CACHED_FRAMES;
        }
    };

    GltfAnimatedMesh(Path path, boolean itemSpace) {
        this.path = path;
        this.itemSpace = itemSpace;
        this.animations = GltfMeshLoader.animationNames(path);
    }

    List<String> animations() {
        return animations;
    }

    float duration(String requested) {
        String animation = select(requested);
        // An unknown clip yields the empty name and duration 0, and other durations are read from
        // the file once.
        return animation.isEmpty() ? 0.0F
                : durations.computeIfAbsent(animation, name -> GltfMeshLoader.animationDuration(path, name));
    }

    void render(PoseStack poseStack, VertexConsumer consumer, int light, int overlay,
                String requested, float seconds) {
        String animation = select(requested);
        float duration = duration(animation);
        // Time wraps into the clip and is clamped to the last frame. A 1.5 s clip has frames 0 to
        // 23, and 2.0 s wraps to 0.5 s, giving frame 8.
        int frame = duration <= 0.0F ? 0 : Math.max(0, Math.min(
                (int) Math.ceil(duration * FRAMES_PER_SECOND) - 1,
                (int) ((Math.max(0.0F, seconds) % duration) * FRAMES_PER_SECOND)));
        String key = animation + "#" + frame;
        ObjMesh mesh;
        // Locking is needed because the access-ordered map reorders entries on every read.
        synchronized (frames) {
            mesh = frames.computeIfAbsent(key, ignored -> ObjMesh.loadGltfFrame(path, itemSpace,
                    animation, frame / (float) FRAMES_PER_SECOND));
        }
        mesh.render(poseStack, consumer, light, overlay);
    }

    /**
     * A named clip must exist or the result is the empty name. With no request, a clip called idle
     * in any case wins, then the first clip.
     */
    private String select(String requested) {
        if (requested != null) return animations.contains(requested) ? requested : "";
        for (String name : animations) if ("idle".equalsIgnoreCase(name)) return name;
        return animations.isEmpty() ? "" : animations.get(0);
    }
}
