/*
 * Holds the ritual item slots of the eternal enchanting table as a block entity that also serves
 * as a container and a menu provider, and keeps a copy of the core slot's stack in displayStack.
 * Removal, placement and clearing of slots all end in m_6596_, which refreshes displayStack from
 * the core slot and, when a level is attached whose f_46443_ is false, calls m_7260_ on the level.
 * Saving and the client update tag both come from m_183515_, and loading rebuilds the slots and
 * displayStack from that tag. Ritual checks are handed to EternalRitualValidation with this
 * object.
 */
package com.syvodor.blockentity;

import com.syvodor.menu.EternalEnchantingMenu;
import com.syvodor.registry.ModBlockEntities;
import com.syvodor.ritual.EternalRitualValidation;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class EternalEnchantingTableBlockEntity extends BlockEntity implements Container, MenuProvider {
    /**
     * Taken from EternalRitualValidation so the container size and the validator agree on how many
     * slots exist.
     */
    public static final int RITUAL_SLOT_COUNT = EternalRitualValidation.RITUAL_SLOT_COUNT;

    private static final Component TITLE = Component.m_237115_("container.eternal_golden_apple.eternal_enchanting_table");

    /**
     * Filled with ItemStack.f_41583_ at construction; slots are replaced with set rather than
     * added or removed.
     */
    private final NonNullList<ItemStack> ritualItems = NonNullList.m_122780_(RITUAL_SLOT_COUNT, ItemStack.f_41583_);
    /**
     * Copy of the core slot stack as last taken by m_6596_ or m_142466_; starts as
     * ItemStack.f_41583_.
     */
    private ItemStack displayStack = ItemStack.f_41583_;

    public EternalEnchantingTableBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ETERNAL_ENCHANTING_TABLE.get(), pos, state);
    }

    public ItemStack getDisplayStack() {
        // When displayStack tests true for m_41619_, a new Items.f_42415_ stack is returned so
        // callers always have something to show; otherwise the cached stack itself is returned.
        return this.displayStack.m_41619_() ? new ItemStack(Items.f_42415_) : this.displayStack;
    }

    public boolean isActivated() {
        // Read from the cached copy, not the slot, so it only changes once m_6596_ or m_142466_
        // refreshes displayStack.
        return !this.displayStack.m_41619_();
    }

    @Override
    public int m_6643_() {
        return this.ritualItems.size();
    }

    @Override
    public boolean m_7983_() {
        for (ItemStack stack : this.ritualItems) {
            if (!stack.m_41619_()) {
                return false;
            }
        }
        return true;
    }

    @Override
    @Nonnull
    public ItemStack m_8020_(int slot) {
        // Negative indices or indices at or above the size give ItemStack.f_41583_ instead of
        // throwing; m_6596_ relies on this when reading CORE_SLOT.
        return slot >= 0 && slot < this.ritualItems.size() ? this.ritualItems.get(slot) : ItemStack.f_41583_;
    }

    @Override
    @Nonnull
    public ItemStack m_7407_(int slot, int amount) {
        if (slot < 0 || slot >= this.ritualItems.size()) {
            return ItemStack.f_41583_;
        }
        // ContainerHelper takes up to amount items off the slot; m_6596_ runs only when something
        // was actually removed.
        ItemStack removed = ContainerHelper.m_18969_(this.ritualItems, slot, amount);
        if (!removed.m_41619_()) {
            this.m_6596_();
        }
        return removed;
    }

    @Override
    @Nonnull
    public ItemStack m_8016_(int slot) {
        if (slot < 0 || slot >= this.ritualItems.size()) {
            return ItemStack.f_41583_;
        }
        // Takes the whole slot; as with partial removal, nothing is synced if the slot held
        // nothing.
        ItemStack removed = ContainerHelper.m_18966_(this.ritualItems, slot);
        if (!removed.m_41619_()) {
            this.m_6596_();
        }
        return removed;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (slot < 0 || slot >= this.ritualItems.size()) {
            return;
        }
        // A copy is stored so later changes to the caller's stack do not alter the slot; a stack
        // testing true for m_41619_ becomes ItemStack.f_41583_.
        ItemStack stored = stack.m_41619_() ? ItemStack.f_41583_ : stack.m_41777_();
        if (!stored.m_41619_()) {
            // Count is capped at m_6893_; for example a 64-count stack with a limit of 16 is
            // stored as 16.
            stored.m_41764_(Math.min(stored.m_41613_(), this.m_6893_()));
        }
        this.ritualItems.set(slot, stored);
        // Unlike the removal methods, this calls m_6596_ every time, even when an empty slot is
        // set to empty.
        this.m_6596_();
    }

    @Override
    public void m_6596_() {
        super.m_6596_();
        // Only the core slot drives displayStack; changes to other slots leave it alone and send
        // no block update.
        ItemStack core = this.m_8020_(EternalRitualValidation.CORE_SLOT);
        // A new copy is cached and an update sent only when m_41728_ reports the two stacks
        // different, so repeated calls with an unchanged core do nothing further.
        if (!ItemStack.m_41728_(this.displayStack, core)) {
            this.displayStack = core.m_41777_();
            // The same state is passed as old and new, with flag value 3.
            if (this.f_58857_ != null && !this.f_58857_.f_46443_) {
                this.f_58857_.m_7260_(this.f_58858_, this.m_58900_(), this.m_58900_(), 3);
            }
        }
    }

    @Override
    public boolean m_6542_(Player player) {
        // Usable only while a level exists, the block entity at this position is this very
        // instance, and the player's m_20275_ to the block centre (position plus 0.5 on each axis)
        // is at most 64.0.
        return this.f_58857_ != null
                && this.f_58857_.m_7702_(this.f_58858_) == this
                && player.m_20275_(this.f_58858_.m_123341_() + 0.5D, this.f_58858_.m_123342_() + 0.5D, this.f_58858_.m_123343_() + 0.5D) <= 64.0D;
    }

    @Override
    public void m_6211_() {
        // Each slot is overwritten in place so the list keeps its size; the single m_6596_
        // afterwards resets displayStack only if the core slot held something different.
        for (int slot = 0; slot < this.ritualItems.size(); slot++) {
            this.ritualItems.set(slot, ItemStack.f_41583_);
        }
        this.m_6596_();
    }

    @Override
    public Component m_5446_() {
        return TITLE;
    }

    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player) {
        return new EternalEnchantingMenu(containerId, inventory, this);
    }

    public boolean canEternalize() {
        return EternalRitualValidation.canEternalize(this);
    }

    public boolean canEnhanceDuration() {
        return EternalRitualValidation.canEnhanceDuration(this);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Only ritualItems are written; displayStack is not stored and is rebuilt from the core
        // slot on load.
        ContainerHelper.m_18973_(tag, this.ritualItems);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Cleared before reading so the tag's contents are not merged with stacks left from
        // before.
        this.ritualItems.clear();
        ContainerHelper.m_18980_(tag, this.ritualItems);
        // displayStack is assigned directly rather than through m_6596_, so loading never calls
        // m_7260_.
        this.displayStack = this.m_8020_(EternalRitualValidation.CORE_SLOT).m_41777_();
    }

    @Override
    public CompoundTag m_5995_() {
        // Built with the same m_183515_ used for saving, so the client is sent the same ritual
        // items that are stored.
        CompoundTag tag = new CompoundTag();
        this.m_183515_(tag);
        return tag;
    }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public Packet m_58483_() {
        return this.getUpdatePacket();
    }
}
