/*
 * Checks that loading the mod registers its items, block, block entity, capability, network
 * messages, creative tab entries, menu screens, renderer and key mappings. It also checks that a
 * config file read through StandInLoader changes the config values while an out-of-range entry is
 * not taken. Both tests rely on TestGame having loaded the mod once, and each test ends by
 * reloading the config from a path that does not exist.
 */
package com.syvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import com.syvodor.ability.AbilityActionPacket;
import com.syvodor.ability.AbilityStatePacket;
import com.syvodor.config.EnchantmentDurationConfig;
import com.syvodor.config.SyvoDorConfig;
import com.syvodor.power.EternalPowerCapabilities;
import com.syvodor.power.EternalPowerNetwork;
import com.syvodor.power.EternalPowerSyncPacket;
import com.syvodor.registry.ModBlockEntities;
import com.syvodor.registry.ModBlocks;
import com.syvodor.registry.ModItems;
import com.syvodor.registry.ModMenus;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.StandInLoader;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 1 (loading) and job 26 (the common config). */
class LoadingTest {
    static {
        // Touching TestGame runs its static load before any test, so the registries are filled by
        // the time a test method runs.
        TestGame.start();
    }

    @AfterEach
    void defaults() {
        // Reloading from a missing file after each test keeps the values written by the config
        // test from carrying into later tests.
        StandInLoader.loadConfig(Path.of("no-such-config.toml"));
    }

    @Test
    void modRegistersItsContentOnBothSides() {
        // The namespace is written out here rather than read from the mod id, so a change to that
        // id must be mirrored in this test.
        for (String id : List.of("packed_block", "enchanted_golden_apple", "eternal_golden_apple",
                "enchantment_selection_proxy", "dragon_soul_crystal", "dragon_soul_fragment",
                "transcendence_crystal", "eternal_enchanting_table")) {
            assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation("eternal_golden_apple", id)), id);
        }
        assertEquals(ModBlocks.ETERNAL_ENCHANTING_TABLE.get(),
                ForgeRegistries.BLOCKS.getValue(new ResourceLocation("eternal_golden_apple", "eternal_enchanting_table")));
        assertNotNull(ModBlockEntities.ETERNAL_ENCHANTING_TABLE.get());
        assertTrue(EternalPowerCapabilities.ETERNAL_POWER.isRegistered());
        // Set equality: an extra or a missing packet type fails this check.
        assertEquals(Set.of(EternalPowerSyncPacket.class, AbilityActionPacket.class, AbilityStatePacket.class),
                EternalPowerNetwork.CHANNEL.messageTypes());
        // Compares the full ordered item list of this tab, so adding an item or reordering fails
        // it; the other tab is checked only for its first entry.
        assertEquals(List.of(ModItems.DRAGON_SOUL_FRAGMENT.get(), ModItems.DRAGON_SOUL_CRYSTAL.get(), ModItems.TRANSCENDENCE_CRYSTAL.get()),
                StandInLoader.TAB_CONTENTS.get(CreativeModeTabs.f_256968_).stream().map(ItemStack::m_41720_).toList());
        assertEquals(ModBlocks.ETERNAL_ENCHANTING_TABLE_ITEM.get(),
                StandInLoader.TAB_CONTENTS.get(CreativeModeTabs.f_256791_).get(0).m_41720_());

        // From here the client-side registrations are checked through the shared Minecraft
        // instance.
        Minecraft minecraft = Minecraft.m_91087_();
        // Container id 1 and a null title suffice, since only the presence of a factory is
        // asserted.
        assertTrue(MenuScreens.getScreenFactory(ModMenus.ETERNAL_ENCHANTING_MENU.get(), minecraft, 1, null).isPresent());
        assertTrue(MenuScreens.getScreenFactory(ModMenus.GOLDEN_APPLE_ENCHANTING_MENU.get(), minecraft, 1, null).isPresent());
        assertNotNull(BlockEntityRenderers.create(ModBlockEntities.ETERNAL_ENCHANTING_TABLE.get(),
                new BlockEntityRendererProvider.Context(new ItemRenderer())));
        // Collects every key mapping's name so that a failure message lists them all.
        List<String> keys = Arrays.stream(minecraft.f_91066_.f_92059_).map(KeyMapping::m_90860_).toList();
        assertTrue(keys.containsAll(List.of("key.eternal_golden_apple.abilities", "key.eternal_golden_apple.dash")), keys.toString());
    }

    @Test
    void configFileChangesTheModAndOutOfRangeFallsBack() throws Exception {
        ResourceLocation mending = new ResourceLocation("minecraft", "mending");
        // Without a file, mending's level-one duration is 45 minutes at 1200 ticks a minute, 54000
        // ticks.
        assertEquals(45 * 1200, EnchantmentDurationConfig.getLevelOneDurationTicks(mending));
        Path file = Files.createTempFile("eternal_golden_apple-common", ".toml");
        // Two top-level keys and two keys under [combat]; the test treats 999 as outside the
        // allowed range for its key.
        Files.writeString(file, """
                keepPlayerEnchantmentsOnDeath = false
                functionalEnchantmentDurationMinutes = 10
                [combat]
                eternalFireSecondsPerLevel = 999
                starArrowPenetration = 0.5
                """);
        StandInLoader.loadConfig(file);
        // The file's 10 minutes now give 10 × 1200 = 12000 ticks.
        assertEquals(10 * 1200, EnchantmentDurationConfig.getLevelOneDurationTicks(mending));
        assertEquals(false, SyvoDorConfig.KEEP_ENCHANTMENTS_ON_DEATH.get());
        assertEquals(0.5D, SyvoDorConfig.STAR_ARROW_PENETRATION.get());
        // The file's 999 is not taken; the value read back is 6.
        assertEquals(6, SyvoDorConfig.ETERNAL_FIRE_SECONDS_PER_LEVEL.get());
    }
}
