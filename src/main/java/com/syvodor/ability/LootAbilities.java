/*
 * Adjusts loot from kills credited to a player. It sets the looting level and, when a harvest flag
 * is on, grows the common drops and adds a bonus roll for one item on one entity type. snapshot
 * reads Looting and Harvest from the arrow's persistent data or from an AppleFireDamage source,
 * and these values win over the owner's current state. Missing keys fall back to the owner's
 * enchantment level and their f_44982_ eternal level.
 */
package com.syvodor.ability;

import com.syvodor.combat.AppleFireDamage;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LootingLevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "eternal_golden_apple")
public final class LootAbilities {
    /**
     * Only stacks of these items grow in drops.
     */
    private static final Set<Item> COMMON = Set.of(Items.f_42583_, Items.f_42500_, Items.f_42412_,
            Items.f_42401_, Items.f_42591_, Items.f_42403_, Items.f_42584_, Items.f_42585_, Items.f_42518_,
            Items.f_42542_, Items.f_42586_, Items.f_42695_, Items.f_42696_, Items.f_42454_, Items.f_42402_,
            Items.f_42579_, Items.f_42485_, Items.f_42658_, Items.f_42581_, Items.f_42697_, Items.f_42649_,
            Items.f_42526_, Items.f_42527_, Items.f_42532_, Items.f_151056_);

    private LootAbilities() {
    }

    /**
     * The arrow check comes before the fire-source check. Any other source gives an empty tag, so
     * both callers fall back to the owner's current values.
     */
    private static CompoundTag snapshot(DamageSource source, LivingEntity target) {
        if (source.m_7640_() instanceof AbstractArrow arrow)
            return arrow.getPersistentData().m_128469_("eternal_golden_apple:arrow");
        if (source instanceof AppleFireDamage fire) {
            CompoundTag result = new CompoundTag();
            result.m_128405_("Looting", fire.looting());
            result.m_128379_("Harvest", fire.harvest());
            return result;
        }
        return new CompoundTag();
    }

    @SubscribeEvent
    public static void looting(LootingLevelEvent event) {
        // With no player behind the damage, the looting level is left unchanged.
        if (event.getDamageSource() == null || !(event.getDamageSource().m_7639_() instanceof Player owner)) return;
        CompoundTag snapshot = snapshot(event.getDamageSource(), event.getEntity());
        if (snapshot.m_128441_("Looting")) event.setLootingLevel(snapshot.m_128451_("Looting"));
        else event.setLootingLevel(EnchantmentHelper.m_44930_(owner));
    }

    /**
     * Runs at lowest priority so it grows the final drop list by half after other handlers have
     * added to it.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void drops(LivingDropsEvent event) {
        if (!(event.getSource().m_7639_() instanceof Player owner) || event.getEntity().m_9236_().m_5776_())
            return;
        CompoundTag snapshot = snapshot(event.getSource(), event.getEntity());
        // A stored Harvest key wins even when it is false.
        boolean harvest = snapshot.m_128441_("Harvest") ? snapshot.m_128471_("Harvest")
                : AbilityState.eternal(owner, Enchantments.f_44982_) >= 4;
        if (!harvest) return;
        ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(event.getEntity().m_6095_());
        // Only vanilla mobs have their common drops grown by half.
        if (!id.m_135827_().equals("minecraft")) return;
        // Each common stack adds half its count, rounded down, plus one more half the time when
        // the count is odd; so 3 becomes 4 or 5.
        for (ItemEntity item : event.getDrops()) {
            ItemStack stack = item.m_32055_();
            if (COMMON.contains(stack.m_41720_()))
                stack.m_41769_(stack.m_41613_() / 2 + (stack.m_41613_() % 2 == 1 && owner.m_217043_().m_188499_() ? 1 : 0));
        }
        // With the rate p = 0.025 + 0.01 * level and the item absent, a second roll of 0.5p / (1 -
        // p) brings the overall chance to 1.5p. At level 3, p is 0.055 and extra is about 0.029.
        if (event.getEntity().m_6095_() == EntityType.f_20497_ && event.getDrops().stream().noneMatch(drop -> drop.m_32055_().m_150930_(Items.f_42679_))) {
            int level = snapshot.m_128441_("Looting") ? snapshot.m_128451_("Looting") : EnchantmentHelper.m_44930_(owner);
            double vanilla = Math.min(1D, 0.025 + 0.01 * level);
            double extra = vanilla >= 1D ? 0D : Math.min(1D, vanilla * 0.5 / (1D - vanilla));
            if (owner.m_217043_().m_188500_() < extra)
                event.getDrops().add(new ItemEntity(event.getEntity().m_9236_(), event.getEntity().m_20185_(), event.getEntity().m_20186_(), event.getEntity().m_20189_(), new ItemStack(Items.f_42679_)));
        }
    }
}
