// Stand-in for Minecraft 1.20.1 (the game is not available here): plain behaviour for the mod's calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

/** A thrown trident carrying its item (saved under "Trident"); it hits for 8 and stays. */
public class ThrownTrident extends AbstractArrow {
    private ItemStack tridentItem = ItemStack.f_41583_;

    public ThrownTrident(EntityType<? extends ThrownTrident> type, Level level) {
        super(type, level);
    }

    public ThrownTrident(Level level, LivingEntity shooter, ItemStack stack) {
        super(EntityType.f_20487_, shooter, level);
        tridentItem = stack.m_41777_();
    }

    @Override
    protected DamageSource hitSource(Entity owner) { return m_9236_().m_269111_().m_269525_(this, owner); }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        Entity owner = m_19749_();
        // Always 8 here; the game adds the trident's enchantment damage bonus against living
        // targets and can call down lightning with Channeling.
        hit.m_82443_().m_6469_(hitSource(owner == null ? this : owner), 8.0F);
        m_20256_(m_20184_().m_82542_(-0.01, -0.1, -0.01));
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Trident", tridentItem.m_41739_(new CompoundTag()));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Trident")) tridentItem = ItemStack.m_41712_(tag.m_128469_("Trident"));
    }
}
