// Stand-in for Minecraft 1.20.1 (the game is not available here): plain behaviour for the mod's calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

/** A server-side player with no connection; messages it is sent stay in {@link Player#messages}. */
public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final ServerPlayerGameMode f_8941_;
    private boolean disconnected;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, BlockPos.m_274446_(new Vec3(0, 64, 0)), 0, profile);
        f_8924_ = server;
        f_8941_ = new ServerPlayerGameMode(this);
    }

    public ServerLevel m_284548_() { return (ServerLevel) f_19853_; }
    public void m_143425_(ServerLevel level) { f_19853_ = level; }
    @Override
    public MinecraftServer m_20194_() { return f_8924_; }
    public boolean m_9232_() { return disconnected; }
    public void m_9230_() { disconnected = true; }
    @Override
    public boolean m_7500_() { return f_8941_.m_9290_() == GameType.CREATIVE; }
    @Override
    public boolean m_5833_() { return f_8941_.m_9290_() == GameType.SPECTATOR; }

    /** Changes the game mode and the abilities that come with it. */
    public boolean m_143403_(GameType mode) {
        if (!f_8941_.m_143473_(mode)) return false;
        Abilities abilities = m_150110_();
        abilities.f_35937_ = mode == GameType.CREATIVE;
        abilities.f_35938_ = mode == GameType.SURVIVAL || mode == GameType.CREATIVE;
        abilities.f_35935_ &= mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        return true;
    }

    /** Players hurt each other only while the server allows pvp. */
    @Override
    public boolean m_7099_(Player other) { return f_8924_.m_129799_() && super.m_7099_(other); }
}
