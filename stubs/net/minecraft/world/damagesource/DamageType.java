// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.damagesource;

/** A kind of damage, with its death message id. */
public record DamageType(String msgId) {
}
