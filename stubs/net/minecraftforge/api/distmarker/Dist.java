// Stand-in for the host (Forge 47): not the real class.
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
