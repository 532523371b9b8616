// Stand-in for Minecraft 1.20.1 (the game is not available here): plain behaviour for the mod's calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A fishing bobber owned by the fishing player. */
public class FishingHook extends Projectile {
    public FishingHook(EntityType<? extends FishingHook> type, Level level) {
        super(type, level);
    }

    public FishingHook(Player player, Level level, int luck, int lure) {
        this(EntityType.f_20533_, level);
        m_5602_(player);
        m_6034_(player.m_20185_(), player.m_146892_().f_82480_, player.m_20189_());
    }

    public Player m_37168_() {
        Entity owner = m_19749_();
        return owner instanceof Player player ? player : null;
    }
}
