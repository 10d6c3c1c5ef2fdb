/*
 * Defines a configurable dungeon monster. Its look, hitbox, reach, cooldown and animation names
 * live in synced entity data, while dungeon id, profile id, owner, behavior mode, roam and aggro
 * ranges, home position and an attack pattern are plain fields. configure copies a
 * DungeonDefinition.MobProfile into both places, and the save and load overrides write and restore
 * the same values under fixed tag keys. Each tick, after the superclass step, tickBehavior picks a
 * target or movement for the behavior mode, and tickAttackPattern advances a multi-step attack
 * that m_7327_ arms. triggerAttackAnimation fires named triggerable animations, which
 * registerControllers must already have registered.
 */
package com.quatano.dungeoncrawl.entity;

import com.quatano.dungeoncrawl.data.DungeonDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class DungeonMob extends Monster implements GeoEntity {
    /**
     * Default state of the "main" controller; the state handler in registerControllers returns it
     * whenever no triggered animation is playing.
     */
    private static final RawAnimation IDLE_ANIMATION = RawAnimation.begin().thenLoop("idle");

    /**
     * Each accessor below is registered for this class and gets its starting value in m_8097_, so
     * a new accessor needs a default there too.
     */
    private static final EntityDataAccessor<String> MODEL = SynchedEntityData.m_135353_(DungeonMob.class, EntityDataSerializers.f_135030_);

    private static final EntityDataAccessor<String> TEXTURE = SynchedEntityData.m_135353_(DungeonMob.class, EntityDataSerializers.f_135030_);

    private static final EntityDataAccessor<Float> SCALE = SynchedEntityData.m_135353_(DungeonMob.class, EntityDataSerializers.f_135029_);

    private static final EntityDataAccessor<Float> HITBOX_WIDTH = SynchedEntityData.m_135353_(DungeonMob.class, EntityDataSerializers.f_135029_);

    private static final EntityDataAccessor<Float> HITBOX_HEIGHT = SynchedEntityData.m_135353_(DungeonMob.class, EntityDataSerializers.f_135029_);

    /**
     * Reach in blocks; the melee goal squares it, so a reach of 2.0 allows hits within squared
     * distance 4.0.
     */
    private static final EntityDataAccessor<Float> ATTACK_RANGE = SynchedEntityData.m_135353_(DungeonMob.class, EntityDataSerializers.f_135029_);

    /**
     * Cooldown between melee attempts in ticks, kept at 1 or more by configure.
     */
    private static final EntityDataAccessor<Integer> ATTACK_COOLDOWN = SynchedEntityData.m_135353_(DungeonMob.class, EntityDataSerializers.f_135028_);

    private static final EntityDataAccessor<String> ATTACK_ANIMATION = SynchedEntityData.m_135353_(DungeonMob.class, EntityDataSerializers.f_135030_);

    /**
     * Comma-joined, de-duplicated, non-blank animation names from the attack pattern; steps slash,
     * stomp, slash give "slash,stomp", which registerControllers splits to register one
     * triggerable per name.
     */
    private static final EntityDataAccessor<String> PATTERN_ANIMATIONS = SynchedEntityData.m_135353_(DungeonMob.class, EntityDataSerializers.f_135030_);

    /**
     * Raised by one on every triggerAttackAnimation call, so firing the same animation twice still
     * changes the synced value.
     */
    private static final EntityDataAccessor<Integer> ANIMATION_SEQUENCE = SynchedEntityData.m_135353_(DungeonMob.class, EntityDataSerializers.f_135028_);

    private String dungeonId = "";
    private String profileId = "";
    /**
     * Null means ownerless; tickBehavior then targets the nearest qualifying player instead of a
     * specific one.
     */
    private UUID owner;
    private boolean boss;
    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * When non-empty, melee hits only arm the pattern, and damage comes from tickAttackPattern.
     */
    private final List<DungeonDefinition.AttackStep> attackPattern = new ArrayList<>();
    /**
     * Entity id the running pattern follows; -1 means no pattern is running, which m_7327_ checks
     * before arming a new one.
     */
    private int patternTargetId = -1;
    private int patternStepIndex;
    /**
     * Ticks left in the current step's windup, decremented once per tick.
     */
    private int patternTicks;
    /**
     * False until the current step's animation and lunge have fired; reset after each step so the
     * next one starts fresh.
     */
    private boolean patternStepStarted;
    /**
     * Holds aggressive, passive, stationary, flee or guard; values from profiles and tags always
     * pass through normalizeBehavior.
     */
    private String behaviorMode = "aggressive";
    private double roamRadius = 8.0D;
    private double aggroRange = 32.0D;
    /**
     * Anchor for guard mode; null until configure or tickBehavior fills it with the current block
     * position.
     */
    private BlockPos homePosition;

    public DungeonMob(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 5;
    }

    /**
     * Base attribute values before configure overrides them with profile numbers; the fifth starts
     * at 32, the same as the aggroRange field, and configure and the load override keep it equal
     * to aggroRange.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22281_, 4.0D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22284_, 0.0D)
                .m_22268_(Attributes.f_22277_, 32.0D);
    }

    @Override
    protected void m_8099_() {
        // Lower priority numbers win in the goal selector, so floating and melee take precedence
        // over strolling and looking around.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Anonymous subclass so the melee goal uses this mob's synced cooldown and reach instead
        // of fixed values.
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0D, false) {
            @Override
            protected int m_25566_() {
                return DungeonMob.this.getAttackCooldownTicks();
            }

            @Override
            protected double m_6639_(LivingEntity target) {
                // Returns the squared reach because the goal compares it with squared distance; a
                // reach of 3.0 gives 9.0.
                double range = DungeonMob.this.getAttackRange();
                return range * range;
            }
        });
        this.f_21345_.m_25352_(6, new RandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        // Lets the mob retaliate against whatever hurt it, alongside the targeting done in
        // tickBehavior.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (this.m_9236_().f_46443_) {
            return;
        }
        // tickBehavior runs first so that a mode which ends the pattern does so before
        // tickAttackPattern could advance it; with the target id reset to -1, tickAttackPattern
        // then returns at once.
        this.tickBehavior();
        this.tickAttackPattern();
    }

    /**
     * Reads every profile field directly, so the profile must be non-null. Clamps keep the hitbox
     * sides and reach at least 0.1, the cooldown at least 1 tick, and the roam and aggro ranges at
     * least 1.0, so a profile with a cooldown of 0 still gets 1.
     */
    public void configure(String dungeonId, String profileId, UUID owner, boolean boss, DungeonDefinition.MobProfile profile) {
        this.dungeonId = dungeonId;
        this.profileId = profileId;
        this.owner = owner;
        this.boss = boss;
        this.f_19804_.m_135381_(MODEL, profile.model);
        this.f_19804_.m_135381_(TEXTURE, profile.texture);
        this.f_19804_.m_135381_(SCALE, profile.scale);
        this.f_19804_.m_135381_(HITBOX_WIDTH, Math.max(0.1F, profile.hitboxWidth));
        this.f_19804_.m_135381_(HITBOX_HEIGHT, Math.max(0.1F, profile.hitboxHeight));
        this.f_19804_.m_135381_(ATTACK_RANGE, (float) Math.max(0.1D, profile.attackRange));
        this.f_19804_.m_135381_(ATTACK_COOLDOWN, Math.max(1, profile.attackCooldownTicks));
        this.f_19804_.m_135381_(ATTACK_ANIMATION, profile.attackAnimation == null || profile.attackAnimation.isBlank()
            ? "slash" : profile.attackAnimation);
        this.behaviorMode = normalizeBehavior(profile.behavior);
        this.roamRadius = Math.max(1.0D, profile.roamRadius);
        this.aggroRange = Math.max(1.0D, profile.aggroRange);
        // Home is taken from the current position, so call this after placing the mob where guard
        // mode should anchor.
        this.homePosition = this.m_20183_();
        // Clearing first makes repeated calls replace the steps rather than append; a null profile
        // pattern leaves the mob with none.
        this.attackPattern.clear();
        if (profile.attackPattern != null) {
            this.attackPattern.addAll(profile.attackPattern);
        }
        this.f_19804_.m_135381_(PATTERN_ANIMATIONS, this.attackPattern.stream()
            .map(step -> step.animation)
            .filter(name -> name != null && !name.isBlank())
            .distinct()
            .collect(Collectors.joining(",")));
        // Runs after the hitbox values are set, as the load override and m_7350_ also do, so the
        // box from m_6972_ reflects the new sizes.
        this.m_6210_();
        this.m_6593_(Component.m_237113_(profile.name));
        this.m_20340_(boss);
        this.m_21051_(Attributes.f_22276_).m_22100_(profile.health);
        this.m_21051_(Attributes.f_22281_).m_22100_(profile.damage);
        this.m_21051_(Attributes.f_22279_).m_22100_(profile.speed);
        this.m_21051_(Attributes.f_22284_).m_22100_(profile.armor);
        this.m_21051_(Attributes.f_22277_).m_22100_(this.aggroRange);
        this.m_21153_((float) profile.health);
        this.m_21530_();
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // These defaults stay in effect for a mob that is never configured and for any value a
        // loaded tag lacks.
        this.f_19804_.m_135372_(MODEL, "dungeoncrawl:models/entity/example.obj");
        this.f_19804_.m_135372_(TEXTURE, "minecraft:textures/entity/zombie/zombie.png");
        this.f_19804_.m_135372_(SCALE, 1.0F);
        this.f_19804_.m_135372_(HITBOX_WIDTH, 0.8F);
        this.f_19804_.m_135372_(HITBOX_HEIGHT, 1.9F);
        this.f_19804_.m_135372_(ATTACK_RANGE, 2.0F);
        this.f_19804_.m_135372_(ATTACK_COOLDOWN, 20);
        this.f_19804_.m_135372_(ATTACK_ANIMATION, "slash");
        this.f_19804_.m_135372_(PATTERN_ANIMATIONS, "");
        this.f_19804_.m_135372_(ANIMATION_SEQUENCE, 0);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        // Synced values are written through their getters next to the plain fields; pattern steps
        // become one compound per step, in order, under the keys the load override reads back.
        super.m_7380_(tag);
        tag.m_128359_("DungeonId", this.dungeonId);
        tag.m_128359_("ProfileId", this.profileId);
        if (this.owner != null) {
            tag.m_128362_("Owner", this.owner);
        }
        tag.m_128379_("DungeonBoss", this.boss);
        tag.m_128359_("ObjModel", this.getModel());
        tag.m_128359_("ObjTexture", this.getTexture());
        tag.m_128350_("ObjScale", this.getModelScale());
        tag.m_128350_("HitboxWidth", this.getHitboxWidth());
        tag.m_128350_("HitboxHeight", this.getHitboxHeight());
        tag.m_128350_("AttackRange", this.getAttackRange());
        tag.m_128405_("AttackCooldown", this.getAttackCooldownTicks());
        tag.m_128359_("AttackAnimation", this.getAttackAnimation());
        tag.m_128359_("PatternAnimations", this.f_19804_.m_135370_(PATTERN_ANIMATIONS));
        tag.m_128359_("BehaviorMode", this.behaviorMode);
        tag.m_128347_("RoamRadius", this.roamRadius);
        tag.m_128347_("AggroRange", this.aggroRange);
        if (this.homePosition != null) {
            tag.m_128356_("HomePosition", this.homePosition.m_121878_());
        }
        ListTag patternTag = new ListTag();
        for (DungeonDefinition.AttackStep step : this.attackPattern) {
            CompoundTag stepTag = new CompoundTag();
            stepTag.m_128359_("Animation", step.animation);
            stepTag.m_128405_("Windup", step.windupTicks);
            stepTag.m_128347_("DamageMultiplier", step.damageMultiplier);
            stepTag.m_128347_("Range", step.range);
            stepTag.m_128347_("Lunge", step.lunge);
            stepTag.m_128347_("AreaRadius", step.areaRadius);
            patternTag.add(stepTag);
        }
        tag.m_128365_("AttackPattern", patternTag);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.dungeonId = tag.m_128461_("DungeonId");
        this.profileId = tag.m_128461_("ProfileId");
        // Owner is optional in the tag; without it the mob loads ownerless.
        this.owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        this.boss = tag.m_128471_("DungeonBoss");
        if (tag.m_128441_("ObjModel")) {
            this.f_19804_.m_135381_(MODEL, tag.m_128461_("ObjModel"));
        }
        if (tag.m_128441_("ObjTexture")) {
            this.f_19804_.m_135381_(TEXTURE, tag.m_128461_("ObjTexture"));
        }
        if (tag.m_128441_("ObjScale")) {
            this.f_19804_.m_135381_(SCALE, tag.m_128457_("ObjScale"));
        }
        if (tag.m_128441_("HitboxWidth")) {
            this.f_19804_.m_135381_(HITBOX_WIDTH, tag.m_128457_("HitboxWidth"));
        }
        if (tag.m_128441_("HitboxHeight")) {
            this.f_19804_.m_135381_(HITBOX_HEIGHT, tag.m_128457_("HitboxHeight"));
        }
        if (tag.m_128441_("AttackRange")) {
            this.f_19804_.m_135381_(ATTACK_RANGE, tag.m_128457_("AttackRange"));
        }
        if (tag.m_128441_("AttackCooldown")) {
            this.f_19804_.m_135381_(ATTACK_COOLDOWN, tag.m_128451_("AttackCooldown"));
        }
        if (tag.m_128441_("AttackAnimation")) {
            this.f_19804_.m_135381_(ATTACK_ANIMATION, tag.m_128461_("AttackAnimation"));
        }
        // This value is read here but replaced at the end of the method by one rebuilt from the
        // restored steps.
        if (tag.m_128441_("PatternAnimations")) {
            this.f_19804_.m_135381_(PATTERN_ANIMATIONS, tag.m_128461_("PatternAnimations"));
        }
        // Read without a presence check; any value other than the four named modes becomes
        // aggressive.
        this.behaviorMode = normalizeBehavior(tag.m_128461_("BehaviorMode"));
        if (tag.m_128441_("RoamRadius")) {
            this.roamRadius = Math.max(1.0D, tag.m_128459_("RoamRadius"));
        }
        if (tag.m_128441_("AggroRange")) {
            this.aggroRange = Math.max(1.0D, tag.m_128459_("AggroRange"));
        }
        if (tag.m_128441_("HomePosition")) {
            this.homePosition = BlockPos.m_122022_(tag.m_128454_("HomePosition"));
        }
        // Keeps the fifth attribute equal to the restored aggroRange, as configure does.
        if (this.m_21051_(Attributes.f_22277_) != null) {
            this.m_21051_(Attributes.f_22277_).m_22100_(this.aggroRange);
        }

        // Steps are rebuilt in saved order from the same per-step keys the save override wrote; an
        // absent list leaves no pattern.
        this.attackPattern.clear();
        ListTag patternTag = tag.m_128437_("AttackPattern", 10);
        for (int i = 0; i < patternTag.size(); i++) {
            CompoundTag stepTag = patternTag.m_128728_(i);
            DungeonDefinition.AttackStep step = new DungeonDefinition.AttackStep();
            step.animation = stepTag.m_128461_("Animation");
            step.windupTicks = stepTag.m_128451_("Windup");
            step.damageMultiplier = stepTag.m_128459_("DamageMultiplier");
            step.range = stepTag.m_128459_("Range");
            step.lunge = stepTag.m_128459_("Lunge");
            step.areaRadius = stepTag.m_128459_("AreaRadius");
            this.attackPattern.add(step);
        }
        // Rebuilt from the restored steps so the registered animation names always match the
        // pattern.
        this.f_19804_.m_135381_(PATTERN_ANIMATIONS, this.attackPattern.stream()
            .map(step -> step.animation)
            .filter(name -> name != null && !name.isBlank())
            .distinct()
            .collect(Collectors.joining(",")));
        this.m_6210_();
    }

    public String getDungeonId() {
        return this.dungeonId;
    }

    public String getProfileId() {
        return this.profileId;
    }

    public UUID getOwnerId() {
        return this.owner;
    }

    public boolean isDungeonBoss() {
        return this.boss;
    }

    public String getModel() {
        return this.f_19804_.m_135370_(MODEL);
    }

    public String getTexture() {
        return this.f_19804_.m_135370_(TEXTURE);
    }

    public float getModelScale() {
        return this.f_19804_.m_135370_(SCALE);
    }

    public float getHitboxWidth() {
        return this.f_19804_.m_135370_(HITBOX_WIDTH);
    }

    public float getHitboxHeight() {
        return this.f_19804_.m_135370_(HITBOX_HEIGHT);
    }

    public float getAttackRange() {
        return this.f_19804_.m_135370_(ATTACK_RANGE);
    }

    public int getAttackCooldownTicks() {
        return this.f_19804_.m_135370_(ATTACK_COOLDOWN);
    }

    public String getAttackAnimation() {
        return this.f_19804_.m_135370_(ATTACK_ANIMATION);
    }

    public int getAnimationSequence() {
        return this.f_19804_.m_135370_(ANIMATION_SEQUENCE);
    }

    public String getBehaviorMode() {
        return this.behaviorMode;
    }

    /**
     * Runs every server tick. It resolves the owner as a live player in this mob's level, then
     * lets the mode decide. Passive, flee and out-of-range guard each clear the target and end any
     * pattern before returning, so the targeting block below only runs for aggressive, stationary
     * and in-range guard.
     */
    private void tickBehavior() {
        if (this.homePosition == null) {
            this.homePosition = this.m_20183_();
        }
        // The owner is looked up by UUID; a null result leaves playerAvailable false.
        ServerPlayer player = this.owner == null ? null :
            ((ServerLevel) this.m_9236_()).m_7654_().m_6846_().m_11259_(this.owner);
        // The owner counts only when found, alive by m_6084_, and in the same level object as this
        // mob.
        boolean playerAvailable = player != null && player.m_6084_() && player.m_9236_() == this.m_9236_();
        if ("passive".equals(this.behaviorMode)) {
            this.m_6710_(null);
            this.m_21573_().m_26573_();
            this.finishAttackPattern();
            return;
        }

        if ("flee".equals(this.behaviorMode)) {
            this.m_6710_(null);
            this.finishAttackPattern();
            // Flee reacts only when the owner is within aggroRange, compared squared: an
            // aggroRange of 32 means a squared distance up to 1024.
            if (playerAvailable && this.m_20280_(player) <= this.aggroRange * this.aggroRange) {
                Vec3 away = this.m_20182_().m_82546_(player.m_20182_());
                // When the mob stands almost on the player, the difference vector is too short to
                // normalize usefully, so a fixed +X direction is used.
                if (away.m_82556_() < 0.01D) {
                    away = new Vec3(1.0D, 0.0D, 0.0D);
                }
                // The flee point lies at least 6 blocks away: a roamRadius of 8 gives 8, and a
                // roamRadius of 3 gives 6. Only X and Z are offset, and Y stays at the mob's
                // height.
                away = away.m_82541_().m_82490_(Math.max(6.0D, this.roamRadius));
                this.m_21573_().m_26519_(this.m_20185_() + away.f_82479_, this.m_20186_(), this.m_20189_() + away.f_82481_, 1.15D);
            }
            return;
        }

        // Squared distance to the centre of the home block in X and Z, compared with roamRadius
        // squared.
        double homeDistance = this.m_20275_(this.homePosition.m_123341_() + 0.5D,
            this.homePosition.m_123342_(), this.homePosition.m_123343_() + 0.5D);
        // Guard drops combat and walks home once the mob strays too far; a roamRadius of 8
        // triggers beyond a squared distance of 64.
        if ("guard".equals(this.behaviorMode) && homeDistance > this.roamRadius * this.roamRadius) {
            this.m_6710_(null);
            this.finishAttackPattern();
            this.m_21573_().m_26519_(this.homePosition.m_123341_() + 0.5D, this.homePosition.m_123342_(),
                this.homePosition.m_123343_() + 0.5D, 1.0D);
            return;
        }

        // A new target is chosen only when there is none or it is dead. An owned mob targets only
        // its owner within aggroRange. An ownerless mob takes the nearest player within aggroRange
        // that is alive and passes the m_7500_ and m_5833_ checks.
        if (this.m_5448_() == null || !this.m_5448_().m_6084_()) {
            if (playerAvailable && this.m_20280_(player) <= this.aggroRange * this.aggroRange) {
                this.m_6710_(player);
            } else if (this.owner == null) {
                Player nearest = this.m_9236_().m_45930_(this, this.aggroRange);
                if (nearest != null && nearest.m_6084_() && !nearest.m_7500_() && !nearest.m_5833_()) {
                    this.m_6710_(nearest);
                }
            }
        }

        // Stationary still acquires targets above, but its navigation is stopped every tick, so it
        // keeps its place.
        if ("stationary".equals(this.behaviorMode)) {
            this.m_21573_().m_26573_();
        }
    }

    /**
     * Case-insensitive, so "GUARD" becomes "guard", while null or an unknown name such as "roam"
     * becomes "aggressive".
     */
    private static String normalizeBehavior(String behavior) {
        if (behavior == null) {
            return "aggressive";
        }
        return switch (behavior.toLowerCase(Locale.ROOT)) {
            case "passive", "stationary", "flee", "guard" -> behavior.toLowerCase(Locale.ROOT);
            default -> "aggressive";
        };
    }

    /**
     * Ignores the pose and builds the size from the synced hitbox values, so every pose shares one
     * box.
     */
    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return EntityDimensions.m_20395_(this.getHitboxWidth(), this.getHitboxHeight());
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        // Refreshes the size whenever either hitbox accessor is reported as changed, keeping the
        // box in step with the synced values.
        if (HITBOX_WIDTH.equals(key) || HITBOX_HEIGHT.equals(key)) {
            this.m_6210_();
        }
    }

    /**
     * Changes only model, texture and scale; the hitbox, attributes and pattern keep their current
     * values.
     */
    public void setPreviewAppearance(String model, String texture, float scale) {
        this.f_19804_.m_135381_(MODEL, model);
        this.f_19804_.m_135381_(TEXTURE, texture);
        this.f_19804_.m_135381_(SCALE, scale);
        this.m_21557_(true);
    }

    /**
     * With a pattern, each call reports a hit at once, and only the first call arms the pattern;
     * calls made while it runs keep the original target and step. Without a pattern, the
     * superclass decides the hit, and the configured attack animation plays only when it succeeds.
     */
    @Override
    public boolean m_7327_(Entity target) {
        // With a pattern, damage is dealt step by step in tickAttackPattern instead of here.
        if (!this.attackPattern.isEmpty() && target instanceof LivingEntity) {
            // Arming resets the step state. patternTargetId stays set until finishAttackPattern,
            // so another swing mid-pattern does not restart it.
            if (this.patternTargetId < 0) {
                this.patternTargetId = target.m_19879_();
                this.patternStepIndex = 0;
                this.patternTicks = 0;
                this.patternStepStarted = false;
            }
            return true;
        }

        boolean hit = super.m_7327_(target);
        if (hit && !this.m_9236_().f_46443_) {
            this.triggerAttackAnimation(this.getAttackAnimation());
        }
        return hit;
    }

    /**
     * On a step's first tick, its animation and optional lunge fire and the windup loads; the
     * windup then counts down. On the tick it reaches zero, damage applies if the target is in
     * range, and the index advances. A windup of 3 strikes on the step's third tick, and a windup
     * of 0 or 1 strikes on the tick it starts.
     */
    private void tickAttackPattern() {
        if (this.patternTargetId < 0 || this.patternStepIndex >= this.attackPattern.size()) {
            return;
        }
        // The target is looked up by entity id every tick; if it is gone, not living or dead, the
        // pattern ends with no further damage.
        Entity rawTarget = this.m_9236_().m_6815_(this.patternTargetId);
        if (!(rawTarget instanceof LivingEntity target) || !target.m_6084_()) {
            this.finishAttackPattern();
            return;
        }

        DungeonDefinition.AttackStep step = this.attackPattern.get(this.patternStepIndex);
        if (!this.patternStepStarted) {
            this.patternStepStarted = true;
            this.patternTicks = Math.max(1, step.windupTicks);
            this.triggerAttackAnimation(step.animation);
            // The lunge adds horizontal velocity toward the target. Y is zeroed before
            // normalizing, so a lunge of 0.5 adds 0.5 along the flat direction. The length check
            // skips the push when no horizontal direction remains, as with a target directly
            // overhead.
            if (step.lunge > 0.0D) {
                Vec3 direction = target.m_20182_().m_82546_(this.m_20182_())
                    .m_82542_(1.0D, 0.0D, 1.0D)
                    .m_82541_();
                if (direction.m_82556_() > 0.0D) {
                    this.m_20256_(this.m_20184_().m_82549_(direction.m_82490_(step.lunge)));
                    this.f_19812_ = true;
                }
            }
        }

        if (--this.patternTicks > 0) {
            return;
        }

        // Step range is clamped to at least 0.1 and compared squared, so a range of 3 hits within
        // squared distance 9. An out-of-range target simply misses, and the pattern still moves
        // on.
        double range = Math.max(0.1D, step.range);
        if (this.m_20280_(target) <= range * range) {
            // Damage is the attribute set from profile.damage times the step multiplier, with
            // negative multipliers treated as 0; a damage of 6 with a multiplier of 1.5 gives 9.
            float damage = (float) (this.m_21133_(Attributes.f_22281_) * Math.max(0.0D, step.damageMultiplier));
            // With an area radius, every living entity found within areaRadius around this mob is
            // hit, except this mob and any DungeonMob. The range check above still gates the whole
            // strike.
            if (step.areaRadius > 0.0D) {
                for (LivingEntity victim : this.m_9236_().m_6443_(LivingEntity.class,
                    this.m_20191_().m_82400_(step.areaRadius), entity ->
                        entity != this && !(entity instanceof DungeonMob))) {
                    victim.m_6469_(this.m_269291_().m_269333_(this), damage);
                }
            } else {
                target.m_6469_(this.m_269291_().m_269333_(this), damage);
            }
        }
        // Resetting the step state lets the next tick start the next step; after the last step the
        // pattern clears and waits for the next melee swing to re-arm it.
        this.patternStepIndex++;
        this.patternStepStarted = false;
        this.patternTicks = 0;
        if (this.patternStepIndex >= this.attackPattern.size()) {
            this.finishAttackPattern();
        }
    }

    /**
     * Restores the -1 idle marker that m_7327_ checks, so a new pattern can be armed.
     */
    private void finishAttackPattern() {
        this.patternTargetId = -1;
        this.patternStepIndex = 0;
        this.patternTicks = 0;
        this.patternStepStarted = false;
    }

    /**
     * Null or blank names fall back to "slash". The synced name and sequence are updated before
     * the trigger key, "attack_" plus the name (for example "attack_stomp"), is fired, and that
     * key must have been registered in registerControllers.
     */
    private void triggerAttackAnimation(String animation) {
        String safe = animation == null || animation.isBlank() ? "slash" : animation;
        this.f_19804_.m_135381_(ATTACK_ANIMATION, safe);
        this.f_19804_.m_135381_(ANIMATION_SEQUENCE, this.f_19804_.m_135370_(ANIMATION_SEQUENCE) + 1);
        this.triggerAnim("main", "attack_" + safe);
    }

    /**
     * Builds the "main" controller, which loops idle. It registers the nine built-in names, the
     * current attack animation if it is not among them, and every name in PATTERN_ANIMATIONS. The
     * names are read when this method runs, so values set afterwards are not registered by it.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        String animation = this.getAttackAnimation();
        AnimationController<DungeonMob> controller = new AnimationController<>(this, "main", 4,
            state -> state.setAndContinue(IDLE_ANIMATION));
        for (String name : List.of("slash", "stomp", "beam", "cast", "fel_breath", "knockback", "summon", "death", "statue")) {
            controller.triggerableAnim("attack_" + name, RawAnimation.begin().thenPlay(name));
        }
        if (animation != null && !animation.isBlank() && !List.of("slash", "stomp", "beam", "cast", "fel_breath",
            "knockback", "summon", "death", "statue").contains(animation)) {
            controller.triggerableAnim("attack_" + animation, RawAnimation.begin().thenPlay(animation));
        }
        for (String name : this.f_19804_.m_135370_(PATTERN_ANIMATIONS).split(",")) {
            if (!name.isBlank()) {
                controller.triggerableAnim("attack_" + name, RawAnimation.begin().thenPlay(name));
            }
        }
        // All animations on this controller play at 0.45 of normal speed.
        controllers.add(controller.setAnimationSpeed(0.45D));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }
}
