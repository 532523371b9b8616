/*
 * Container menu for the eternal ritual. It holds the ritual slots (the core, breakthrough and
 * material slots, placed from a fixed position table), followed by 27 main inventory slots and 9
 * hotbar slots. Clicking or shift-clicking a filled core slot runs either the transcendence ritual
 * or eternalization, chosen by TranscendenceRitual.isSelected, and gives the product to the
 * player. getRitualPreview and getRitualStatusKey let the screen show the pending product and a
 * status translation key. Both ritual paths go through takeRitual, which always checks
 * transcendence first.
 */
package com.syvodor.menu;

import com.syvodor.enchantment.EternalEnchantmentData;
import com.syvodor.registry.ModItems;
import com.syvodor.registry.ModMenus;
import com.syvodor.ritual.EternalRitualValidation;
import com.syvodor.ritual.TranscendenceRitual;

import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class EternalEnchantingMenu extends AbstractContainerMenu {
    public static final int ETERNAL_MATERIAL_SLOT_COUNT = EternalRitualValidation.MATERIAL_SLOT_COUNT;
    public static final int CORE_SLOT = EternalRitualValidation.CORE_SLOT;
    @Deprecated
    public static final int CORE_ITEM_SLOT = CORE_SLOT;
    public static final int BREAKTHROUGH_SLOT = EternalRitualValidation.BREAKTHROUGH_SLOT;

    /**
     * Menu slot indices 0 to CONTAINER_SLOTS - 1 are the ritual slots and the player's slots start
     * at CONTAINER_SLOTS; the shift-click ranges rely on this layout.
     */
    private static final int CONTAINER_SLOTS = EternalRitualValidation.RITUAL_SLOT_COUNT;
    private final Container ritualSlots;

    public EternalEnchantingMenu(int containerId, Inventory inventory) {
        // Used when no container is passed in: a new empty SimpleContainer of the ritual size
        // backs the slots.
        this(containerId, inventory, new SimpleContainer(CONTAINER_SLOTS));
    }

    public EternalEnchantingMenu(int containerId, Inventory inventory, Container ritualSlots) {
        super(ModMenus.ETERNAL_ENCHANTING_MENU.get(), containerId);
        this.ritualSlots = ritualSlots;

        // One {x, y} pair per ritual slot, indexed by slot number; the loop reads positions[i] for
        // every i below CONTAINER_SLOTS, so the table needs at least that many rows.
        int[][] positions = {
                {72, 34}, {108, 60}, {94, 103}, {50, 103}, {36, 60},
                {72, 72},
                {170, 69}
        };

        for (int i = 0; i < CONTAINER_SLOTS; i++) {
            // Copies the loop index into an effectively final local so the anonymous slot can
            // capture it.
            int slot = i;
            this.m_38897_(new Slot(ritualSlots, i, positions[i][0], positions[i][1]) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    // Placement rule by index: the core accepts only stacks
                    // EternalRitualValidation treats as apple carriers, the breakthrough slot only
                    // transcendence crystals, and every other ritual slot only dragon soul
                    // crystals.
                    if (slot == CORE_SLOT) {
                        return EternalRitualValidation.isAppleCarrier(stack);
                    }
                    if (slot == BREAKTHROUGH_SLOT) {
                        return stack.m_150930_(ModItems.TRANSCENDENCE_CRYSTAL.get());
                    }
                    return stack.m_150930_(ModItems.DRAGON_SOUL_CRYSTAL.get());
                }

                @Override
                public int m_6641_() {
                    // The core slot is limited to one item; the other ritual slots keep the
                    // default limit.
                    return slot == CORE_SLOT ? 1 : super.m_6641_();
                }
            });
        }

        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Container index is col + row * 9 + 9, covering 9 to 35. For example, row 1, col
                // 2 is index 20, drawn at x = 8 + 36 = 44 and y = 154 + 18 = 172. The hotbar below
                // uses indices 0 to 8 at y = 212.
                this.m_38897_(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 154 + row * 18));
            }
        }

        for (int col = 0; col < 9; ++col) {
            this.m_38897_(new Slot(inventory, col, 8 + col * 18, 212));
        }
    }

    @Override
    public void m_150399_(int slotId, int dragType, ClickType clickType, Player player) {
        // Takes over a PICKUP click with drag type 0 or 1 on the core slot when the remaining slot
        // checks pass and either transcendence is selected or eternalization is possible; every
        // other click falls through to the superclass.
        if (slotId == CORE_SLOT && clickType == ClickType.PICKUP && (dragType == 0 || dragType == 1)
                && this.m_142621_().m_41619_() && this.m_38853_(CORE_SLOT).m_6657_()
                && this.m_38853_(CORE_SLOT).m_8010_(player)
                && (TranscendenceRitual.isSelected(this.ritualSlots) || this.canEternalize())) {
            // An empty result means the ritual could not complete, so a status message is sent
            // instead of an item; otherwise the product goes through the same setter and take
            // callback as a normal pickup.
            ItemStack output = this.takeRitual();
            if (output.m_41619_()) {
                this.reportTranscendenceFailure(player);
            } else {
                this.m_142503_(output);
                this.m_38853_(CORE_SLOT).m_142406_(player, output);
            }
            // Runs in both outcomes and is followed by an early return, so the superclass click
            // handling never also acts on this click.
            this.m_38946_();
            return;
        }
        super.m_150399_(slotId, dragType, clickType, player);
    }

    private ItemStack takeRitual() {
        // Transcendence takes priority whenever it is selected; eternalization is tried only
        // otherwise.
        return TranscendenceRitual.isSelected(this.ritualSlots)
                ? TranscendenceRitual.take(this.ritualSlots)
                : EternalRitualValidation.tryEternalize(this.ritualSlots);
    }

    /**
     * Makes the same choice as takeRitual but through the preview and create methods, which this
     * menu calls before any take.
     */
    public ItemStack getRitualPreview() {
        return TranscendenceRitual.isSelected(this.ritualSlots)
                ? TranscendenceRitual.preview(this.ritualSlots)
                : EternalRitualValidation.createEternalizedApple(this.ritualSlots);
    }

    /**
     * Keys are chosen in this order. A non-empty preview gives transcendence_ready, or else
     * eternalization_ready or blank_ready depending on whether the previewed apple has stored
     * enchantments. With no preview: a selected transcendence with materials present gives
     * transcendence_unavailable; an eternal golden apple in the core without transcendence gives
     * need_catalyst; anything else gives ritual_waiting.
     */
    public String getRitualStatusKey() {
        ItemStack output = this.getRitualPreview();
        String prefix = "screen.eternal_golden_apple.";
        if (!output.m_41619_()) {
            if (TranscendenceRitual.isSelected(this.ritualSlots)) {
                return prefix + "transcendence_ready";
            }
            return prefix + (EternalEnchantmentData.hasItemEnchantments(output)
                    ? "eternalization_ready"
                    : "blank_ready");
        }
        if (TranscendenceRitual.isSelected(this.ritualSlots) && TranscendenceRitual.hasMaterials(this.ritualSlots)) {
            return prefix + "transcendence_unavailable";
        }
        if (this.ritualSlots.m_8020_(CORE_SLOT).m_150930_(ModItems.ETERNAL_GOLDEN_APPLE.get())
                && !TranscendenceRitual.isSelected(this.ritualSlots)) {
            return prefix + "need_catalyst";
        }
        return prefix + "ritual_waiting";
    }

    private void reportTranscendenceFailure(Player player) {
        // Sent only while the level flag is false. Materials that are present but unusable give
        // the not-ready message; otherwise the player is told about the missing materials.
        if (!player.m_9236_().f_46443_) {
            player.m_5661_(Component.m_237115_(
                    TranscendenceRitual.hasMaterials(this.ritualSlots)
                            ? "message.eternal_golden_apple.transcendence_not_ready"
                            : "message.eternal_golden_apple.transcendence_materials"), true);
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack empty = ItemStack.f_41583_;
        // Out-of-range indices and empty slots return the empty stack, which tells the caller that
        // nothing moved.
        if (index < 0 || index >= this.f_38839_.size()) {
            return empty;
        }
        Slot source = this.f_38839_.get(index);
        if (source == null || !source.m_6657_()) {
            return empty;
        }

        ItemStack original = source.m_7993_().m_41777_();
        // Shift-clicking the core while a ritual is available moves the product, not the core
        // item. The preview stack is offered to the player slots from CONTAINER_SLOTS onward, and
        // takeRitual runs only when that preview was placed completely. The stack that lands in
        // the inventory is the preview itself; takeRitual's return value is only passed to the
        // slot's take callback.
        if (index == CORE_SLOT && (TranscendenceRitual.isSelected(this.ritualSlots) || this.canEternalize())) {
            if (!source.m_8010_(player)) {
                return empty;
            }
            ItemStack output = this.getRitualPreview();
            if (output.m_41619_()) {
                this.reportTranscendenceFailure(player);
                return empty;
            }
            if (this.m_38903_(output, CONTAINER_SLOTS, this.f_38839_.size(), true)
                    && output.m_41619_()) {
                ItemStack taken = this.takeRitual();
                source.m_142406_(player, taken);
                this.m_38946_();
                return original;
            }
            return empty;
        }

        // Ritual slots move to the player slots, searching with the last argument true. Inventory
        // items move to the ritual range that matches their type, where each slot's placement rule
        // still filters what fits.
        ItemStack movedStack = original.m_41777_();
        if (index < CONTAINER_SLOTS) {
            if (!this.m_38903_(movedStack, CONTAINER_SLOTS, this.f_38839_.size(), true)) {
                return empty;
            }
        } else {
            int start;
            int end;
            // Apple carriers target CORE_SLOT up to BREAKTHROUGH_SLOT (end exclusive),
            // transcendence crystals only the breakthrough slot, and everything else the material
            // slots from 0. These ranges rely on the index order: material slots, then core, then
            // breakthrough.
            if (EternalRitualValidation.isAppleCarrier(movedStack)) {
                start = CORE_SLOT;
                end = BREAKTHROUGH_SLOT;
            } else if (movedStack.m_150930_(ModItems.TRANSCENDENCE_CRYSTAL.get())) {
                start = BREAKTHROUGH_SLOT;
                end = BREAKTHROUGH_SLOT + 1;
            } else {
                start = 0;
                end = ETERNAL_MATERIAL_SLOT_COUNT;
            }
            if (!this.m_38903_(movedStack, start, end, false)) {
                return empty;
            }
        }
        if (movedStack.m_41619_()) {
            source.m_5852_(ItemStack.f_41583_);
        } else {
            source.m_269060_(movedStack);
        }
        // An unchanged count returns the empty stack so the caller stops; otherwise the copy of
        // the original signals a move.
        if (movedStack.m_41613_() == original.m_41613_()) {
            return empty;
        }
        source.m_40234_(original, movedStack);
        return original;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Validity is delegated to the backing container.
        return ritualSlots.m_6542_(player);
    }

    /**
     * Thin wrappers that let callers query EternalRitualValidation against this menu's container.
     */
    public boolean canEternalize() {
        return EternalRitualValidation.canEternalize(ritualSlots);
    }

    public boolean canEnhanceDuration() {
        return EternalRitualValidation.canEnhanceDuration(ritualSlots);
    }

}
