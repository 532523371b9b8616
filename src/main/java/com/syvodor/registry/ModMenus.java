/*
 * Registers the two mod menu types. Each client-side factory reads a block position from the extra
 * data the server sent when opening the menu, so the server must write that position. The
 * enchanting table menu binds to the table's block entity when one is found, while the golden
 * apple menu only needs a level access built from the level and position.
 */
package com.syvodor.registry;

import com.syvodor.blockentity.EternalEnchantingTableBlockEntity;
import com.syvodor.menu.EternalEnchantingMenu;
import com.syvodor.menu.GoldenAppleEnchantingMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "eternal_golden_apple");

    public static final RegistryObject<MenuType<EternalEnchantingMenu>> ETERNAL_ENCHANTING_MENU = MENUS.register(
            "eternal_enchanting_table",
            () -> IForgeMenuType.create((windowId, inventory, data) -> {
                // The position is the first value read from the buffer, so it must be the first
                // value the opener wrote.
                BlockPos pos = data.m_130135_();
                BlockEntity blockEntity = inventory.f_35978_.m_9236_().m_7702_(pos);
                // The pattern match both checks and casts, so the menu is built on the real
                // table's slots when the block entity is present.
                if (blockEntity instanceof EternalEnchantingTableBlockEntity table) {
                    return new EternalEnchantingMenu(windowId, inventory, table);
                }
                // If the position holds no table block entity on the client, such as when chunk
                // data lags, a blank container of the table's slot count stands in so opening
                // still succeeds.
                return new EternalEnchantingMenu(windowId, inventory, new SimpleContainer(EternalEnchantingTableBlockEntity.RITUAL_SLOT_COUNT));
            }));

    public static final RegistryObject<MenuType<EnchantmentMenu>> GOLDEN_APPLE_ENCHANTING_MENU = MENUS.register(
            "golden_apple_enchanting",
            () -> IForgeMenuType.create((windowId, inventory, data) -> {
                BlockPos pos = data.m_130135_();
                // No block entity is looked up for this menu; ContainerLevelAccess only wraps the
                // level and position for the menu to use.
                return new GoldenAppleEnchantingMenu(windowId, inventory,
                        ContainerLevelAccess.m_39289_(inventory.f_35978_.m_9236_(), pos));
            }));

    private ModMenus() {
    }
}
