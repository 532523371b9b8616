// Stand-in for Minecraft 1.20.1: plain behaviour for the mod's calls.
package net.minecraft.world.inventory;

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
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EnchantmentTableBlock;
import net.minecraftforge.event.ForgeEventFactory;

/** The enchanting table menu: slot 0 the item, slot 1 lapis, then the player's inventory (2..37). */
public class EnchantmentMenu extends AbstractContainerMenu {
    /**
     * Items left in these two slots stay here; the game's menu hands them back to the player when
     * it closes.
     */
    private final Container enchantSlots = new SimpleContainer(2) {
        @Override
        public void m_6596_() { super.m_6596_(); EnchantmentMenu.this.m_6199_(this); }
    };
    private final ContainerLevelAccess access;
    private final RandomSource random = RandomSource.m_216327_();
    private int enchantmentSeed;
    public final int[] f_39446_ = new int[3];
    public final int[] f_39447_ = {-1, -1, -1};
    public final int[] f_39448_ = {-1, -1, -1};

    public EnchantmentMenu(int containerId, Inventory inventory) { this(containerId, inventory, ContainerLevelAccess.f_39287_); }

    public EnchantmentMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        // The game passes its enchantment menu type here; with null, m_6772_ throws in this stub.
        super(null, containerId);
        this.access = access;
        m_38897_(new Slot(enchantSlots, 0, 15, 47) {
            @Override
            public int m_6641_() { return 1; }
        });
        m_38897_(new Slot(enchantSlots, 1, 35, 47) {
            @Override
            public boolean m_5857_(ItemStack stack) { return stack.m_150930_(Items.f_42534_); }
        });
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                m_38897_(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(inventory, col, 8 + col * 18, 142));
        }
        this.enchantmentSeed = inventory.f_35978_.m_36322_();
    }

    /** Data slot 3 is the enchantment seed, as the game numbers them. */
    @Override
    public void m_7511_(int id, int value) {
        // The game also takes ids 0 to 2 as the costs and 4 to 9 as the enchantment and level
        // clues; this stub keeps only the seed, so a client copy's offers come through
        // broadcastChanges instead.
        if (id == 3) {
            enchantmentSeed = value;
        }
    }

    /** Counts the bookshelves around the table and rolls the three offers. */
    @Override
    public void m_6199_(Container container) {
        if (container != enchantSlots) {
            return;
        }
        ItemStack stack = container.m_8020_(0);
        for (int i = 0; i < 3; i++) {
            f_39446_[i] = 0;
            f_39447_[i] = -1;
            f_39448_[i] = -1;
        }
        if (stack.m_41619_() || !stack.m_41792_()) {
            return;
        }
        access.m_39292_((level, pos) -> {
            float power = 0.0F;
            for (BlockPos offset : EnchantmentTableBlock.f_207902_) {
                if (EnchantmentTableBlock.m_207909_(level, pos, offset)) {
                    power += level.m_8055_(pos.m_121955_(offset)).getEnchantPowerBonus(level, pos.m_121955_(offset));
                }
            }
            random.m_188584_(enchantmentSeed);
            for (int i = 0; i < 3; i++) {
                int cost = EnchantmentHelper.m_220287_(random, i, (int) power, stack);
                f_39446_[i] = ForgeEventFactory.onEnchantmentLevelSet(level, pos, i, (int) power, stack, cost < i + 1 ? 0 : cost);
            }
            for (int i = 0; i < 3; i++) {
                if (f_39446_[i] > 0) {
                    List<EnchantmentInstance> list = getEnchantmentList(stack, i, f_39446_[i]);
                    if (!list.isEmpty()) {
                        EnchantmentInstance clue = list.get(random.m_188503_(list.size()));
                        f_39447_[i] = BuiltInRegistries.f_256876_.m_7447_(clue.f_44947_);
                        f_39448_[i] = clue.f_44948_;
                    }
                }
            }
            m_38946_();
        });
    }

    /** Option id costs id + 1 lapis and levels; a book becomes an enchanted book. */
    @Override
    public boolean m_6366_(Player player, int id) {
        if (id < 0 || id >= f_39446_.length) {
            return false;
        }
        ItemStack stack = enchantSlots.m_8020_(0);
        ItemStack lapis = enchantSlots.m_8020_(1);
        int needed = id + 1;
        boolean creative = player.m_150110_().f_35937_;
        if (f_39446_[id] <= 0 || stack.m_41619_() || !creative
                && (lapis.m_41613_() < needed || player.f_36078_ < needed || player.f_36078_ < f_39446_[id])) {
            return false;
        }
        access.m_39292_((level, pos) -> {
            List<EnchantmentInstance> list = getEnchantmentList(stack, id, f_39446_[id]);
            if (list.isEmpty()) {
                return;
            }
            player.m_7408_(stack, needed);
            ItemStack result = stack;
            if (stack.m_150930_(Items.f_42517_)) {
                result = new ItemStack(Items.f_42690_);
                if (stack.m_41783_() != null) {
                    result.m_41751_(stack.m_41783_().m_6426_());
                }
                enchantSlots.m_6836_(0, result);
            }
            Map<Enchantment, Integer> enchantments = new LinkedHashMap<>(EnchantmentHelper.m_44831_(result));
            for (EnchantmentInstance instance : list) {
                enchantments.put(instance.f_44947_, instance.f_44948_);
            }
            EnchantmentHelper.m_44865_(enchantments, result);
            if (!creative) {
                lapis.m_41774_(needed);
                if (lapis.m_41619_()) {
                    enchantSlots.m_6836_(1, ItemStack.f_41583_);
                }
            }
            player.m_36220_(Stats.f_12964_);
            if (player instanceof ServerPlayer serverPlayer) {
                CriteriaTriggers.f_10575_.m_27668_(serverPlayer, result, needed);
            }
            enchantSlots.m_6596_();
            enchantmentSeed = player.m_36322_();
            m_6199_(enchantSlots);
            level.m_5594_(null, pos, SoundEvents.f_11887_, SoundSource.BLOCKS, 1.0F, level.f_46441_.m_188501_() * 0.1F + 0.9F);
        });
        return true;
    }

    private List<EnchantmentInstance> getEnchantmentList(ItemStack stack, int option, int cost) {
        random.m_188584_(enchantmentSeed + option);
        List<EnchantmentInstance> list = EnchantmentHelper.m_220297_(random, stack, cost, false);
        if (stack.m_150930_(Items.f_42517_) && list.size() > 1) {
            list.remove(random.m_188503_(list.size()));
        }
        return list;
    }

    @Override
    public boolean m_6875_(Player player) { return m_38889_(access, player, Blocks.f_50201_); }

    /** Table slots go to the inventory, lapis to its slot, anything else one at a time to the item slot. */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        ItemStack stack = slot.m_7993_();
        ItemStack original = stack.m_41777_();
        if (index < 2) {
            m_38903_(stack, 2, 38, true);
        } else if (stack.m_150930_(Items.f_42534_)) {
            m_38903_(stack, 1, 2, true);
        } else if (!stack.m_41619_() && !f_38839_.get(0).m_6657_() && f_38839_.get(0).m_5857_(stack)) {
            f_38839_.get(0).m_269060_(stack.m_41620_(1));
        }
        if (stack.m_41613_() == original.m_41613_()) {
            return ItemStack.f_41583_;
        }
        slot.m_269060_(stack.m_41619_() ? ItemStack.f_41583_ : stack);
        slot.m_142406_(player, stack);
        return original;
    }
}
