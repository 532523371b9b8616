// Stand-in for Minecraft 1.20.1 (the game is not available here): plain behaviour for the mod's calls.
package net.minecraft.world.entity.boss.enderdragon.phases;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

public class EnderDragonPhaseManager {
    private DragonPhaseInstance current;

    public EnderDragonPhaseManager(EnderDragon dragon) {
        m_31416_(EnderDragonPhase.f_31387_);
    }

    public void m_31416_(EnderDragonPhase<?> phase) { current = () -> phase; }
    public DragonPhaseInstance m_31415_() { return current; }
}
