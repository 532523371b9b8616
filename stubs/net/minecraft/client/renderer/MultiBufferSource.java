// Stand-in for Minecraft 1.20.1 (the game is not available here): plain behaviour for the mod's calls.
package net.minecraft.client.renderer;

/** Where render output would go; the stand-in draws nothing, so it has no members. */
public interface MultiBufferSource {
}
