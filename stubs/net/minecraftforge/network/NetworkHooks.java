// Stand-in for Forge 47: plain behaviour for the mod's calls.
package net.minecraftforge.network;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

public class NetworkHooks {
    private static int containerCounter;

    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        openScreen(player, provider, buf -> buf.m_130064_(pos));
    }

    /**
     * Opens the provider's menu for the player on the server, then, when that player is the local
     * client player, makes the client menu from the written extra data and opens its screen.
     */
    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
        // One static counter is shared by all players, unlike Forge, which advances each player's
        // own counter; either way 100 wraps to 1.
        containerCounter = containerCounter % 100 + 1;
        int id = containerCounter;
        AbstractContainerMenu menu = provider.m_7208_(id, player.m_150109_(), player);
        if (menu == null) {
            return;
        }
        // Unlike Forge, the player's old menu is not closed first and no container-open event is
        // posted.
        player.f_36096_ = menu;
        FriendlyByteBuf extraData = new FriendlyByteBuf();
        extraDataWriter.accept(extraData);
        // No packet is sent and no size limit is checked on the extra data, unlike Forge.
        Minecraft minecraft = FMLEnvironment.dist == Dist.CLIENT ? Minecraft.m_91087_() : null;
        Player local = minecraft == null ? null : minecraft.f_91074_;
        if (local != null && local.m_20148_().equals(player.m_20148_())) {
            menu.remote = open(menu.m_6772_(), id, extraData, minecraft, provider);
            menu.m_38946_();
        }
    }

    private static <T extends AbstractContainerMenu> T open(MenuType<T> type, int id, FriendlyByteBuf extraData, Minecraft minecraft, MenuProvider provider) {
        T clientMenu = type.create(id, minecraft.f_91074_.m_150109_(), extraData);
        minecraft.f_91074_.f_36096_ = clientMenu;
        MenuScreens.openScreen(type, clientMenu, minecraft, provider.m_5446_());
        return clientMenu;
    }
}
