// Stand-in for Forge 47: plain behaviour for the mod's calls.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * A loopback channel: a message is encoded into a buffer, decoded and handled at once on the other
 * side. The client is Minecraft's local player: a client-bound message reaches it when it is the
 * target player; a server-bound one is sent by the server player with its UUID.
 */
public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Class<?>, MessageBuilder<?>> messages = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(type, direction);
    }

    /** Stand-in only: the message classes registered on this channel. */
    public Set<Class<?>> messageTypes() {
        return messages.keySet();
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Player local = localPlayer();
        if (local != null && ((Entity) target.target().get()).m_20148_().equals(local.m_20148_())) {
            deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
        }
    }

    public <M> void sendToServer(M message) {
        Player local = localPlayer();
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (local != null && server != null) {
            deliver(message, NetworkDirection.PLAY_TO_SERVER, server.m_6846_().m_11259_(local.m_20148_()));
        }
    }

    private static Player localPlayer() {
        return FMLEnvironment.dist == Dist.CLIENT ? Minecraft.m_91087_().f_91074_ : null;
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        MessageBuilder<M> entry = (MessageBuilder<M>) messages.get(message.getClass());
        if (entry == null || entry.direction != direction) {
            throw new IllegalArgumentException(message.getClass().getName() + " is not registered " + direction + " on " + name);
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        entry.encoder.accept(message, buffer);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        entry.consumer.accept(entry.decoder.apply(buffer), () -> context);
    }

    public final class MessageBuilder<M> {
        private final Class<M> type;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(Class<M> type, NetworkDirection direction) {
            this.type = type;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** The handler; Forge runs it on the main thread, here the only thread. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.consumer = handler;
            return this;
        }

        public void add() {
            messages.put(type, this);
        }
    }
}
