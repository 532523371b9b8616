// Stand-in for Minecraft 1.20.1: plain behaviour for the mod's calls.
package net.minecraft.world.item;

/** A creative inventory tab; tabs are known by their keys in CreativeModeTabs. */
public class CreativeModeTab {
}
