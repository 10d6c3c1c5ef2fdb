// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult {
    private final Direction direction;
    private final BlockPos pos;

    /**
     * Location and inside flag are dropped, unlike the real class.
     */
    public BlockHitResult(Vec3 location, Direction direction, BlockPos pos, boolean inside) {
        this.direction = direction;
        this.pos = pos;
    }

    public Direction m_82434_() { return direction; }

    public BlockPos m_82425_() { return pos; }
}
