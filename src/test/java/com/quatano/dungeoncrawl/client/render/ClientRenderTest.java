/*
 * Tests the dungeon-crawl mod's client rendering inside one real game that all tests in the class
 * share. start writes OBJ, Blockbench, glTF, GLB and item-JSON fixtures into a model folder under
 * the temp directory, and only then starts the game. Each test builds a DungeonMob from a model
 * and texture reference and renders it through the entity render dispatcher. Drawn keeps the
 * vertices each render type received, in the order the types were requested, and its pose and
 * heights helpers reduce them to the few numbers that a clip moves. The static root, game and
 * minecraft fields, the texture cache and the loaded meshes are shared state across tests, and
 * reloadCommand rewrites two fixture files in place.
 */
package com.quatano.dungeoncrawl.client.render;

import static com.quatano.dungeoncrawl.client.render.ExternalModelAssets.animationNames;
import static com.quatano.dungeoncrawl.client.render.ExternalModelAssets.applyItemTransform;
import static com.quatano.dungeoncrawl.client.render.ExternalModelAssets.bbTextureLayer;
import static com.quatano.dungeoncrawl.client.render.ExternalModelAssets.clear;
import static com.quatano.dungeoncrawl.client.render.ExternalModelAssets.exists;
import static com.quatano.dungeoncrawl.client.render.ExternalModelAssets.isGltf;
import static com.quatano.dungeoncrawl.client.render.ExternalModelAssets.isItemDefinition;
import static com.quatano.dungeoncrawl.client.render.ExternalModelAssets.loadItemMesh;
import static com.quatano.dungeoncrawl.client.render.ExternalModelAssets.loadMesh;
import static com.quatano.dungeoncrawl.client.render.ExternalModelAssets.modelFolders;
import static com.quatano.dungeoncrawl.client.render.ExternalModelAssets.resolve;
import static com.quatano.dungeoncrawl.client.render.ExternalModelAssets.texture;
import static java.util.stream.Collectors.joining;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.BufferBuilder.Vertex;
import com.quatano.dungeoncrawl.DungeonCrawlMod;
import com.quatano.dungeoncrawl.data.DungeonDefinition.MobProfile;
import com.quatano.dungeoncrawl.entity.DungeonMob;
import example.PlayBothMods;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import javax.imageio.ImageIO;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.phys.Vec3;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 7-11: the client side of a host the example starts. */
class ClientRenderTest {
    /**
     * Five vertices and two texture coordinates. The first face lists five corners. The second
     * uses negative indices that count back from the last vertex, so -3 -2 -1 picks vertices 3, 4
     * and 5. That face gives positions only, which is why its drawn uv is 0,0 in objWithTexture.
     */
    static final String OBJ = "v 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 0\nv 0 2 0\nvt 0 0\nvt 1 1\nf 1/1 2/2 3/1 4/1 5/1\nf -3 -2 -1\n";
    static Path root;
    static PlayBothMods.Game game;
    static Minecraft minecraft;

