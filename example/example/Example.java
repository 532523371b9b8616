/*
 * Boots the mod, prints the ids of every registered item under the mod's namespace, and builds a
 * server world with one player and a matching client player. It then has the server player eat an
 * apple enchanted with level 3 and prints the timed powers and power level that EternalPowerAPI
 * reports, first for the server player and then for the client player. Each step reads what the
 * earlier ones set up.
 */
package example;

import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.syvodor.SyvoDorMod;
import com.syvodor.power.EternalPowerAPI;
import com.syvodor.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.StandInLoader;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The host's part, in the stand-in: loads the mod, makes a world with one player, has the player
 * eat an Enchanted Golden Apple carrying Sharpness III and prints what the mod computed.
 */
public final class Example {
    public static void main(String[] args) {
        // Must run first: the registry listing and ModItems.ENCHANTED_GOLDEN_APPLE.get() below
        // read what this load registered.
        StandInLoader.load(SyvoDorMod.class, true);
        System.out.println("Registered by " + SyvoDorMod.MOD_ID + ":");
        // Keeps only keys whose m_135827_() equals the mod id and sorts their text, so the printed
        // list has a fixed order.
        ForgeRegistries.ITEMS.getKeys().stream().filter(id -> id.m_135827_().equals(SyvoDorMod.MOD_ID)).map(Object::toString).sorted()
                .forEach(id -> System.out.println("  item " + id));

        MinecraftServer server = new MinecraftServer();
        // The server player and the client LocalPlayer are built from this one GameProfile, so
        // both carry the same random UUID.
        GameProfile profile = new GameProfile(UUID.randomUUID(), "Steve");
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), profile);
        // The client level is assigned before the LocalPlayer, which is constructed from it.
        Minecraft.m_91087_().f_91073_ = new ClientLevel(Level.f_46428_);
        Minecraft.m_91087_().f_91074_ = new LocalPlayer(Minecraft.m_91087_().f_91073_, new BlockPos(0, 64, 0), profile);
        server.m_6846_().placeNewPlayer(player);

        ItemStack apple = new ItemStack(ModItems.ENCHANTED_GOLDEN_APPLE.get());
        // Puts level 3 of the enchantment the output calls Sharpness on the apple before it is
        // eaten.
        EnchantmentHelper.m_44865_(Map.of(Enchantments.f_44977_, 3), apple);
        player.m_21008_(InteractionHand.MAIN_HAND, apple);
        // Starting the use and calling completeUsingItem right after finishes eating at once,
        // without waiting out a use duration.
        apple.m_41682_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        player.completeUsingItem();

        System.out.println("Steve ate the apple; timed powers now held:");
        EternalPowerAPI.getTemporaryPowers(player).forEach(power -> System.out.println("  " + power));
        System.out.println("Sharpness power level: " + EternalPowerAPI.getEternalLevel(player, Enchantments.f_44977_));
        // The same query against the client player shows whether the level reached the client
        // side.
        System.out.println("Client copy of that level: "
                + EternalPowerAPI.getEternalLevel(Minecraft.m_91087_().f_91074_, Enchantments.f_44977_));
    }
}
