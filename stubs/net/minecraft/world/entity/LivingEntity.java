// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.level.Level;
import net.minecraft.util.Mth;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    public final WalkAnimationState f_267362_ = new WalkAnimationState();
    public float f_20883_, f_20884_, f_20885_, f_20886_;
    public int f_20916_;
    private float health;
    private int swingTime = -1;
    private float attackAnim, oAttackAnim;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = DefaultAttributes.m_22297_(type).createInstances();
        this.health = m_21233_();
    }

    /**
     * Only three attributes here; the real set also has knockback resistance and armour toughness.
     */
    public static AttributeSupplier.Builder m_21183_() {
        return new AttributeSupplier.Builder().m_22268_(Attributes.f_22276_, 20.0D).m_22268_(Attributes.f_22279_, 0.7D).m_22268_(Attributes.f_22284_, 0.0D);
    }

    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }

    public double m_21133_(Attribute attribute) { return m_21051_(attribute).m_22135_(); }

    public float m_21223_() { return health; }

    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }

    public void m_21153_(float health) { this.health = Math.max(0.0F, Math.min(health, m_21233_())); }

    @Override
    public boolean m_6084_() { return super.m_6084_() && health > 0.0F; }

    public boolean m_6162_() { return false; }

    /** No armour: the amount comes off the health, and the hurt time restarts at 10. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || !m_6084_()) return false;
        m_21153_(health - amount);
        f_20916_ = 10;
        return true;
    }

    /** Keeps the new effect unless the current one is stronger, or as strong and longer. */
    public boolean m_7292_(MobEffectInstance effect) {
        // Unlike the real method, there is no canBeAffected check first, so any effect is
        // accepted.
        MobEffectInstance old = effects.get(effect.m_19544_());
        if (old != null && (old.m_19564_() > effect.m_19564_() || old.m_19564_() == effect.m_19564_() && old.m_19557_() >= effect.m_19557_())) return false;
        effects.put(effect.m_19544_(), effect);
        return true;
    }

    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }

    /**
     * The hand is ignored and the swing always restarts at 0; the real method restarts only when
     * not already mid-swing.
     */
    public void m_6674_(InteractionHand hand) { swingTime = 0; }

    public float m_21324_(float partialTick) { return Mth.m_14179_(partialTick, oAttackAnim, attackAnim); }

    public void m_8107_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        oAttackAnim = attackAnim;
        if (f_20916_ > 0) f_20916_--;
        if (swingTime >= 0 && ++swingTime >= 6) swingTime = -1;
        attackAnim = swingTime < 0 ? 0.0F : swingTime / 6.0F;
        effects.values().removeIf(effect -> !effect.tick());
        m_8107_();
        double dx = m_20185_() - f_19854_, dz = m_20189_() - f_19856_;
        f_267362_.m_267566_((float) Math.min(Math.sqrt(dx * dx + dz * dz) * 4.0D, 1.0D), 0.4F);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
        ListTag list = new ListTag();
        attributes.forEach((attribute, instance) -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("Name", attribute.getName());
            entry.m_128347_("Base", instance.m_22115_());
            list.add(entry);
        });
        tag.m_128365_("Attributes", list);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        ListTag list = tag.m_128437_("Attributes", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            attributes.forEach((attribute, instance) -> {
                if (attribute.getName().equals(entry.m_128461_("Name"))) instance.m_22100_(entry.m_128459_("Base"));
            });
        }
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
    }
}
