// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final Abilities abilities = new Abilities();
    private final Inventory inventory = new Inventory();
    public boolean creative;
    public boolean spectator;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.profile = profile;
        this.m_20084_(profile.getId());
        this.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, yRot, 0.0F);
    }

    public GameProfile m_36316_() { return profile; }

    @Override
    public String m_6302_() { return profile.getName(); }

    public Abilities m_150110_() { return abilities; }

    public Inventory m_150109_() { return inventory; }

    /**
     * This and the next method read the public creative and spectator fields; the real class
     * leaves both methods abstract.
     */
    public boolean m_7500_() { return creative; }

    public boolean m_5833_() { return spectator; }
}
