// Stand-in for Minecraft 1.20.1 (the game is not available here): plain behaviour for the mod's calls.
package net.minecraft.world.entity.boss.enderdragon.phases;

/** The dragon's current phase (no phase behaviour here). */
public interface DragonPhaseInstance {
    EnderDragonPhase<? extends DragonPhaseInstance> m_7309_();
}
