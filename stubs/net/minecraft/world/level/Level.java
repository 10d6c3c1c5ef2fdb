// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private final List<Entity> entities = new ArrayList<>();
    private final Set<BlockPos> solidBlocks = new HashSet<>();
    private final DamageSources damageSources = new DamageSources();

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
    }

    public ResourceKey<Level> m_46472_() { return dimension; }

    public DamageSources m_269111_() { return damageSources; }

    public List<Entity> entities() { return Collections.unmodifiableList(entities); }

    public boolean m_7967_(Entity entity) { return entities.add(entity); }

    public Entity m_6815_(int id) {
        // Searches the one shared entity list here; the real class leaves this method abstract for
        // its client and server levels.
        return entities.stream().filter(entity -> entity.m_19879_() == id).findFirst().orElse(null);
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) {
        return entities.stream().filter(type::isInstance).map(type::cast)
            .filter(entity -> entity.m_20191_().m_82381_(box) && predicate.test(entity)).toList();
    }

    /** The nearest non-spectator player within range (any range when negative). */
    public Player m_45930_(Entity from, double range) {
        Player nearest = null;
        for (Entity entity : entities) {
            double distance = entity.m_20280_(from);
            if (entity instanceof Player player && !player.m_5833_() && (range < 0 || distance < range * range)
                && (nearest == null || distance < nearest.m_20280_(from))) {
                nearest = player;
            }
        }
        return nearest;
    }

    public void placeSolidBlock(BlockPos pos) { solidBlocks.add(pos); }

    public boolean m_45786_(Entity entity) {
        // Only blocks given to placeSolidBlock count as obstacles here; the real method also tests
        // collisions with entities and the world border.
        return solidBlocks.stream().noneMatch(pos -> new AABB(pos).m_82381_(entity.m_20191_()));
    }

    public void tickEntities() {
        for (Entity entity : List.copyOf(entities)) {
            if (entity.m_6084_()) entity.m_8119_();
        }
        entities.removeIf(entity -> !entity.m_6084_());
    }
}
