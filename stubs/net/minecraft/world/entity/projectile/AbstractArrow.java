// Stand-in for Minecraft 1.20.1 (the game is not available here): plain behaviour for the mod's calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

/** An arrow-like projectile: base damage, crit, crossbow flag, pierce level, pickup rule. */
public abstract class AbstractArrow extends Projectile {
    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }

    public Pickup f_36705_ = Pickup.DISALLOWED;
    private double baseDamage = 2.0;
    private boolean crit, shotFromCrossbow;
    private byte pierceLevel;
    private SoundEvent sound;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    /** Starts at the shooter's eyes, owned by it; players' arrows can be picked up. */
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_6034_(shooter.m_20185_(), shooter.m_146892_().f_82480_ - 0.1, shooter.m_20189_());
        m_5602_(shooter);
        if (shooter instanceof Player) f_36705_ = Pickup.ALLOWED;
    }

    public void m_36781_(double damage) { baseDamage = damage; }
    public double m_36789_() { return baseDamage; }
    public void m_36762_(boolean b) { crit = b; }
    public boolean m_36792_() { return crit; }
    public void m_36793_(boolean b) { shotFromCrossbow = b; }
    public boolean m_36795_() { return shotFromCrossbow; }
    public void m_36767_(byte level) { pierceLevel = level; }
    public byte m_36796_() { return pierceLevel; }
    public void m_36740_(SoundEvent event) { sound = event; }
    public void m_36790_(boolean b) { f_19794_ = b; }
    public boolean m_36797_() { return f_19794_; }

    protected DamageSource hitSource(Entity owner) { return m_9236_().m_269111_().m_269418_(this, owner); }

    /** Hurts the entity for speed times base damage (rounded up); a burning arrow sets it alight; no pierce: the arrow is gone. */
    @Override
    protected void m_5790_(EntityHitResult hit) {
        Entity target = hit.m_82443_();
        int damage = (int) Math.ceil(Math.max(0, m_20184_().m_82553_() * baseDamage));
        Entity owner = m_19749_();
        if (m_20094_() > 0) target.m_20254_(5);
        if (target.m_6469_(hitSource(owner == null ? this : owner), damage) && pierceLevel <= 0) m_146870_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("pickup", f_36705_.ordinal());
        tag.m_128347_("damage", baseDamage);
        tag.m_128379_("crit", crit);
        tag.m_128379_("ShotFromCrossbow", shotFromCrossbow);
        tag.m_128405_("PierceLevel", pierceLevel);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        f_36705_ = Pickup.values()[tag.m_128451_("pickup")];
        baseDamage = tag.m_128459_("damage");
        crit = tag.m_128471_("crit");
        shotFromCrossbow = tag.m_128471_("ShotFromCrossbow");
        pierceLevel = (byte) tag.m_128451_("PierceLevel");
    }
}
