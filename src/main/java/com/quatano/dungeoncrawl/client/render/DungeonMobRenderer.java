/*
 * Draws a DungeonMob in one of four ways, chosen each frame from its model ID: a proxy entity from
 * another mod drawn by that entity's own renderer, the Pitlord through a GeckoLib renderer, the
 * vanilla zombie model, or an imported mesh with clip-driven animation and an optional glow layer.
 * Meshes, per-mob animation clocks, proxy entities and last-seen attack sequences sit in static
 * caches shared by every renderer instance. clearCaches empties them, so the next frame reloads
 * each entry lazily.
 */
package com.quatano.dungeoncrawl.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.quatano.dungeoncrawl.entity.DungeonMob;

import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** Renders imported mob models, entities from other mods, the vanilla zombie fallback and the Pitlord. */
public final class DungeonMobRenderer extends EntityRenderer<DungeonMob> {
    /**
     * Meshes are keyed by model ID, loaded on first use through ExternalModelAssets, and held in a
     * BoundedCache sized 24.
     */
    private static final Map<ResourceLocation, ObjMesh> MESHES = BoundedCache.create(24);
    /**
     * The per-mob maps are weak-keyed, so a mob's clip clock, proxy and attack counter disappear
     * once the mob is no longer referenced.
     */
    private static final Map<DungeonMob, ClipState> CLIP_STATES = new WeakHashMap<>();
    private static final Map<DungeonMob, Entity> NATIVE_ENTITIES = new WeakHashMap<>();
    private static final Map<DungeonMob, Integer> NATIVE_ATTACK_SEQUENCES = new WeakHashMap<>();
    public static final ResourceLocation ZOMBIE_TEXTURE = new ResourceLocation("minecraft", "textures/entity/zombie/zombie.png");
    public static final ResourceLocation VANILLA_ZOMBIE = new ResourceLocation("dungeoncrawl", "vanilla/zombie");
    /**
     * One model instance is posed and drawn for every zombie-fallback mob in turn, so its pose is
     * rewritten before each draw.
     */
    private final HumanoidModel<DungeonMob> zombieModel;
    private final PitlordRenderer pitlordRenderer;

