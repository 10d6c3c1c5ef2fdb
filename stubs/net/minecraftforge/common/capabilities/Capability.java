// Stand-in for the host (Forge 47): not the real class.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
    private final String name;
    boolean registered;

    Capability(String name) { this.name = name; }

    @Override
    public String toString() { return name; }

    public boolean isRegistered() { return registered; }
}