    @BeforeAll
    static void start(@TempDir Path dir) throws Exception {
        // The external: ids used below name paths relative to this folder, so
        // external:obj/texture.png is root/obj/texture.png.
        root = dir.resolve("dungeoncrawl/models");
        // write turns the single quotes into double quotes. clientStartInstallsPresetsAndPack
        // reads this file back as the resource dungeoncrawl:animations/pitlord.animation.json.
        write("pitlord/pitlord.animation.json", "{'animations':{'idle':{},'roar':{}}}");
        // Three folders hold the same OBJ: obj has a texture, bare has none, and re is the one
        // that reloadCommand overwrites.
        for (String folder : List.of("obj", "bare", "re")) write(folder + "/model.obj", OBJ);
        write("obj/texture.png", png(2));
        // Face indices 7 to 9 point past a file that has no vertices, and the texture bytes are
        // not an image. errorPaths expects the zombie fallback with no vertices for this folder.
        write("bad/model.obj", "f 7 8 9");
        write("bad/texture.png", "not a png");
        write("bb/bb.bbmodel", bbmodel());
        // This texture source is plain base64 with no data: prefix. modelFolderScanAndLookups
        // reads its width of 3 back through second.bbmodel/embedded.png.
        write("bb/second.bbmodel", "{'textures':[{'source':'" + b64(png(3)) + "'}]}");
        // Truncated JSON. errorPaths expects its embedded texture to resolve to the zombie
        // texture.
        write("broken/broken.bbmodel", "{");
        // The name and extension are upper case, yet the folder scan lists the file as
        // upper/model.bbmodel.
        write("upper/Model.BBMODEL", bbmodel());
        // The .gltf carries its 80-byte buffer inline as a base64 data URI. The .glb passes an
        // empty buffer entry and keeps the bytes in its BIN chunk instead.
        write("gl/model.gltf", gltf("'uri':'data:;base64," + b64(bin()) + "',"));
        write("glb/model.glb", glb());
        // One 16x8x8-pixel element, turned 90 degrees about y around (8,8,8), with only an up
        // face. The display block gives gui a turn, a shift and a scale, and gives head a 16-pixel
        // lift. itemMeshAndDisplayTransforms checks both.
        write("item/model.json", "{'elements':[{'from':[0,0,0],'to':[16,8,8],'rotation':{'angle':90,'axis':'y','origin':[8,8,8]},'faces':"
                + "{'up':{'uv':[0,0,16,16]}}}],'display':{'gui':{'rotation':[0,90,0],'translation':[8,0,0],'scale':[2,2,2]},'head':{'translation':[0,16,0]}}}");
        write("item/model.png", png(1));
        // The game starts only after every fixture exists. clientStartInstallsPresetsAndPack finds
        // the animation file as a resource without running a reload.
        game = PlayBothMods.start(dir);
        minecraft = game.minecraft();
    }

    @Test
    void clientStartInstallsPresetsAndPack() throws IOException {
        // A bundled preset rather than a temp-folder model. Its 24 vertices are six quads, one
        // cube, and its embedded texture is 16 pixels wide.
        Drawn drawn = draw(mob("external:bundled/fallen_defender/model.bbmodel", "external:bundled/fallen_defender/embedded.png"));
        assertEquals("entity_cutout_no_cull 24 16", drawn.first().name() + " " + drawn.main().size() + " " + width(drawn.first().texture()));
        // The animation file written into the model folder is served as a game resource.
        assertTrue(read("dungeoncrawl:animations/pitlord.animation.json").contains("roar"));
    }

    @Test
    void objWithTexture() {
        Drawn drawn = draw(mob("external:obj/model.obj", "external:obj/texture.png"));
        // Each vertex becomes "x,y,z u,v" rounded to two places. Vertex 1 (0,0,0) with vt 1 (0,0)
        // draws as 0,0,0 uv 0,1, and vertex 2 (1,0,0) with vt 2 (1,1) draws as -1,0,0 uv 1,0.
        // Entry 12 opens the fourth quad: vertex 3 (1,1,0) drawn as -1,1,0 with uv 0,0.
        List<String> at = drawn.main().stream().map(ClientRenderTest::at).toList();
        // A fanned pentagon, then a triangle by negative indices, as quads; v flipped; turned 180 degrees.
        assertEquals("entity_cutout_no_cull 2 16 [0.0,0.0,0.0 0.0,1.0, -1.0,0.0,0.0 1.0,0.0, -1.0,1.0,0.0 0.0,1.0, -1.0,1.0,0.0 0.0,1.0] -1.0,1.0,0.0 0.0,0.0",
                drawn.first().name() + " " + width(drawn.first().texture()) + " " + at.size() + " " + at.subList(0, 4) + " " + at.get(12));
    }