    public DungeonMobRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.5F;
        this.zombieModel = new HumanoidModel<>(context.m_174023_(ModelLayers.f_171223_));
        this.pitlordRenderer = new PitlordRenderer(context);
    }

    @Override
    public void m_7392_(DungeonMob entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        // The parse may yield null. isNativeEntity, isPitlord and the model != null check all
        // accept that, so such a mob gets only the base renderer's extras.
        ResourceLocation model = ResourceLocation.m_135820_(entity.getModel());
        if (NativeModModels.isNativeEntity(model)) {
            // The body is drawn by the renderer registered for the other mod's entity type.
            renderNativeEntity(entity, model, entityYaw, partialTicks, poseStack, buffers, packedLight);
            // The base renderer still runs after the proxy so its shared extras, such as the name
            // tag, are drawn.
            super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffers, packedLight);
            return;
        }
        if (isPitlord(model)) {
            pitlordRenderer.m_7392_(entity, entityYaw, partialTicks, poseStack, buffers, packedLight);
            return;
        }
        ResourceLocation texture = this.m_5478_(entity);
        if (VANILLA_ZOMBIE.equals(model)) {
            renderZombie(entity, entityYaw, partialTicks, poseStack, buffers, packedLight, ZOMBIE_TEXTURE);
        } else if (model != null) {
            poseStack.m_85836_();
            // This is the same 180-minus-yaw turn that renderZombie applies, so both paths face
            // the entity's heading.
            poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - entityYaw));
            float scale = entity.getModelScale();
            poseStack.m_85841_(scale, scale, scale);
            VertexConsumer consumer = buffers.m_6299_(RenderType.m_110458_(texture));
            ObjMesh mesh = MESHES.computeIfAbsent(model, ExternalModelAssets::loadMesh);
            // Only meshes with an idle clip are animated, and all others are drawn static in the
            // else branch.
            if (mesh.hasAnimation("idle")) {
                // A new clock starts at the current sequence and time, so the first frame a mob is
                // seen does not count as a fresh attack.
                ClipState state = CLIP_STATES.computeIfAbsent(entity, ignored -> new ClipState(entity.getAnimationSequence(), entity.f_19797_ + partialTicks));
                int sequence = entity.getAnimationSequence();
                float now = entity.f_19797_ + partialTicks;
                // A changed sequence number restarts the clock so the attack clip plays from its
                // start.
                if (sequence != state.sequence) {
                    state.sequence = sequence;
                    state.startTick = now;
                }
                String attack = entity.getAttackAnimation();
                // Ticks become seconds at 20 per second, and attacks play 2.5 times faster. For
                // example, 8 ticks after a change gives elapsed 0.4 and attackTime 1.0, so a 1.2 s
                // clip is still attacking and a 0.8 s clip is done.
                float elapsed = Math.max(0.0F, (now - state.startTick) / 20.0F);
                float attackTime = elapsed * 2.5F;
                float duration = mesh.animationDuration(attack);
                // The attack plays once and then yields. Sequence 0 never attacks, and a missing
                // clip has duration 0.
                boolean attacking = sequence > 0 && duration > 0.0F && attackTime < duration;
                // A squared speed above 0.0004, i.e. 0.02 blocks per tick, counts as moving.
                boolean moving = entity.m_20184_().m_165925_() > 0.0004D;
                String movement = moving && mesh.hasAnimation("walk") ? "walk" : "idle";
                // Priority is attack, then hurt1 while the hurt timer is positive, then walk or
                // idle.
                String selected = attacking ? attack : entity.f_20916_ > 0 && mesh.hasAnimation("hurt1") ? "hurt1" : movement;
                // Hurt time counts up as the timer falls: timer 10 gives 0 s, and timer 6 with
                // partial 0.5 gives 0.225 s. Walk and idle use ticks divided by 12, so 24 ticks
                // give 2.0.
                float animationTime = attacking ? attackTime : "hurt1".equals(selected) ? Math.max(0.0F, (10 - entity.f_20916_ + partialTicks) / 20.0F) : now / 12.0F;

                // While attacking, walk is passed as a second clip with its own time, and the glow
                // layer gets the same pair so it tracks the base mesh.
                String lowerAnimation = attacking && mesh.hasAnimation("walk") ? "walk" : null;
                float lowerTime = lowerAnimation == null ? 0.0F : now / 12.0F;
                if (lowerAnimation != null) {
                    mesh.renderAnimated(poseStack, consumer, packedLight, OverlayTexture.f_118083_,
                            selected, animationTime, "walk", now / 12.0F);
                } else {
                    mesh.renderAnimated(poseStack, consumer, packedLight, OverlayTexture.f_118083_,
                            selected, animationTime);
                }

                if (mesh.hasTextureLayer(0)) {
                    // Emissive layer from the model's own texture, drawn at full brightness.
                    ResourceLocation glowTexture = ExternalModelAssets.bbTextureLayer(model, 0);
                    VertexConsumer glow = buffers.m_6299_(RenderType.m_110488_(glowTexture));
                    mesh.renderAnimatedLayer(poseStack, glow, 0x00F000F0, OverlayTexture.f_118083_,
                            selected, animationTime, lowerAnimation, lowerTime, 0);
                }
            } else {
                mesh.render(poseStack, consumer, packedLight, OverlayTexture.f_118083_);
            }
            // This pops the pose pushed before the rotation so the scale does not carry into
            // super's drawing.
            poseStack.m_85849_();
        }
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffers, packedLight);
    }

    /**
     * Keeps one proxy entity per mob, mirrors the mob's rotation, limbs and attacks onto it, and
     * hands it to the client's entity render dispatcher.
     */
    private void renderNativeEntity(DungeonMob dungeonMob, ResourceLocation model, float entityYaw,
                                    float partialTicks, PoseStack poseStack, MultiBufferSource buffers,
                                    int packedLight) {
        Entity proxy = NATIVE_ENTITIES.get(dungeonMob);
        ResourceLocation wanted = NativeModModels.entityTypeId(model);
        ResourceLocation current = proxy == null ? null
                : BuiltInRegistries.f_256780_.m_7981_(proxy.m_6095_());
        // The proxy is rebuilt when it is missing, when the model now names another entity type,
        // or when the mob is in a different level from the one the proxy was created in.
        if (proxy == null || !Objects.equals(wanted, current) || proxy.m_9236_() != dungeonMob.m_9236_()) {
            proxy = NativeModModels.create(model, dungeonMob.m_9236_());
            // If creation fails, nothing is drawn this frame and creation is retried on every
            // later frame.
            if (proxy == null) {
                return;
            }
            NATIVE_ENTITIES.put(dungeonMob, proxy);
        }

        // This is compared before the tick count is copied, so limb state changes at most once per
        // game tick although this runs every frame.
        boolean newTick = proxy.f_19797_ != dungeonMob.f_19797_;
        proxy.f_19797_ = dungeonMob.f_19797_;
        proxy.m_146922_(entityYaw);
        // Current and previous yaw both take the frame's interpolated yaw, so the proxy's own
        // interpolation yields exactly that. Pitch and head yaw copy the mob's current and
        // previous values.
        proxy.f_19859_ = entityYaw;
        proxy.m_146926_(dungeonMob.m_146909_());
        proxy.f_19860_ = dungeonMob.f_19860_;
        if (proxy instanceof LivingEntity livingProxy) {
            livingProxy.f_20883_ = entityYaw;
            livingProxy.f_20884_ = entityYaw;
            livingProxy.f_20885_ = dungeonMob.f_20885_;
            livingProxy.f_20886_ = dungeonMob.f_20886_;
            // Limb movement is copied from the mob once a tick and capped at 1.
            if (newTick) {
                livingProxy.f_267362_.m_267566_(
                        dungeonMob.f_267362_.m_267711_(partialTicks), 1.0F);
            }
            // A new attack sequence makes the proxy swing its main hand.
            int sequence = dungeonMob.getAnimationSequence();
            // Defaulting to the current sequence records it silently on first sight, and each
            // later change causes one swing.
            int previous = NATIVE_ATTACK_SEQUENCES.getOrDefault(dungeonMob, sequence);
            if (sequence != previous) {
                livingProxy.m_6674_(InteractionHand.MAIN_HAND);
            }
            NATIVE_ATTACK_SEQUENCES.put(dungeonMob, sequence);
        }

        poseStack.m_85836_();
        float scale = dungeonMob.getModelScale();
        poseStack.m_85841_(scale, scale, scale);
        try {
            // The offset is zero because the pose stack already sits at the mob, so the proxy's
            // own position is ignored.
            Minecraft.m_91087_().m_91290_().m_114384_(proxy, 0.0D, 0.0D, 0.0D,
                    entityYaw, partialTicks, poseStack, buffers, packedLight);
        } catch (RuntimeException exception) {
            // Drop the failing proxy so a fresh one is created on the next frame.
            NATIVE_ENTITIES.remove(dungeonMob);
            System.err.println("[Dungeon Crawl] Other-mod entity renderer failed for " + wanted + ": " + exception.getMessage());
        }
        poseStack.m_85849_();
    }

    private void renderZombie(DungeonMob entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffers, int packedLight, ResourceLocation texture) {
        float limbSwing = entity.f_267362_.m_267590_(partialTicks);
        // Limb amount is capped at 1 so fast movement cannot over-swing the limbs.
        float limbAmount = Math.min(entity.f_267362_.m_267711_(partialTicks), 1.0F);
        float age = entity.f_19797_ + partialTicks;
        // Head yaw is made relative to the body by subtracting the rendered body yaw.
        float headYaw = Mth.m_14189_(partialTicks, entity.f_20886_, entity.f_20885_) - entityYaw;
        float headPitch = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());
        // These flags must be reset on the shared model each time, or the previous mob's values
        // would remain.
        this.zombieModel.f_102608_ = entity.m_21324_(partialTicks);
        this.zombieModel.f_102609_ = entity.m_20159_();
        this.zombieModel.f_102610_ = entity.m_6162_();
        this.zombieModel.m_6839_(entity, limbSwing, limbAmount, partialTicks);
        this.zombieModel.m_6973_(entity, limbSwing, limbAmount, age, headYaw, headPitch);
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - entityYaw));
        // The negative X and Y scale flips the model's part space upright, 0.9375 sets its size,
        // and the -1.501 shift puts its feet at the entity origin.
        poseStack.m_85841_(-0.9375F, -0.9375F, 0.9375F);
        poseStack.m_252880_(0.0F, -1.501F, 0.0F);
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110458_(texture));
        this.zombieModel.m_7695_(poseStack, consumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(DungeonMob entity) {
        // Native entities report the zombie texture because their own renderer picks the real one.
        // A missing or unparsable texture also falls back to it.
        ResourceLocation location = ResourceLocation.m_135820_(entity.getTexture());
        ResourceLocation model = ResourceLocation.m_135820_(entity.getModel());
        if (NativeModModels.isNativeEntity(model)) {
            return ZOMBIE_TEXTURE;
        }
        return location == null ? ZOMBIE_TEXTURE : ExternalModelAssets.texture(location);
    }

    public static void clearCaches() {
        MESHES.clear();
        CLIP_STATES.clear();
        NATIVE_ENTITIES.clear();
        NATIVE_ATTACK_SEQUENCES.clear();
    }

    public static boolean isPitlord(ResourceLocation model) {
        if (model == null) return false;
        // Backslashes and case are normalised, so mobs\PitLord.bbmodel matches by suffix, while
        // evilpitlord.bbmodel does not because the suffix needs a slash.
        String path = model.m_135815_().replace('\\', '/').toLowerCase(Locale.ROOT);
        return path.equals("pitlord/pitlord.bbmodel") || path.endsWith("/pitlord.bbmodel");
    }

    /**
     * This is a per-mob clock holding the last seen attack sequence and the tick-plus-partial time
     * it was first seen.
     */
    private static final class ClipState {
        int sequence;
        float startTick;

        ClipState(int sequence, float startTick) {
            this.sequence = sequence;
            this.startTick = startTick;
        }
    }
}
