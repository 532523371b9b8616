// Stand-in for Minecraft 1.20.1 (the game is not available here): plain behaviour for the mod's calls.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private final int keyCode;
    private final String category;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
        this.category = category;
    }

    public String m_90860_() {
        return this.name;
    }

    public String m_90858_() {
        return this.category;
    }

    /** Stand-in: the GLFW key code bound to this mapping. */
    public int getKeyCode() {
        return this.keyCode;
    }

    public boolean m_90857_() {
        return this.down;
    }

    public boolean m_90859_() {
        if (this.clickCount == 0) {
            return false;
        }
        this.clickCount--;
        return true;
    }

    /** Stand-in: the key goes down or up; going down counts one click. */
    public void setDown(boolean down) {
        if (down && !this.down) {
            this.clickCount++;
        }
        this.down = down;
    }
}
