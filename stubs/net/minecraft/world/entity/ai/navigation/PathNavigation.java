// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/** No path-finding: each tick the mob moves straight toward the destination by speed * movement speed. */
public class PathNavigation {
    private final Mob mob;
    private Vec3 destination;
    private double speed;

    public PathNavigation(Mob mob) { this.mob = mob; }

    public boolean m_26519_(double x, double y, double z, double speed) {
        this.destination = new Vec3(x, y, z);
        this.speed = speed;
        // Always true here; the real method returns false when it cannot build a path to the
        // point.
        return true;
    }

    public void m_26573_() {
        // Also zeroes the mob's velocity, which the real method leaves alone, only dropping the
        // path.
        if (destination != null) mob.m_20256_(Vec3.f_82478_);
        destination = null;
    }

    public void tick() {
        if (destination == null) return;
        Vec3 offset = destination.m_82546_(mob.m_20182_());
        double step = speed * mob.m_21133_(Attributes.f_22279_), distance = Math.sqrt(offset.m_82556_());
        Vec3 move = distance <= step ? offset : offset.m_82490_(step / distance);
        mob.m_6034_(mob.m_20185_() + move.f_82479_, mob.m_20186_() + move.f_82480_, mob.m_20189_() + move.f_82481_);
        if (move.m_165925_() > 0) {
            float yaw = (float) Math.toDegrees(Math.atan2(move.f_82481_, move.f_82479_)) - 90.0F;
            mob.m_146922_(yaw);
            mob.f_20883_ = mob.f_20885_ = yaw;
        }
        if (distance <= step) destination = null;
        mob.m_20256_(destination == null ? Vec3.f_82478_ : move);
    }
}
