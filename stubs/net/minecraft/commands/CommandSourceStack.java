// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.commands;

import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    public CommandSourceStack(Entity entity) {}
}
