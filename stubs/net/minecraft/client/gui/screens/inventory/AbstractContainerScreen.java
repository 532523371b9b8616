// Stand-in for Minecraft 1.20.1 (the game is not available here): plain behaviour for the mod's calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T f_97732_;
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97735_;
    protected int f_97736_;
    private Slot hoveredSlot;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
    }

    public T m_6262_() {
        return this.f_97732_;
    }

    @Override
    protected void m_7856_() {
        this.f_97735_ = (this.f_96543_ - this.f_97726_) / 2;
        this.f_97736_ = (this.f_96544_ - this.f_97727_) / 2;
    }

    /** As the game does: background, widgets, then slot items and labels relative to the panel. */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_85837_(this.f_97735_, this.f_97736_, 0);
        this.hoveredSlot = null;
        for (Slot slot : this.f_97732_.f_38839_) {
            ItemStack stack = slot.m_7993_();
            graphics.m_280480_(stack, slot.f_40220_, slot.f_40221_);
            if (stack.m_41613_() > 1) {
                Component count = Component.m_237113_(String.valueOf(stack.m_41613_()));
                graphics.m_280430_(this.f_96547_, count, slot.f_40220_ + 17 - this.f_96547_.m_92852_(count), slot.f_40221_ + 9, 0xFFFFFF);
            }
            int x = mouseX - this.f_97735_;
            int y = mouseY - this.f_97736_;
            // Unlike the game, this skips the slot's active check and draws no highlight over the
            // hovered slot. The carried item is not drawn either.
            if (x >= slot.f_40220_ - 1 && x < slot.f_40220_ + 17 && y >= slot.f_40221_ - 1 && y < slot.f_40221_ + 17) {
                this.hoveredSlot = slot;
            }
        }
        this.m_280003_(graphics, mouseX, mouseY);
        graphics.m_280168_().m_85849_();
    }

    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(this.f_96547_, this.f_96539_, 8, 6, 0x404040, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("container.inventory"), 8, this.f_97727_ - 94, 0x404040, false);
    }

    /** Draws the hovered slot's item name in a dark box at the mouse. */
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
        // The game also requires an empty carried stack and shows the item's full tooltip lines,
        // not only its name.
        if (this.hoveredSlot != null && this.hoveredSlot.m_6657_()) {
            Component name = this.hoveredSlot.m_7993_().m_41786_();
            int x = mouseX + 12;
            int y = mouseY - 12;
            graphics.m_280509_(x - 3, y - 3, x + this.f_96547_.m_92852_(name) + 3, y + 11, 0xF0100010);
            graphics.m_280430_(this.f_96547_, name, x, y, 0xFFFFFF);
        }
    }
}
