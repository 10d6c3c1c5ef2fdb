// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.world.entity;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final int id = ENTITY_COUNTER.incrementAndGet();
    private final EntityType<?> type;
    private final Level level;
    protected final SynchedEntityData f_19804_;
    private final Map<ResourceLocation, ICapabilityProvider> capabilities;
    private final List<String> messages = new ArrayList<>();
    private UUID uuid = UUID.randomUUID();
    private EntityDimensions dimensions;
    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private AABB box;
    private float yRot, xRot;
    public double f_19854_, f_19856_;
    public float f_19859_, f_19860_;
    public int f_19797_;
    public boolean f_19812_;
    private boolean removed;
    private Component customName;
    private boolean customNameVisible;

    /** Defines the synced data, then keeps the capabilities that AttachCapabilitiesEvent gathers. */
    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.m_20680_();
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.m_6034_(0, 0, 0);
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(Entity.class, this);
        MinecraftForge.EVENT_BUS.post(event);
        this.capabilities = new LinkedHashMap<>(event.getCapabilities());
    }

    protected void m_8097_() {
    }

    public void m_7350_(EntityDataAccessor<?> key) {
    }

    protected void m_7380_(CompoundTag tag) {
    }

    protected void m_7378_(CompoundTag tag) {
    }

    public int m_19879_() { return id; }

    public UUID m_20148_() { return uuid; }

    public void m_20084_(UUID uuid) { this.uuid = uuid; }

    public String m_6302_() { return uuid.toString(); }

    public EntityType<?> m_6095_() { return type; }

    public Level m_9236_() { return level; }

    public DamageSources m_269291_() { return level.m_269111_(); }

    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
        box = dimensions.m_20393_(x, y, z);
    }

    /**
     * Only the old x and z are reset here, since the stub has no old y; the real method resets
     * every old coordinate.
     */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.yRot = f_19859_ = yRot;
        this.xRot = f_19860_ = xRot;
        f_19854_ = x;
        f_19856_ = z;
    }

    public Vec3 m_20182_() { return position; }

    public double m_20185_() { return position.f_82479_; }

    public double m_20186_() { return position.f_82480_; }

    public double m_20189_() { return position.f_82481_; }

    public BlockPos m_20183_() { return BlockPos.m_274561_(m_20185_(), m_20186_(), m_20189_()); }

    public Vec3 m_20184_() { return deltaMovement; }

    public void m_20256_(Vec3 motion) { deltaMovement = motion; }

    public float m_146908_() { return yRot; }

    public void m_146922_(float yRot) { this.yRot = yRot; }

    public float m_146909_() { return xRot; }

    public void m_146926_(float xRot) { this.xRot = xRot; }

    public double m_20275_(double x, double y, double z) {
        double dx = m_20185_() - x, dy = m_20186_() - y, dz = m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20280_(Entity other) { return m_20275_(other.m_20185_(), other.m_20186_(), other.m_20189_()); }

    public AABB m_20191_() { return box; }

    public float m_20205_() { return dimensions.f_20377_; }

    public EntityDimensions m_6972_(Pose pose) { return type.m_20680_(); }

    public void m_6210_() {
        dimensions = m_6972_(Pose.STANDING);
        m_6034_(m_20185_(), m_20186_(), m_20189_());
    }

    public boolean m_6084_() { return !removed; }

    public void m_146870_() { removed = true; }

    /**
     * Always false, since the stub has no vehicles; the real method is true while the entity rides
     * something.
     */
    public boolean m_20159_() { return false; }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public Component m_7770_() { return customName; }

    public void m_6593_(Component name) { customName = name; }

    public void m_20340_(boolean visible) { customNameVisible = visible; }

    /**
     * The real Entity discards system messages; this stub keeps each message's text so that
     * messages() can return it.
     */
    public void m_213846_(Component message) { messages.add(message.getString()); }

    public List<String> messages() { return messages; }

    public void m_8119_() {
        f_19854_ = m_20185_();
        f_19856_ = m_20189_();
        f_19859_ = yRot;
        f_19860_ = xRot;
        f_19797_++;
    }

    public <T> LazyOptional<T> getCapability(Capability<T> capability) {
        for (ICapabilityProvider provider : capabilities.values()) {
            LazyOptional<T> found = provider.getCapability(capability, null);
            if (found.isPresent()) return found;
        }
        return LazyOptional.empty();
    }

    /**
     * Saves far fewer keys than the real method, which also writes motion, fall distance, fire,
     * air and more; the custom name is plain text here, where the real game writes JSON.
     */
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128365_("Pos", doubles(m_20185_(), m_20186_(), m_20189_()));
        tag.m_128365_("Rotation", doubles(yRot, xRot));
        tag.m_128362_("UUID", uuid);
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        tag.m_128379_("CustomNameVisible", customNameVisible);
        m_7380_(tag);
        CompoundTag caps = new CompoundTag();
        capabilities.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable<?> serializable) caps.m_128365_(key.toString(), (Tag) serializable.serializeNBT());
        });
        if (caps.m_128440_() > 0) tag.m_128365_("ForgeCaps", caps);
        return tag;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void m_20258_(CompoundTag tag) {
        // Rotation is read and written as a list of doubles (tag type 6) here; the real game uses
        // a float list (tag type 5).
        ListTag pos = tag.m_128437_("Pos", 6), rotation = tag.m_128437_("Rotation", 6);
        m_7678_(pos.m_128772_(0), pos.m_128772_(1), pos.m_128772_(2), (float) rotation.m_128772_(0), (float) rotation.m_128772_(1));
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        customName = tag.m_128425_("CustomName", 8) ? Component.m_237113_(tag.m_128461_("CustomName")) : null;
        customNameVisible = tag.m_128471_("CustomNameVisible");
        CompoundTag caps = tag.m_128469_("ForgeCaps");
        capabilities.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable serializable && caps.m_128441_(key.toString())) serializable.deserializeNBT(caps.m_128423_(key.toString()));
        });
        m_7378_(tag);
    }

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double value : values) list.add(DoubleTag.m_128500_(value));
        return list;
    }
}
