/*
 * Enchanting-table menu that also takes a plain golden apple and replaces it with the enchanted
 * golden apple item, carrying the chosen enchantments. For inputs other than a golden apple, the
 * overrides defer to the vanilla enchanting menu. For an apple, m_6199_ rebuilds the three offers
 * from bookshelf power and a proxy selection stack, and m_6366_ checks costs, builds the result
 * and refreshes the offers. Both use getGoldenAppleEnchantments with the same reseeding, so a
 * click applies the list the offer was drawn from.
 */
package com.syvodor.menu;

import com.syvodor.registry.ModItems;
import com.syvodor.registry.ModMenus;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EnchantmentTableBlock;
import net.minecraftforge.event.ForgeEventFactory;

public class GoldenAppleEnchantingMenu extends EnchantmentMenu {
    private final ContainerLevelAccess tableAccess;
    private final Container enchantSlots;
    private final Player player;
    /**
     * A separate random source, reseeded from the player's value before each use, so an offer and
     * its later click reproduce the same rolls.
     */
    private final RandomSource selectionRandom = RandomSource.m_216327_();

    public GoldenAppleEnchantingMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, ContainerLevelAccess.f_39287_);
    }

    public GoldenAppleEnchantingMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(containerId, inventory, access);
        this.tableAccess = access;
        this.player = inventory.f_35978_;
        // Captures the superclass input container through its first slot before that slot is
        // replaced below.
        this.enchantSlots = this.f_38839_.get(0).f_40218_;

        // Replaces the input slot at the same index, so the superclass slot numbering stays
        // unchanged. The new slot holds one item and accepts golden apples as well as stacks for
        // which m_41792_ holds.
        this.f_38839_.set(0, new Slot(this.enchantSlots, 0, 15, 47) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_150930_(Items.f_42436_) || stack.m_41792_();
            }

            @Override
            public int m_6641_() {
                return 1;
            }
        });
    }

    @Override
    public MenuType<?> m_6772_() {
        return ModMenus.GOLDEN_APPLE_ENCHANTING_MENU.get();
    }

    @Override
    public void m_6199_(Container container) {
        // Only a change to the enchanting input with a golden apple in slot 0 takes the custom
        // path; everything else, including an empty input, uses the vanilla offers.
        if (container != this.enchantSlots) {
            super.m_6199_(container);
            return;
        }

        ItemStack input = container.m_8020_(0);
        if (!isGoldenApple(input)) {
            super.m_6199_(container);
            return;
        }

        // Offers are cleared first, so under the null access, where the lambda never runs, an
        // apple shows no offers.
        this.resetOffers();
        this.tableAccess.m_39292_((level, pos) -> updateGoldenAppleOffers(level, pos, input));
    }

    @Override
    public boolean m_6366_(Player player, int buttonIndex) {
        // Rejects indices outside the three-entry cost array before reading from it.
        if (buttonIndex < 0 || buttonIndex >= this.f_39446_.length) {
            return false;
        }

        ItemStack input = this.enchantSlots.m_8020_(0);
        if (!isGoldenApple(input)) {
            return super.m_6366_(player, buttonIndex);
        }
        if (input.m_41613_() != 1) {
            return false;
        }

        // Button n costs n + 1 lapis and needs at least n + 1 levels as well as the offered cost.
        // For example, index 2 needs 3 lapis and 3 levels, and at least the level cost shown on
        // that row. The ability flag on m_150110_() skips both checks.
        int lapisCost = buttonIndex + 1;
        ItemStack lapis = this.enchantSlots.m_8020_(1);
        if (!(lapis.m_150930_(Items.f_42534_) && lapis.m_41613_() >= lapisCost)
                && !player.m_150110_().f_35937_) {
            return false;
        }
        if (this.f_39446_[buttonIndex] <= 0) {
            return false;
        }
        if (player.f_36078_ < lapisCost
                || player.f_36078_ < this.f_39446_[buttonIndex]) {
            if (!player.m_150110_().f_35937_) {
                return false;
            }
        }

        // A one-element array lets the lambda report success. The null access never calls it; with
        // that access, passing the checks is enough for the screen to send the click to the server.
        boolean[] completed = new boolean[]{false};
        this.tableAccess.m_39292_((level, pos) -> {
            // Recomputes the list with the same seed and cost as the displayed offer; an empty
            // list returns before anything is charged and leaves completed false.
            List<EnchantmentInstance> selected = getGoldenAppleEnchantments(buttonIndex, this.f_39446_[buttonIndex]);
            if (selected.isEmpty()) {
                return;
            }

            player.m_7408_(input, lapisCost);

            // Merges repeated enchantments, keeping the highest level in first-seen order; for
            // example, A 1, B 2, A 3 becomes A 3, B 2.
            Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
            for (EnchantmentInstance instance : selected) {
                enchantments.merge(instance.f_44947_, instance.f_44948_, Math::max);
            }

            // A new enchanted golden apple stack receives the merged map, and any custom name on
            // the input is copied over.
            ItemStack result = new ItemStack(ModItems.ENCHANTED_GOLDEN_APPLE.get());
            EnchantmentHelper.m_44865_(enchantments, result);
            if (input.m_41788_()) {
                result.m_41714_(input.m_41786_());
            }

            // Lapis is taken only without the ability flag; an emptied stack is swapped for the
            // empty stack so the slot reads as cleared.
            if (!player.m_150110_().f_35937_) {
                lapis.m_41774_(lapisCost);
                if (lapis.m_41619_()) {
                    this.enchantSlots.m_6836_(1, ItemStack.f_41583_);
                }
            }

            this.enchantSlots.m_6836_(0, result);
            player.m_36220_(Stats.f_12964_);
            if (player instanceof ServerPlayer serverPlayer) {
                CriteriaTriggers.f_10575_.m_27668_(serverPlayer, result, lapisCost);
            }

            // Marks the container changed, publishes player.m_36322_() under data id 3, then
            // reruns m_6199_. The input is now an enchanted apple rather than a golden apple, so
            // that rerun takes the vanilla path.
            this.enchantSlots.m_6596_();
            this.m_7511_(3, player.m_36322_());
            this.m_6199_(this.enchantSlots);
            // The pitch is randomised between 0.9 and 1.0.
            level.m_5594_(null, pos, SoundEvents.f_11887_, SoundSource.BLOCKS,
                    1.0F, 0.9F + level.f_46441_.m_188501_() * 0.1F);
            completed[0] = true;
        });

        return completed[0] || this.tableAccess == ContainerLevelAccess.f_39287_;
    }

    private void updateGoldenAppleOffers(Level level, BlockPos pos, ItemStack input) {
        float power = 0.0F;
        // Adds the enchanting power of every listed offset that passes the table's check, then
        // truncates toward zero; for example, a total of 14.5 becomes 14.
        for (BlockPos offset : EnchantmentTableBlock.f_207902_) {
            if (EnchantmentTableBlock.m_207909_(level, pos, offset)) {
                BlockPos shelfPos = pos.m_121955_(offset);
                power += level.m_8055_(shelfPos).getEnchantPowerBonus(level, shelfPos);
            }
        }

        int bookshelfPower = (int) power;
        // Seeded once here, so the three cost draws consume the sequence in row order and each
        // row's cost depends on the rows drawn before it.
        this.selectionRandom.m_188584_(this.player.m_36322_());
        for (int row = 0; row < 3; row++) {
            this.f_39446_[row] = EnchantmentHelper
                    .m_220287_(this.selectionRandom, row, bookshelfPower, createSelectionStack());
            // A cost below row + 1 disables the row; for example, row 0 needs at least 1 and row 2
            // at least 3. The Forge event still receives the real input and may change the value
            // after this check.
            if (this.f_39446_[row] < row + 1) {
                this.f_39446_[row] = 0;
            }
            this.f_39447_[row] = -1;
            this.f_39448_[row] = -1;
            this.f_39446_[row] = ForgeEventFactory.onEnchantmentLevelSet(
                    level, pos, row, bookshelfPower, input, this.f_39446_[row]);
        }

        for (int row = 0; row < 3; row++) {
            if (this.f_39446_[row] <= 0) {
                continue;
            }
            // Each enabled row previews one random entry from the list that a click on that row
            // would apply. Its registry id and level go into the hint arrays, and a row with an
            // empty list keeps -1 in both.
            List<EnchantmentInstance> choices = getGoldenAppleEnchantments(row, this.f_39446_[row]);
            if (!choices.isEmpty()) {
                EnchantmentInstance choice = choices.get(this.selectionRandom.m_188503_(choices.size()));
                this.f_39447_[row] = BuiltInRegistries.f_256876_.m_7447_(choice.f_44947_);
                this.f_39448_[row] = choice.f_44948_;
            }
        }

        this.m_38946_();
    }

    private List<EnchantmentInstance> getGoldenAppleEnchantments(int option, int cost) {
        // The seed is the player's value plus the row index, widened to long before the addition
        // so the sum cannot overflow int.
        this.selectionRandom.m_188584_((long) this.player.m_36322_() + option);
        return EnchantmentHelper.m_220297_(
                this.selectionRandom, createSelectionStack(), cost, true);
    }

    /**
     * Selection runs against this proxy item rather than the apple, so the possible enchantments
     * follow the proxy's enchantability.
     */
    private static ItemStack createSelectionStack() {
        return new ItemStack(ModItems.ENCHANTMENT_SELECTION_PROXY.get());
    }

    /**
     * Sets each row to 0, -1 and -1, the same values used for a disabled row.
     */
    private void resetOffers() {
        for (int row = 0; row < 3; row++) {
            this.f_39446_[row] = 0;
            this.f_39447_[row] = -1;
            this.f_39448_[row] = -1;
        }
        this.m_38946_();
    }

    private static boolean isGoldenApple(ItemStack stack) {
        return stack.m_150930_(Items.f_42436_);
    }
}
