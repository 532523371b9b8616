// Stand-in for Minecraft 1.20.1: plain behaviour for the mod's calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/** Slots over containers plus the stack on the cursor; clicks move stacks as the game does. */
public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    public final int f_38840_;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) { this.menuType = menuType; this.f_38840_ = containerId; }

    public MenuType<?> m_6772_() {
        if (menuType == null) {
            throw new UnsupportedOperationException("Unable to construct this menu by type");
        }
        return menuType;
    }

    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    public Slot m_38853_(int index) { return f_38839_.get(index); }
    public ItemStack m_142621_() { return carried; }
    public void m_142503_(ItemStack stack) { carried = stack; }
    /** Stand-in: the client's copy of this server menu (set when NetworkHooks opens it), which broadcastChanges fills. */
    public AbstractContainerMenu remote;

    /** broadcastChanges: sends changed slots and the cursor to the client's copy, as the game's packets do. */
    public void m_38946_() {
        for (int i = 0; remote != null && i < Math.min(f_38839_.size(), remote.f_38839_.size()); i++) {
            if (!ItemStack.m_41728_(f_38839_.get(i).m_7993_(), remote.f_38839_.get(i).m_7993_())) {
                remote.f_38839_.get(i).m_5852_(f_38839_.get(i).m_7993_().m_41777_());
            }
        }
        // The game's broadcastChanges also sends changed data slots, such as the enchanting costs,
        // clues and seed, to the client; this stub copies only slots and the cursor, so m_7511_
        // gets no values from here.
        if (remote != null) {
            remote.carried = carried.m_41777_();
        }
    }
    public void m_6199_(Container container) { m_38946_(); }
    public boolean m_6366_(Player player, int id) { return false; }
    public void m_7511_(int id, int value) { }
    public abstract ItemStack m_7648_(Player player, int index);
    public abstract boolean m_6875_(Player player);

    protected static boolean m_38889_(ContainerLevelAccess access, Player player, Block block) {
        return access.m_39299_((level, pos) -> level.m_8055_(pos).m_60713_(block)
                && player.m_20275_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D) <= 64.0D, true);
    }

    /** PICKUP (button 0 the whole stack, 1 half or one) and QUICK_MOVE; other click types do nothing. */
    public void m_150399_(int slotId, int button, ClickType type, Player player) {
        // In the game, slot id -999 is a click outside the window that drops the carried stack; in
        // this stub any id outside the slot list is ignored.
        if (slotId < 0 || slotId >= f_38839_.size()) {
            return;
        }
        Slot slot = f_38839_.get(slotId);
        ItemStack inSlot = slot.m_7993_();
        if (type == ClickType.QUICK_MOVE && slot.m_8010_(player)) {
            ItemStack moved = m_7648_(player, slotId);
            while (!moved.m_41619_() && ItemStack.m_41656_(slot.m_7993_(), moved)) {
                moved = m_7648_(player, slotId);
            }
        } else if (type != ClickType.PICKUP) {
            return;
        } else if (inSlot.m_41619_()) {
            carried = slot.m_150659_(carried, button == 0 ? carried.m_41613_() : 1);
        } else if (carried.m_41619_()) {
            carried = slot.m_150647_(button == 0 ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2, Integer.MAX_VALUE, player);
        } else if (slot.m_5857_(carried) && ItemStack.m_150942_(inSlot, carried)) {
            carried = slot.m_150659_(carried, button == 0 ? carried.m_41613_() : 1);
        } else if (slot.m_5857_(carried) && slot.m_8010_(player) && carried.m_41613_() <= slot.m_5866_(carried)) {
            slot.m_269060_(carried);
            carried = inSlot;
            slot.m_142406_(player, inSlot);
        } else if (ItemStack.m_150942_(inSlot, carried)) {
            carried.m_41769_(slot.m_150647_(Math.min(inSlot.m_41613_(), carried.m_41741_() - carried.m_41613_()), Integer.MAX_VALUE, player).m_41613_());
        }
    }

    /** Merges into matching stacks first, then fills the first empty slot; true when anything moved. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        int before = stack.m_41613_();
        for (int pass = 0; pass < 2; pass++) {
            for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
                ItemStack target = slot.m_7993_();
                if (pass == 0 ? !target.m_41619_() && stack.m_41753_() && ItemStack.m_150942_(stack, target)
                        : target.m_41619_() && slot.m_5857_(stack)) {
                    slot.m_150659_(stack, stack.m_41613_());
                    if (pass == 1) {
                        break;
                    }
                }
            }
        }
        return stack.m_41613_() != before;
    }
}
