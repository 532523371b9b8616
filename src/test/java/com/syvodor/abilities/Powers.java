package com.syvodor.abilities;

import com.syvodor.ability.AbilityActionPacket;
import com.syvodor.ability.AbilityState;
import com.syvodor.power.EternalPowerAPI;
import com.syvodor.power.EternalPowerNetwork;
import com.syvodor.TestGame;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.enchantment.Enchantment;

/** Shared steps of the ability tests: powers granted through the public API, actions sent as the client sends them. */
final class Powers {
    private Powers() {}

    /** Grants eternal powers: enchantment, level, enchantment, level ... */
    static ServerPlayer eternal(ServerPlayer player, Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) EternalPowerAPI.addEternalPower(player, (Enchantment) pairs[i], (Integer) pairs[i + 1]);
        return player;
    }

    static <T extends net.minecraft.world.entity.LivingEntity> T timed(T player, Enchantment enchantment, int level) {
        EternalPowerAPI.addTemporaryPower(player, enchantment, level, 100000);
        return player;
    }

    /** The client's ability packet, then two server ticks (the actions' input cooldown). */
    static void act(TestGame game, int action) {
        EternalPowerNetwork.CHANNEL.sendToServer(new AbilityActionPacket(action));
        game.tick(2);
    }

    static CompoundTag state(ServerPlayer player) {
        return AbilityState.get(player);
    }

    static <T extends Mob> T spawn(TestGame game, EntityType<T> type, double x, double y, double z) {
        T mob = type.m_20615_(game.level);
        mob.m_6034_(x, y, z);
        game.level.m_7967_(mob);
        return mob;
    }

    static BlockPos pos(int x, int y, int z) {
        return new BlockPos(x, y, z);
    }
}
