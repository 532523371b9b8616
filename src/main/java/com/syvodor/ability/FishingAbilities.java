/*
 * Tags each new fishing hook with two flags taken from its owner's eternal levels, then reads them
 * to shorten lure timers in waitTime and to raise certain fish drops in catchFish. The flags live
 * in the hook's persistent data, so later calls use what was decided when the hook spawned.
 */
package com.syvodor.ability;

import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "eternal_golden_apple")
public final class FishingAbilities
{
    private FishingAbilities() {}

    @SubscribeEvent
    public static void cast(EntityJoinLevelEvent event)
    {
        // Only newly spawned hooks that have an owner are tagged.
        if (event.getEntity() instanceof FishingHook hook && hook.m_37168_() != null
            && !event.loadedFromDisk()) {
            hook.getPersistentData().m_128379_("EternalLure",
                AbilityState.eternal(hook.m_37168_(), Enchantments.f_44954_) >= 4);
            hook.getPersistentData().m_128379_("EternalLuck",
                AbilityState.eternal(hook.m_37168_(), Enchantments.f_44953_) >= 4);
        }
    }

    public static int waitTime(int vanilla, FishingHook hook)
    {
        if (!hook.getPersistentData().m_128471_("EternalLure")) {
            return vanilla;
        }
        // Only a freshly rolled timer is halved; a counting-down timer passes through
        int previous = hook.getPersistentData().m_128451_("LastLureTimer");
        // For example, with a previous value of 0 and a vanilla timer of 300, 150 is stored and
        // returned; a next call with 149 then passes through. The floor is 20, so 30 becomes 20.
        int next = vanilla > previous + 1 ? Math.max(20, vanilla / 2) : vanilla;
        hook.getPersistentData().m_128405_("LastLureTimer", next);
        return next;
    }

    /**
     * LOWEST priority means it sees the drops as other handlers left them; the client side is
     * skipped.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void catchFish(ItemFishedEvent event)
    {
        if (event.getEntity().m_9236_().m_5776_()
            || !event.getHookEntity().getPersistentData().m_128471_("EternalLuck")) {
            return;
        }
        for (ItemStack stack : event.getDrops()) {
            if (stack.m_150930_(Items.f_42526_) || stack.m_150930_(Items.f_42527_)
                || stack.m_150930_(Items.f_42529_) || stack.m_150930_(Items.f_42528_)) {
                // Passes half the count, plus one with a random coin flip when the count is odd: 5
                // gives 2 or 3.
                stack.m_41769_(stack.m_41613_() / 2
                    + (stack.m_41613_() % 2 == 1 && event.getEntity().m_217043_().m_188499_() ? 1 : 0));
            }
        }
    }
}
