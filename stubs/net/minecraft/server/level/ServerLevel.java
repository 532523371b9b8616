// Stand-in for Minecraft 1.20.1 (the game is not available here): plain behaviour for the mod's calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    @Override
    public Scoreboard m_6188_() {
        return server.m_129896_();
    }

    /** getAllEntities: a copy, so the caller may add entities while it walks them. */
    public Iterable<Entity> m_8583_() {
        return new ArrayList<>(entities);
    }

    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof ServerPlayer player) {
                players.add(player);
            }
        }
        return players;
    }

    /** addNewPlayer: joins like any entity (EntityJoinLevelEvent). */
    public void m_8834_(ServerPlayer player) {
        m_7967_(player);
    }

    /** Stand-in helper: takes the player out of this level (logout, respawn, dimension change). */
    public void removePlayer(ServerPlayer player) {
        entities.remove(player);
    }

    /** sendParticles: the stand-in draws nothing; answers how many players were near enough to see them. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        return (int) m_6907_().stream().filter(player -> player.m_20275_(x, y, z) < 1024.0D).count();
    }

    /**
     * Stand-in helper for one level tick: each player gets PlayerTickEvent START, its tick, END;
     * every other entity ticks; removed entities leave; then the game time advances.
     */
    public void tick() {
        for (Entity entity : new ArrayList<>(entities)) {
            if (entity.m_213877_()) {
                continue;
            }
            if (entity instanceof ServerPlayer player) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
                player.m_8119_();
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            } else {
                entity.m_8119_();
            }
        }
        entities.removeIf(Entity::m_213877_);
        gameTime++;
    }
}
