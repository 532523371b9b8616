// Stand-in for Minecraft 1.20.1 (the game is not available here): plain behaviour for the mod's calls.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

public class Options {
    public final KeyMapping f_92089_ = new KeyMapping("key.jump", GLFW.GLFW_KEY_SPACE, "key.categories.movement");
    public final KeyMapping f_92090_ = new KeyMapping("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT, "key.categories.movement");
    public KeyMapping[] f_92059_ = {this.f_92089_, this.f_92090_};
}
