/*
 * Provides the damage source for the mod's fire, choosing among three damage types and fixing the
 * owner's looting and harvest settings when it is built. The constructor uses the loot tag that
 * arrow hits leave on the target when the combat tag's FireOwner matches the owner. Otherwise it
 * reads those settings from the owner if it is a player. The death message picks an eternal or
 * plain key, with an owner variant when a name is known.
 */
package com.syvodor.combat;

import com.syvodor.ability.AbilityState;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;

/** Fire damage source that carries the fire owner's loot settings and has its own death messages. */
public final class AppleFireDamage extends DamageSource {
    public static final ResourceKey<DamageType> FIRE = key("apple_fire");
    public static final ResourceKey<DamageType> ETERNAL = key("eternal_fire");
    public static final ResourceKey<DamageType> PIERCING = key("piercing_eternal_fire");

    private final Component ownerName;
    private final boolean eternal;
    private final int looting;
    private final boolean harvest;

    public AppleFireDamage(LivingEntity target, Entity owner, String name, boolean eternal,
        boolean piercing) {
        // The piercing type wins over the eternal type, which wins over plain fire.
        super(target.m_9236_().m_9598_().m_175515_(Registries.f_268580_)
            .m_246971_(piercing ? PIERCING : eternal ? ETERNAL : FIRE), null, owner);
        // A blank name leaves ownerName null, so the message falls back to the variant without an
        // owner.
        this.ownerName = name.isBlank() ? null : Component.m_237113_(name);
        this.eternal = eternal;
        CompoundTag combat = target.getPersistentData().m_128469_("eternal_golden_apple:combat");
        CompoundTag loot = target.getPersistentData().m_128469_("EternalFireLoot");
        // Stored loot is used when FireOwner and Looting are both present and the owner is null or
        // its id equals FireOwner. Otherwise a non-player or null owner gets looting 0 and no
        // harvest.
        boolean same = combat.m_128403_("FireOwner") && loot.m_128441_("Looting")
            && (owner == null || combat.m_128342_("FireOwner").equals(owner.m_20148_()));
        this.looting = same ? loot.m_128451_("Looting")
            : owner instanceof Player player ? EnchantmentHelper.m_44930_(player) : 0;
        this.harvest = same ? loot.m_128471_("Harvest")
            : owner instanceof Player player
                && AbilityState.eternal(player, Enchantments.f_44982_) >= 4;
    }

    public int looting() {
        return looting;
    }

    public boolean harvest() {
        return harvest;
    }

    @Override
    public Component m_6157_(LivingEntity target) {
        // The key follows only the eternal flag, so a piercing source built with eternal false
        // shows the apple_fire text.
        String key = "death.attack." + (eternal
            ? "eternal_golden_apple.eternal_fire" : "eternal_golden_apple.apple_fire");
        // A name from m_7639_ is preferred over the name captured at construction.
        Component owner = m_7639_() == null ? ownerName : m_7639_().m_5446_();
        return owner == null
            ? Component.m_237110_(key, target.m_5446_())
            : Component.m_237110_(key + ".player", target.m_5446_(), owner);
    }

    private static ResourceKey<DamageType> key(String path) {
        return ResourceKey.m_135785_(Registries.f_268580_,
            new ResourceLocation("eternal_golden_apple", path));
    }
}