    @Test
    void bbmodelClipsWalkUnderAttackAndGlow() {
        // The mob's attack animation is "attack", which matches the clip of that name in bbmodel.
        DungeonMob mob = mob("external:bb/bb.bbmodel", "external:bb/embedded.png");
        // At tick 0 this is the rest pose. The lowest body y is 0/16 = 0.0 and the lowest leg y is
        // -8/16 = -0.5.
        assertEquals("0.0 -0.5", draw(mob).pose());
        // Six ticks into the looping idle clip, only bone B has moved. The body's low point rises
        // to 0.5 while the legs stay at -0.5.
        mob.f_19797_ = 6;
        Drawn drawn = draw(mob);
        assertEquals("0.5 -0.5", drawn.pose());
        // The second requested render type is the glow layer. It receives exactly the glow face,
        // which is main vertices 48 to 51, after the 24 body and 24 leg vertices.
        RenderType eyes = List.copyOf(drawn.keySet()).get(1);
        assertEquals(drawn.main().subList(48, 52).stream().map(ClientRenderTest::at).toList(), drawn.get(eyes).stream().map(ClientRenderTest::at).toList());
        // The main texture is the 2-pixel skin that the cube faces use. The eyes layer uses layer
        // 0, which is 1 pixel wide.
        assertEquals("2 eyes 1", width(drawn.first().texture()) + " " + eyes.name() + " " + width(eyes.texture()));
        // With a velocity the walk clip moves bone L. The legs drop to -1.0 and the body is back
        // at 0.0, no longer following idle.
        mob.m_20256_(new Vec3(0.1, 0, 0));
        assertEquals("0.0 -1.0", draw(mob).pose());
        mob.f_19797_ = 30;
        // At tick 30, after the m_7327_ call, the attack clip holds B at 32. That gives a body low
        // of 32/16 = 2.0, while the legs keep the walk's -1.0.
        mob.m_7327_(DungeonCrawlMod.DUNGEON_MOB.get().m_20615_(mob.m_9236_()));
        assertEquals("2.0 -1.0", draw(mob).pose());
        mob.f_19797_ = 44;
        // Hurt, as in the glTF test below, the hurt1 clip puts B at -16. The body low becomes -1.0
        // and the legs return to their rest value of -0.5.
        mob.f_20916_ = 5;
        assertEquals("-1.0 -0.5", draw(mob).pose());
    }

    @Test
    void gltfAndGlbSkinnedClips() {
        for (String folder : List.of("gl/model.gltf", "glb/model.glb")) {
            // The texture id is the folder plus gltf_texture.png, which names the image embedded
            // in each file.
            DungeonMob mob = mob("external:" + folder, "external:" + folder.split("/")[0] + "/gltf_texture.png");
            // The triangle draws as one quad with its last vertex repeated, so the rest heights
            // are 0, 0, 1, 1.
            assertEquals("[0.0, 0.0, 1.0, 1.0]", draw(mob).heights());
            mob.f_19797_ = 6;
            // At tick 6 the idle clip has lifted node 1 by 0.5, and every vertex skinned to it
            // moves with it. The texture is the 1-pixel embedded image.
            Drawn drawn = draw(mob);
            assertEquals("[0.5, 0.5, 1.5, 1.5] 1", drawn.heights() + " " + width(drawn.first().texture()));
            // With no hurt clip, a hurt mob's clip keeps its own time.
            mob.f_20916_ = 5;
            assertEquals(drawn.heights(), draw(mob).heights());
        }
    }

