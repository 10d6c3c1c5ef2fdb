// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    /**
     * Each attribute here has a name only; the real ones carry default values and ranges.
     */
    public static final Attribute f_22276_ = new Attribute("generic.max_health");
    public static final Attribute f_22277_ = new Attribute("generic.follow_range");
    public static final Attribute f_22279_ = new Attribute("generic.movement_speed");
    public static final Attribute f_22281_ = new Attribute("generic.attack_damage");
    public static final Attribute f_22284_ = new Attribute("generic.armor");
}
