// Stand-in for the host (Minecraft 1.20.1): not the real class.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private int clickCount;

    public KeyMapping(String name, int key, String category) { this.name = name; }

    public String m_90860_() { return name; }

    /** A key press, as the keyboard handler counts it. */
    public void click() { clickCount++; }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