    @Test
    void zombiePitlordAndOtherModEntity() {
        // The vanilla zombie model draws under the zombie texture's render type.
        assertFalse(draw(mob("dungeoncrawl:vanilla/zombie", "minecraft:x")).get(RenderType.m_110458_(DungeonMobRenderer.ZOMBIE_TEXTURE)).isEmpty());
        // The pitlord preset requests exactly these two render types: its texture and its glow
        // mask.
        assertEquals(Set.of(RenderType.m_110458_(id("dungeoncrawl:textures/entity/pitlord.png")),
                RenderType.m_110488_(id("dungeoncrawl:textures/entity/pitlord_glowmask.png"))), draw(mob("external:mobs/pitlord.bbmodel", "minecraft:x")).keySet());
        // The glowing layer's re-render pass runs on the stack the first pass already scaled.
        DungeonMob big = mob("minecraft:x", "minecraft:x");
        // A preview scale of 2 on a mob whose own profile names no real model.
        big.setPreviewAppearance("external:mobs/pitlord.bbmodel", "minecraft:x", 2);
        PoseStack pose = new PoseStack();
        PitlordRenderer pitlordRenderer = new PitlordRenderer(new EntityRendererProvider.Context());
        // preRender runs once as the first pass and once as the re-render pass. The pose must end
        // at scale 2, not 4.
        for (boolean isReRender : new boolean[]{false, true}) pitlordRenderer.preRender(pose, big, null, null, null, isReRender, 0, 0, 0, 1, 1, 1, 1);
        assertEquals(new Matrix4f().scale(2), pose.m_85850_().m_252922_());
        // Another mod's entity type, drawn by its own renderer.
        EntityType<DungeonMob> ghost = EntityType.Builder.m_20704_(DungeonMob::new, MobCategory.MISC).m_20712_("othermod:ghost");
        // Registered as othermod:ghost so that native_entity:othermod/ghost can refer to it.
        BuiltInRegistries.f_256780_.register(id("othermod:ghost"), ghost);
        RenderType ghostly = RenderType.m_110473_(id("othermod:ghost.png"));
        // This renderer writes a single vertex whose x comes from the entity's f_267362_ through
        // m_267590_(1). Equal vertex lists therefore mean that value did not change between draws.
        minecraft.m_91290_().register(ghost, context -> new EntityRenderer<DungeonMob>(context) {
            @Override
            public void m_7392_(DungeonMob entity, float yaw, float partialTicks, PoseStack pose, MultiBufferSource buffers, int light) {
                buffers.m_6299_(ghostly).m_252986_(pose.m_85850_().m_252922_(), entity.f_267362_.m_267590_(1), 0, 0).m_5752_();
            }

            @Override
            public ResourceLocation m_5478_(DungeonMob entity) {
                return null;
            }
        });
        // A dungeon mob whose model names another mod's entity type is drawn by that type's own
        // renderer, so exactly one vertex lands under ghostly.
        DungeonMob walker = mob("native_entity:othermod/ghost", "minecraft:x");
        assertEquals(1, draw(walker).get(ghostly).size());
        // The proxy's limbs move once a tick, however often it is drawn.
        walker.f_19797_ = 1;
        // Two m_267566_ calls in the same tick. The two draws that follow must produce the same
        // vertex.
        walker.f_267362_.m_267566_(0.5F, 1.0F);
        walker.f_267362_.m_267566_(0.5F, 1.0F);
        assertEquals(draw(walker).get(ghostly), draw(walker).get(ghostly));
    }

