// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.world.damagesource;

public class DamageSource {
}
