// Stand-in for Minecraft 1.20.1 (the game is not available here): plain behaviour for the mod's calls.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhase;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhaseManager;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;

/** The dragon: killing it puts it into the dying phase, which lasts 200 ticks before it is gone. */
public class EnderDragon extends Mob implements Enemy {
    private final EnderDragonPhaseManager phases = new EnderDragonPhaseManager(this);
    public int f_31084_;

    public EnderDragon(EntityType<? extends EnderDragon> type, Level level) {
        super(type, level);
    }

    public EnderDragonPhaseManager m_31157_() { return phases; }

    @Override
    public void m_6667_(DamageSource source) {
        if (phases.m_31415_().m_7309_() == EnderDragonPhase.f_31386_) return;
        m_21153_(1.0F);
        phases.m_31416_(EnderDragonPhase.f_31386_);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (phases.m_31415_().m_7309_() == EnderDragonPhase.f_31386_ && ++f_31084_ >= 200) m_146870_();
    }
}
