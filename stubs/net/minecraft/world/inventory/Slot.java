// Stand-in for Minecraft 1.20.1: plain behaviour for the mod's calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** One slot of a menu, showing one slot of a container. */
public class Slot {
    private final int slot;
    public final Container f_40218_;
    public int f_40219_;
    public final int f_40220_;
    public final int f_40221_;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.slot = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    public boolean m_5857_(ItemStack stack) { return true; }
    public boolean m_8010_(Player player) { return true; }
    public ItemStack m_7993_() { return f_40218_.m_8020_(slot); }
    public boolean m_6657_() { return !m_7993_().m_41619_(); }
    public void m_269060_(ItemStack stack) { m_5852_(stack); }
    public void m_6654_() { f_40218_.m_6596_(); }
    public int m_6641_() { return f_40218_.m_6893_(); }
    public int m_5866_(ItemStack stack) { return Math.min(m_6641_(), stack.m_41741_()); }
    public ItemStack m_6201_(int amount) { return f_40218_.m_7407_(slot, amount); }
    public void m_142406_(Player player, ItemStack stack) { m_6654_(); }
    public void m_40234_(ItemStack moved, ItemStack left) { }

    public void m_5852_(ItemStack stack) { f_40218_.m_6836_(slot, stack); m_6654_(); }

    /** Takes up to amount when the player may pick up; empty otherwise. */
    public ItemStack m_150647_(int amount, int limit, Player player) {
        ItemStack taken = m_8010_(player) ? m_6201_(Math.min(amount, limit)) : ItemStack.f_41583_;
        if (!taken.m_41619_()) {
            m_142406_(player, taken);
        }
        return taken;
    }

    /** Puts up to amount of the stack into the slot; returns what is left. */
    public ItemStack m_150659_(ItemStack stack, int amount) {
        ItemStack current = m_7993_();
        int moved = Math.min(Math.min(amount, stack.m_41613_()), m_5866_(stack) - current.m_41613_());
        if (moved > 0 && m_5857_(stack)) {
            if (current.m_41619_()) {
                m_269060_(stack.m_41620_(moved));
            } else if (ItemStack.m_150942_(current, stack)) {
                stack.m_41774_(moved);
                current.m_41769_(moved);
                m_269060_(current);
            }
        }
        return stack;
    }
}
