// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String name;

    protected Attribute(String name) { this.name = name; }

    /** The id saved with an entity, e.g. "generic.max_health". */
    public String getName() { return name; }
}