    @Test
    void modelFolderScanAndLookups() throws IOException {
        // The README placed in the model folder mentions the reload command.
        assertTrue(Files.readString(root.resolve("README.txt")).contains("/dungeon reload"));
        // Bundled folders are filtered out. bare, re, broken and pitlord are absent from the
        // expected list. Entries follow folder order, each Blockbench or glTF model gets an
        // embedded texture id under its own path, and the upper-case file appears in lower case.
        assertEquals("OBJ bad/model.obj bad/texture.png, BBMODEL bb/bb.bbmodel bb/bb.bbmodel/embedded.png, BBMODEL bb/second.bbmodel bb/second.bbmodel/embedded.png, "
                + "GLTF gl/model.gltf gl/model.gltf/gltf_texture.png, GLB glb/model.glb glb/model.glb/gltf_texture.png, ITEM item/model.json item/model.png, "
                + "OBJ obj/model.obj obj/texture.png, BBMODEL upper/model.bbmodel upper/model.bbmodel/embedded.png",
                modelFolders().stream().filter(folder -> !folder.name().startsWith("bundled/")).map(folder -> folder.format() + " " + folder.model() + " " + folder.texture())
                        .collect(joining(", ")).replace("external:", ""));
        // Both the folder-level embedded.png and the per-model texture path resolve.
        assertTrue(exists(id("external:bb/embedded.png")) && exists(id("external:gl/model.gltf/gltf_texture.png")));
        // Each model in a folder has its own embedded texture.
        assertEquals(3, width(texture(id("external:bb/second.bbmodel/embedded.png"))));
        // A folder holding only an OBJ has no embedded texture.
        assertFalse(exists(id("external:bare/embedded.png")));
        ResourceLocation bb = id("external:bb/bb.bbmodel");
        // Layer 0 is the 1-pixel texture. Layer 5 lies past the two defined textures and falls
        // back to the zombie texture.
        assertEquals(1, width(bbTextureLayer(bb, 0)));
        assertEquals(DungeonMobRenderer.ZOMBIE_TEXTURE, bbTextureLayer(bb, 5));
        // idle is defined in both files but absent from both lists. The remaining Blockbench clips
        // keep their file order.
        assertEquals("[walk, attack, hurt1] [swing]", animationNames(bb) + " " + animationNames(id("external:glb/model.glb")));
        assertTrue(isGltf(id("external:gl/model.gltf")) && !isGltf(bb));
        ResourceLocation upper = id("external:upper/model.bbmodel");
        // Blockbench files count as item definitions, in either case of extension, alongside item
        // JSON. An OBJ does not.
        assertTrue(isItemDefinition(id("external:item/model.json")) && isItemDefinition(bb) && isItemDefinition(upper) && !isItemDefinition(id("external:obj/model.obj")));
        // The .BBMODEL loads as Blockbench, clips included, for items too.
        assertEquals(2, loadItemMesh(upper).animationDuration("walk"));
    }

    @Test
    void textureCacheEvictsOldest() {
        // Empties the cache so that the 128 textures loaded below are counted from zero.
        clear();
        ResourceLocation first = texture(id("external:obj/texture.png"));
        // 127 missing files plus first fill the cache to 128 entries, and first is still
        // registered.
        for (int i = 0; i < 127; i++) texture(id("external:none/" + i + ".png"));
        assertNotNull(minecraft.m_91097_().m_118506_(first));
        // The 129th entry evicts the oldest one, which is first.
        texture(id("external:none/last.png"));
        assertNull(minecraft.m_91097_().m_118506_(first));
    }

    @Test
    void itemMeshAndDisplayTransforms() {
        ResourceLocation item = id("external:item/model.json");
        BufferBuilder buffer = new BufferBuilder();
        // Only the up face exists, so the item draws one quad.
        loadItemMesh(item).render(new PoseStack(), buffer, 0, 0);
        // Turned 90 degrees about y around (8,8,8), the 16x8x8 box spans x 0 to 0.5 and z 0 to 1.
        // Its top sits at 8/16 = 0.5.
        assertEquals("[0.0,0.5,1.0 0.0,0.0, 0.5,0.5,1.0 0.0,1.0, 0.5,0.5,0.0 1.0,1.0, 0.0,0.5,0.0 1.0,0.0]",
                buffer.vertices().stream().map(ClientRenderTest::at).toList().toString());
        // GUI, NONE falling back to GUI, HEAD, GROUND (none given), and an OBJ.
        assertEquals("0.5,0.0,-2.0 0.5,0.0,-2.0 1.0,1.0,0.0 1.0,0.0,0.0 1.0,0.0,0.0", Stream.of(ItemDisplayContext.GUI, ItemDisplayContext.NONE,
                ItemDisplayContext.HEAD, ItemDisplayContext.GROUND).map(context -> moved(item, context)).collect(joining(" "))
                + " " + moved(id("external:obj/model.obj"), ItemDisplayContext.GUI));
    }

