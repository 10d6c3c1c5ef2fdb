// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.world.entity.ai.attributes;

/** A base value; no modifiers. */
public class AttributeInstance {
    private double baseValue;

    public AttributeInstance(double baseValue) { this.baseValue = baseValue; }

    public double m_22115_() { return baseValue; }

    public void m_22100_(double value) { baseValue = value; }

    public double m_22135_() { return baseValue; }
}
