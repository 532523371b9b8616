// Stand-in for Minecraft 1.20.1 (the game is not available here): plain behaviour for the mod's calls.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import org.slf4j.LoggerFactory;

/**
 * Screen factories by menu type. Two ways to open a screen on the client:
 * {@code m_96201_(type, minecraft, containerId, title)} makes the client menu with
 * {@code type.m_39985_(containerId, player inventory)} as the game does; the stand-in-only
 * {@code openScreen(type, menu, minecraft, title)} takes a menu already made (Forge's
 * NetworkHooks path, which builds it from the extra-data buffer). Both set Minecraft's screen.
 */
public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen> void m_96206_(MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
        SCREENS.put(type, constructor);
    }

    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> Optional<ScreenConstructor<T, ?>> getScreenFactory(MenuType<T> type, Minecraft minecraft, int containerId, Component title) {
        return Optional.ofNullable((ScreenConstructor<T, ?>) SCREENS.get(type));
    }

    public static <T extends AbstractContainerMenu> void m_96201_(MenuType<T> type, Minecraft minecraft, int containerId, Component title) {
        openScreen(type, type.m_39985_(containerId, minecraft.f_91074_.m_150109_()), minecraft, title);
    }

    /** Stand-in: opens the registered screen for a client menu already made. */
    public static <T extends AbstractContainerMenu> void openScreen(MenuType<T> type, T menu, Minecraft minecraft, Component title) {
        Optional<ScreenConstructor<T, ?>> constructor = getScreenFactory(type, minecraft, 0, title);
        if (constructor.isEmpty()) {
            LoggerFactory.getLogger(MenuScreens.class).warn("No screen registered for menu type {}", type);
            return;
        }
        minecraft.m_91152_(constructor.get().m_96214_(menu, minecraft.f_91074_.m_150109_(), title));
    }

    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U m_96214_(T menu, Inventory inventory, Component title);
    }
}