    @Test
    void reloadCommand() throws IOException {
        // re is the folder whose model this test overwrites.
        DungeonMob mob = mob("external:re/model.obj", "external:obj/texture.png");
        // The first draw caches the five-corner OBJ mesh.
        draw(mob);
        ResourceLocation texture = texture(id("external:obj/texture.png"));
        write("re/model.obj", "v 0 0 0\nv 1 0 0\nv 0 1 0\nf 1 2 3");
        write("pitlord/pitlord.animation.json", "{'animations':{'roar':{},'howl':{}}}");
        // Still 16 vertices: the rewritten file is not read again before the reload.
        assertEquals(16, draw(mob).main().size());
        game.commands().execute("dungeon reload", new CommandSourceStack(minecraft.f_91074_));
        // The reload drops the cached texture.
        assertNull(minecraft.m_91097_().m_118506_(texture));
        assertTrue(read("dungeoncrawl:animations/pitlord.animation.json").contains("howl"));
        assertTrue(minecraft.f_91074_.messages().contains("Imported mob models and textures reloaded."));
        // After the reload, the single new triangle draws as one quad of 4 vertices.
        assertEquals(4, draw(mob).main().size());
    }

    @Test
    void errorPaths() {
        // Faces that point at missing vertices and an unreadable texture end in the zombie render
        // type with no vertices, not an exception.
        assertEquals(Map.of(RenderType.m_110458_(DungeonMobRenderer.ZOMBIE_TEXTURE), List.of()), draw(mob("external:bad/model.obj", "external:bad/texture.png")));
        // A path that climbs out of the model folder does not resolve.
        assertNull(resolve(id("external:../outside/model.obj")));
        assertEquals(DungeonMobRenderer.ZOMBIE_TEXTURE, texture(id("external:broken/embedded.png")));
        // An unknown clip name gives duration 0 for both Blockbench and glTF meshes.
        assertEquals(0, loadMesh(id("external:bb/bb.bbmodel")).animationDuration("nope"));
        assertEquals(0, loadMesh(id("external:gl/model.gltf")).animationDuration("nope"));
    }

    /** The vertices drawn under each render type, in the order asked for. */
    static class Drawn extends LinkedHashMap<RenderType, List<Vertex>> {
        /**
         * The first render type the renderer requested, since draw fills a LinkedHashMap. This
         * throws if nothing was drawn.
         */
        RenderType first() {
            return keySet().iterator().next();
        }

        List<Vertex> main() {
            return get(first());
        }

        /** The lowest y of the body cube, then of the legs cube. */
        String pose() {
            // Relies on the body cube being vertices 0 to 23 and the legs 24 to 47, six quads
            // each, as bbmodel builds them. Legs spanning -8 to 0 pixels, for example, give -0.5.
            return Stream.of(main().subList(0, 24), main().subList(24, 48))
                    .map(cube -> rounded((float) cube.stream().mapToDouble(Vertex::y).min().orElseThrow()) + "").collect(joining(" "));
        }

        String heights() {
            // The y of every main vertex, rounded, in draw order.
            return main().stream().map(vertex -> rounded(vertex.y())).toList().toString();
        }
    }

    static Drawn draw(Entity entity) {
        Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();
        // Renders at the origin with a fresh pose. Each render type gets its own BufferBuilder the
        // first time it is requested, so the keys keep the renderer's request order.
        minecraft.m_91290_().m_114384_(entity, 0, 0, 0, 0, 0, new PoseStack(), type -> buffers.computeIfAbsent(type, t -> new BufferBuilder()), 7);
        Drawn drawn = new Drawn();
        buffers.forEach((type, buffer) -> drawn.put(type, buffer.vertices()));
        return drawn;
    }

