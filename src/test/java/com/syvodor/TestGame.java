package com.syvodor;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.StandInLoader;

/** Shared test helper: boots the mod once in the stand-in, as the example does, and makes worlds. */
public final class TestGame {
    static {
        StandInLoader.load(SyvoDorMod.class, true);
    }

    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = server.m_129783_();

    /** A new server world; the client side has no player until {@link #join}. */
    public static TestGame start() {
        Minecraft.m_91087_().f_91074_ = null;
        Minecraft.m_91087_().f_91080_ = null;
        return new TestGame();
    }

    /** A player logs in; the client's local player is this player's client copy. */
    public ServerPlayer join(String name) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name);
        ServerPlayer player = new ServerPlayer(server, level, profile);
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.f_91073_ = new ClientLevel(Level.f_46428_);
        minecraft.f_91074_ = new LocalPlayer(minecraft.f_91073_, new BlockPos(0, 64, 0), profile);
        server.m_6846_().placeNewPlayer(player);
        return player;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
        }
    }
}
