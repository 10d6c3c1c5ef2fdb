// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        // Starts at 0,0,0 facing 0 here; Minecraft uses the level's shared spawn position and
        // angle.
        super(level, new BlockPos(0, 0, 0), 0.0F, profile);
        this.f_8924_ = server;
    }
}