    static DungeonMob mob(String model, String texture) {
        // A new mob in the server level returned by m_129783_. Only the profile's model, texture
        // and attack animation matter to these tests.
        DungeonMob mob = DungeonCrawlMod.DUNGEON_MOB.get().m_20615_(game.server().m_129783_());
        MobProfile profile = new MobProfile();
        profile.model = model;
        profile.texture = texture;
        // Names the attack clip defined in the bbmodel fixture.
        profile.attackAnimation = "attack";
        mob.configure("", "", null, false, profile);
        return mob;
    }

    static String at(Vertex vertex) {
        return rounded(vertex.x()) + "," + rounded(vertex.y()) + "," + rounded(vertex.z()) + " " + rounded(vertex.u()) + "," + rounded(vertex.v());
    }

    static float rounded(float value) {
        // Rounds to two decimals, so 0.4999 becomes 0.5 and float noise cannot break the string
        // comparisons.
        return Math.round(value * 100) / 100F;
    }

    static String moved(ResourceLocation item, ItemDisplayContext context) {
        PoseStack pose = new PoseStack();
        // Applies only the display transform for this context. Moving (1,0,0) then shows the
        // scale, the turn and the shift together.
        applyItemTransform(item, context, pose);
        Vector3f point = pose.m_85850_().m_252922_().transformPosition(new Vector3f(1, 0, 0));
        return rounded(point.x) + "," + rounded(point.y) + "," + rounded(point.z);
    }

    static int width(ResourceLocation texture) {
        // The width of a texture that the cache registered as a DynamicTexture.
        return ((DynamicTexture) minecraft.m_91097_().m_118506_(texture)).getPixels().m_84982_();
    }

    static String read(String resource) throws IOException {
        // Reads a resource through the client resource manager and throws if it is missing.
        return new String(minecraft.m_91098_().m_213713_(id(resource)).orElseThrow().m_215507_().readAllBytes());
    }

    static ResourceLocation id(String location) {
        return new ResourceLocation(location);
    }

    static void write(String file, Object content) throws IOException {
        Path path = root.resolve(file);
        Files.createDirectories(path.getParent());
        // Byte arrays are written unchanged. Any other content becomes text with ' replaced by ",
        // so the JSON fixtures can use single quotes inside Java strings.
        Files.write(path, content instanceof byte[] bytes ? bytes : content.toString().replace('\'', '"').getBytes());
    }

