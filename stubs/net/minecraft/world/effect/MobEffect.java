// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.effect;

/** A kind of status effect (the stand-in applies none itself). */
public class MobEffect {
}
