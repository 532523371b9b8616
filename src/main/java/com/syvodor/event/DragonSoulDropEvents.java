/*
 * At the end of each server tick, scans every entity in each level from m_129785_(). For an
 * EnderDragon whose current phase type equals EnderDragonPhase.f_31386_, it drops a stack of
 * dragon soul fragments. The boolean stored under DROP_MARKER in the dragon's persistent data is
 * written right after the drop and checked before it, so a dragon that still matches on later
 * ticks is skipped.
 */
package com.syvodor.event;

import com.syvodor.registry.ModItems;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhase;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "eternal_golden_apple", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DragonSoulDropEvents {
    /**
     * Key shared by the read in the condition and the write after the drop; both must use the same
     * key or the once-per-dragon check stops working.
     */
    private static final String DROP_MARKER = "SyvoDorDragonSoulDrop";

    private DragonSoulDropEvents() {}

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase runs the scan, so it happens once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        event.getServer().m_129785_().forEach(level -> {
            for (Entity entity : level.m_8583_()) {
                if (entity instanceof EnderDragon dragon
                    && dragon.m_31157_().m_31415_().m_7309_().equals(EnderDragonPhase.f_31386_)
                    && !dragon.getPersistentData().m_128471_(DROP_MARKER)) {
                    int amount = 8 + level.f_46441_.m_188503_(5);
                    dragon.m_5552_(new ItemStack(ModItems.DRAGON_SOUL_FRAGMENT.get(), amount), 0.5F);
                    dragon.getPersistentData().m_128379_(DROP_MARKER, true);
                }
            }
        });
    }
}