    static byte[] png(int size) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank ARGB square. Only its width matters to the tests.
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB), "png", out);
        return out.toByteArray();
    }

    static String b64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    /** Body (with a glow face on layer 0) on bone B, legs on bone L; clips move one bone in y. */
    static String bbmodel() throws IOException {
        // Every side of the body and leg cubes uses texture 1, the 2-pixel skin.
        String faces = Stream.of("north", "south", "east", "west", "up", "down").map(side -> "'" + side + "':{'texture':1}").collect(joining(",", "{", "}"));
        // Texture 0 has a data: prefix and texture 1 is plain base64. Element g has one north face
        // on texture 0; it is the glow face and sits under bone B with the body. idle, attack and
        // hurt1 move B, and walk moves L.
        return "{'textures':[{'name':'bb','source':'data:image/png;base64," + b64(png(1)) + "'},{'name':'skin','source':'" + b64(png(2))
                + "'}],'elements':[{'uuid':'b','from':[-4,0,-2],'to':[4,8,2],'faces':" + faces + "},{'uuid':'l','from':[-2,-8,-2],'to':[2,0,2],'faces':"
                + faces + "},{'uuid':'g','from':[-1,2,-3],'to':[1,4,-2],'faces':{'north':{'texture':0}}}],'outliner':[{'uuid':'B','children':['b','g']},"
                + "{'uuid':'L','children':['l']}],'animations':[" + clip("idle", "B", 2, 0, 16) + "," + clip("walk", "L", 2, 0, -16) + ","
                + clip("attack", "B", 1, 32, 32) + "," + clip("hurt1", "B", 1, -16, -16) + "]}";
    }

    static String clip(String name, String bone, int length, int y0, int y1) {
        // Two position keyframes on one bone, y0 at time 0 and y1 at time 1, inside a looping clip
        // of the given length.
        return "{'name':'" + name + "','loop':'loop','length':" + length + ",'animators':{'" + bone + "':{'keyframes':[{"
                + "'channel':'position','time':0,'data_points':[{'y':" + y0 + "}]},{'channel':'position','time':1,'data_points':[{'y':" + y1 + "}]}]}}}";
    }

    /** A triangle skinned to node 1, which clips "idle" and "swing" raise by 1 in 1 s. */
    static String gltf(String buffer) throws IOException {
        // Both clips share one sampler, which reads times from accessor 3 and translations from
        // accessor 4 and drives node 1.
        String clip = "'samplers':[{'input':3,'output':4}],'channels':[{'sampler':0,'target':{'node':1,'path':'translation'}}]}";
        // Accessor 0 holds the three positions at byte 0, accessor 2 reads from byte 36, accessor
        // 3 holds two times at byte 48 and accessor 4 holds two translations at byte 56. Accessor
        // 1, the joints, has no buffer view. The embedded image is 1 pixel wide.
        return "{'nodes':[{'mesh':0,'skin':0},{}],'skins':[{'joints':[1]}],'meshes':[{'primitives':[{'attributes':"
                + "{'POSITION':0,'JOINTS_0':1,'WEIGHTS_0':2}}]}],'animations':[{'name':'idle'," + clip + ",{'name':'swing'," + clip + "],'buffers':[{"
                + buffer + "'byteLength':80}],'bufferViews':[{'buffer':0,'byteLength':80}],'images':[{'uri':'data:;base64," + b64(png(1)) + "'}],'accessors':["
                + "{'bufferView':0,'componentType':5126,'count':3,'type':'VEC3'},{'componentType':5121,'count':3,'type':'VEC4'},{'bufferView':0,"
                + "'byteOffset':36,'componentType':5121,'count':3,'type':'VEC4'},{'bufferView':0,'byteOffset':48,'componentType':5126,'count':2},"
                + "{'bufferView':0,'byteOffset':56,'componentType':5126,'count':2,'type':'VEC3'}]}";
    }

    static byte[] bin() {
        // 36 bytes of positions, 12 of ints and 32 of times and translations add up to the 80
        // bytes declared in the JSON.
        ByteBuffer buffer = ByteBuffer.allocate(80).order(ByteOrder.LITTLE_ENDIAN);
        // Positions (0,0,0), (1,0,0) and (0,1,0).
        for (float value : new float[]{0, 0, 0, 1, 0, 0, 0, 1, 0}) buffer.putFloat(value);
        // Three ints back the accessor at byte offset 36.
        buffer.putInt(1).putInt(1).putInt(1);
        // Times 0 and 1, then translations (0,0,0) and (0,1,0), so node 1 rises by 1 over 1 s.
        for (float value : new float[]{0, 1, 0, 0, 0, 0, 1, 0}) buffer.putFloat(value);
        return buffer.array();
    }

    /** The same scene as a .glb, its buffer in the BIN chunk. */
    static byte[] glb() throws IOException {
        // The empty buffer entry means the JSON carries no URI. The quotes are converted here
        // because byte arrays skip write's replacement.
        byte[] json = gltf("").replace('\'', '"').getBytes();
        // 28 is the 12-byte header plus an 8-byte header for each of the two chunks.
        ByteBuffer out = ByteBuffer.allocate(28 + json.length + 80).order(ByteOrder.LITTLE_ENDIAN);
        // The header holds magic, version 2 and total length. Then comes the JSON chunk (length,
        // type, data), then the BIN chunk (length 80, type, the bin bytes).
        out.putInt(0x46546C67).putInt(2).putInt(out.capacity()).putInt(json.length).putInt(0x4E4F534A).put(json).putInt(80).putInt(0x004E4942).put(bin());
        return out.array();
    }
}
