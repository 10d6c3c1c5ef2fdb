// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.world.effect;

public class MobEffect {
    private final MobEffectCategory category;

    protected MobEffect(MobEffectCategory category, int color) { this.category = category; }

    public boolean m_19486_() { return category == MobEffectCategory.BENEFICIAL; }
}
