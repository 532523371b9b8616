/*
 * Lowers hurt damage on living entities using EternalDefenseCalculator, skipping targets whose
 * level reports m_5776_() true.
 */
package com.syvodor.event;

import com.syvodor.power.EternalDefenseCalculator;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "eternal_golden_apple", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class EternalDefenseEvents {
    private EternalDefenseEvents() {}

    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        if (target.m_9236_().m_5776_()) {
            return;
        }
        float incoming = event.getAmount();
        float reduced = EternalDefenseCalculator.calculateDamage(target, event.getSource(), incoming);
        // The amount only ever goes down: incoming 10 with a result of 6 becomes 6, while a result
        // of 12 leaves 10 unchanged.
        if (reduced < incoming) {
            event.setAmount(reduced);
        }
    }
}
