// Stand-in for Minecraft 1.20.1 (the game is not available here): plain behaviour for the mod's calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.EnchantmentMenu;

/** Plain panel with the three offer rows and their level costs (no vanilla textures here). */
public class EnchantmentScreen extends AbstractContainerScreen<EnchantmentMenu> {
    public EnchantmentScreen(EnchantmentMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;
        graphics.m_280509_(x, y, x + this.f_97726_, y + this.f_97727_, 0xFFC6C6C6);
        for (int i = 0; i < 3; i++) {
            int rowX = x + 60;
            int rowY = y + 14 + 19 * i;
            int cost = this.f_97732_.f_39446_[i];
            graphics.m_280509_(rowX, rowY, rowX + 108, rowY + 19, cost == 0 ? 0xFF8B8B8B : 0xFFA08D6A);
            if (cost > 0) {
                Component text = Component.m_237113_(String.valueOf(cost));
                graphics.m_280430_(this.f_96547_, text, rowX + 106 - this.f_96547_.m_92852_(text), rowY + 9, 0x80FF20);
            }
        }
    }
}
