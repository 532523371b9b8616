/*
 * Tests how golden apples are handled at the enchanting table, anvil and grindstone, and what the
 * apple and fragment tooltips show. The table tests build a table with shelves around it, post a
 * right-click and drive the opened menu by putting carried stacks into slots. The anvil and
 * grindstone tests post Forge events directly and read back the output, costs, experience and
 * cancel state. A static listener collects every level reported through EnchantmentLevelSetEvent,
 * so the table's costs can be matched against it. Client-side menu, screen and key state are read
 * through Minecraft.m_91087_().
 */
package com.syvodor.apples;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.syvodor.TestGame;
import com.syvodor.enchantment.EternalEnchantmentData;
import com.syvodor.enchantment.EternalEnchantmentEntry;
import com.syvodor.enchantment.TemporaryEnchantmentData;
import com.syvodor.menu.GoldenAppleEnchantingMenu;
import com.syvodor.registry.ModItems;
import com.syvodor.registry.ModMenus;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EnchantmentTableBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.GrindstoneEvent;
import net.minecraftforge.event.enchanting.EnchantmentLevelSetEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import org.junit.jupiter.api.Test;

/** Jobs 2, 3, 4, 10 and 12: the apples at the enchanting table, anvil and grindstone, and their tooltips. */
class ApplesTest {
    /**
     * Static, so levels from every test keep piling up in one list, which is why the test that
     * reads it clears it first.
     */
    private static final List<Integer> LEVEL_SET = new ArrayList<>();

    static {
        // Registered once when the class loads; a listener added per instance would record each
        // level once for every test instance created.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, EnchantmentLevelSetEvent.class,
                event -> LEVEL_SET.add(event.getEnchantLevel()));
    }

    /**
     * JUnit creates a new instance for each test method by default, so every test gets its own
     * game and player from these initializers.
     */
    private final TestGame game = TestGame.start();
    private final ServerPlayer player = game.join("apples");
    private final BlockPos table = new BlockPos(0, 64, 0);

    /** A table with 15 bookshelves around it, right-clicked with the main hand; the event's cancel state. */
    private boolean click(Player clicker, InteractionHand hand, BlockPos pos) {
        game.level.m_7731_(table, Blocks.f_50201_.m_49966_(), 3);
        // The table and its first 15 shelf offsets are placed again on every click.
        for (BlockPos offset : EnchantmentTableBlock.f_207902_.subList(0, 15)) {
            game.level.m_7731_(table.m_121955_(offset), Blocks.f_50078_.m_49966_(), 3);
        }
        // post returns true when a listener cancelled the event, which is how the caller learns
        // whether the click was claimed.
        return MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(clicker, hand, pos,
                new BlockHitResult(pos.m_252807_(), Direction.UP, pos, false)));
    }

    /**
     * Asserts that the click is claimed, then puts inputCount of input into slot 0 and lapis of
     * Items.f_42534_ into slot 1, and finally sets the player's f_36078_ to 30.
     */
    private EnchantmentMenu openTable(Item input, int inputCount, int lapis) {
        assertTrue(click(player, InteractionHand.MAIN_HAND, table));
        EnchantmentMenu menu = (EnchantmentMenu) player.f_36096_;
        put(menu, new ItemStack(input, inputCount), 0);
        put(menu, new ItemStack(Items.f_42534_, lapis), 1);
        player.f_36078_ = 30;
        return menu;
    }

    private void put(EnchantmentMenu menu, ItemStack carried, int slot) {
        // Sets the carried stack, then left-clicks slot with PICKUP; whatever the slot does not
        // accept stays carried, as the stack test checks.
        menu.m_142503_(carried);
        menu.m_150399_(slot, 0, ClickType.PICKUP, player);
    }

    private static ItemStack enchanted(Item item, Map<Enchantment, Integer> enchantments) {
        ItemStack stack = new ItemStack(item);
        EnchantmentHelper.m_44865_(enchantments, stack);
        return stack;
    }

    /**
     * A LinkedHashMap keeps f_44977_ ahead of f_44986_; comparisons against this map still go by
     * content.
     */
    private static Map<Enchantment, Integer> sharpness3Unbreaking2() {
        Map<Enchantment, Integer> map = new LinkedHashMap<>();
        map.put(Enchantments.f_44977_, 3);
        map.put(Enchantments.f_44986_, 2);
        return map;
    }

    private static List<String> tooltip(ItemStack stack) {
        // Tooltip lines as plain strings, built with no level and the f_256752_ flag.
        return stack.getTooltipLines(null, TooltipFlag.f_256752_).stream().map(Component::getString).toList();
    }

    @Test
    void goldenAppleAtEnchantingTableBecomesEnchantedApple() {
        // Cleared here because the static list still holds levels from earlier tests.
        LEVEL_SET.clear();
        EnchantmentMenu menu = openTable(Items.f_42436_, 1, 3);
        assertInstanceOf(GoldenAppleEnchantingMenu.class, menu);
        // The client's open menu and screen are checked as well, so opening the menu reached the
        // client side.
        EnchantmentMenu client = (EnchantmentMenu) Minecraft.m_91087_().f_91074_.f_36096_;
        assertInstanceOf(GoldenAppleEnchantingMenu.class, client);
        assertEquals(ModMenus.GOLDEN_APPLE_ENCHANTING_MENU.get(), client.m_6772_());
        assertInstanceOf(EnchantmentScreen.class, Minecraft.m_91087_().f_91080_);
        assertEquals("Enchant", Minecraft.m_91087_().f_91080_.m_96636_().getString());

        // The cloned array keeps the costs shown before enchanting, so later changes to the menu's
        // array cannot affect the comparison.
        int[] costs = menu.f_39446_.clone();
        assertEquals(30, costs[2]);
        // The last three recorded levels must equal the three costs in order, so every cost passed
        // through EnchantmentLevelSetEvent.
        assertEquals(List.of(costs[0], costs[1], costs[2]), LEVEL_SET.subList(LEVEL_SET.size() - 3, LEVEL_SET.size()));
        // The hint id and level of the third option, read before enchanting, are what the
        // resulting apple must carry.
        int hint = menu.f_39447_[2];
        int hintLevel = menu.f_39448_[2];

        assertTrue(menu.m_6366_(player, 2));
        ItemStack result = menu.m_38853_(0).m_7993_();
        assertEquals(ModItems.ENCHANTED_GOLDEN_APPLE.get(), result.m_41720_());
        assertTrue(EnchantmentHelper.m_44831_(result).entrySet().stream().anyMatch(
                e -> BuiltInRegistries.f_256876_.m_7447_(e.getKey()) == hint && e.getValue() == hintLevel));
        // All three lapis are used up, and the player's 30 drops by 3 to 27.
        assertTrue(menu.m_38853_(1).m_7993_().m_41619_());
        assertEquals(27, player.f_36078_);
    }

    @Test
    void enchantingTableRefusesStacksAndOtherItemsKeepTheVanillaPath() {
        EnchantmentMenu menu = openTable(Items.f_42413_, 1, 3);
        // The f_42413_ offered to this menu does not go in, so slot 0 stays empty.
        assertTrue(menu.m_38853_(0).m_7993_().m_41619_());
        // Of two apples offered, only one goes in; the other stays carried.
        put(menu, new ItemStack(Items.f_42436_, 2), 0);
        assertEquals(1, menu.m_38853_(0).m_7993_().m_41613_());
        assertEquals(1, menu.m_142621_().m_41613_());

        // Setting slot 0 directly gets around the one-item limit; costs still show, but enchanting
        // is refused and both apples remain.
        menu.m_38853_(0).m_269060_(new ItemStack(Items.f_42436_, 2));
        assertTrue(menu.f_39446_[0] > 0);
        assertFalse(menu.m_6366_(player, 0));
        assertEquals(2, menu.m_38853_(0).m_7993_().m_41613_());

        // An f_42517_ in the same menu goes through the vanilla path and becomes f_42690_.
        menu.m_38853_(0).m_269060_(new ItemStack(Items.f_42517_));
        assertTrue(menu.m_6366_(player, 0));
        assertEquals(Items.f_42690_, menu.m_38853_(0).m_7993_().m_41720_());

        // Each call changes one thing, namely the hand, the client's player or a spot five blocks
        // from the table, and none of them gets the click claimed.
        assertFalse(click(player, InteractionHand.OFF_HAND, table));
        assertFalse(click(Minecraft.m_91087_().f_91074_, InteractionHand.MAIN_HAND, table));
        assertFalse(click(player, InteractionHand.MAIN_HAND, table.m_7918_(5, 0, 0)));
    }

    @Test
    void anvilPutsBookEnchantmentsOnApplesAndRefusesEnchantedEternalOrStacks() {
        ItemStack book = enchanted(Items.f_42690_, sharpness3Unbreaking2());
        // One f_42436_ on the left, the enchanted book on the right, the rename text Snack and a
        // base cost of 0.
        AnvilUpdateEvent golden = new AnvilUpdateEvent(new ItemStack(Items.f_42436_), book, "Snack", 0, player);
        assertFalse(MinecraftForge.EVENT_BUS.post(golden));
        assertEquals(ModItems.ENCHANTED_GOLDEN_APPLE.get(), golden.getOutput().m_41720_());
        assertEquals(sharpness3Unbreaking2(), EnchantmentHelper.m_44831_(golden.getOutput()));
        assertEquals("Snack", golden.getOutput().m_41786_().getString());
        // The anvil cost is 2 levels, and one book is used up.
        assertEquals(2, golden.getCost());
        assertEquals(1, golden.getMaterialCost());

        AnvilUpdateEvent eternal = new AnvilUpdateEvent(new ItemStack(ModItems.ETERNAL_GOLDEN_APPLE.get()), book, "", 0, player);
        assertFalse(MinecraftForge.EVENT_BUS.post(eternal));
        assertEquals(ModItems.ETERNAL_GOLDEN_APPLE.get(), eternal.getOutput().m_41720_());
        // The eternal apple stores the book's enchantments as EternalEnchantmentEntry values, one
        // per enchantment, in the book's order, since list equality depends on order.
        assertEquals(List.of(new EternalEnchantmentEntry(new ResourceLocation("minecraft", "sharpness"), 3, "eternal", 0),
                new EternalEnchantmentEntry(new ResourceLocation("minecraft", "unbreaking"), 2, "eternal", 0)),
                EternalEnchantmentData.readItemEnchantments(eternal.getOutput()));

        // An eternal apple that already holds entries and a stack of two apples both get the event
        // cancelled.
        assertTrue(MinecraftForge.EVENT_BUS.post(new AnvilUpdateEvent(eternal.getOutput(), book, "", 0, player)));
        assertTrue(MinecraftForge.EVENT_BUS.post(new AnvilUpdateEvent(new ItemStack(Items.f_42436_, 2), book, "", 0, player)));
    }

    @Test
    void anvilFragmentsAddTwelveThousandTicksEachUpToThree() {
        ItemStack fragments = new ItemStack(ModItems.DRAGON_SOUL_FRAGMENT.get(), 5);
        // Starts from an f_42437_ carrying f_44977_ 2, with a single fragment on the right; one
        // fragment is recorded as used.
        AnvilUpdateEvent first = new AnvilUpdateEvent(enchanted(Items.f_42437_, Map.of(Enchantments.f_44977_, 2)),
                new ItemStack(ModItems.DRAGON_SOUL_FRAGMENT.get()), "", 0, player);
        MinecraftForge.EVENT_BUS.post(first);
        assertEquals(1, TemporaryEnchantmentData.getDragonSoulUsed(first.getOutput()));

        // Five fragments are offered with one already used, so only 2 are taken to reach the cap
        // of 3, and the result becomes ENCHANTED_GOLDEN_APPLE.
        AnvilUpdateEvent more = new AnvilUpdateEvent(first.getOutput(), fragments, "", 0, player);
        MinecraftForge.EVENT_BUS.post(more);
        assertEquals(2, more.getMaterialCost());
        assertEquals(2, more.getCost());
        assertEquals(ModItems.ENCHANTED_GOLDEN_APPLE.get(), more.getOutput().m_41720_());
        assertEquals(3, TemporaryEnchantmentData.getDragonSoulUsed(more.getOutput()));
        // 45 minutes at 1200 ticks a minute is 54000, and three fragments at 12000 each add 36000,
        // for 90000.
        assertEquals(45 * 1200 + 3 * 12000, TemporaryEnchantmentData.read(more.getOutput()).get(0).durationTicks());

        // At the cap, a fourth use is not cancelled but gives an empty output.
        AnvilUpdateEvent fourth = new AnvilUpdateEvent(more.getOutput(), fragments, "", 0, player);
        assertFalse(MinecraftForge.EVENT_BUS.post(fourth));
        assertTrue(fourth.getOutput().m_41619_());

        // The enchantment here sits only under ITEM_DATA_KEY, next to an empty Enchantments list;
        // after the fragment upgrade it appears among the standard enchantments.
        ItemStack legacy = new ItemStack(Items.f_42437_);
        CompoundTag sharpness = new CompoundTag();
        sharpness.m_128359_("id", "minecraft:sharpness");
        sharpness.m_128405_("lvl", 2);
        ListTag temporary = new ListTag();
        temporary.add(sharpness);
        legacy.m_41784_().m_128365_("Enchantments", new ListTag());
        legacy.m_41784_().m_128365_(TemporaryEnchantmentData.ITEM_DATA_KEY, temporary);
        AnvilUpdateEvent upgrade = new AnvilUpdateEvent(legacy, fragments, "", 0, player);
        MinecraftForge.EVENT_BUS.post(upgrade);
        assertEquals(Map.of(Enchantments.f_44977_, 2), EnchantmentHelper.m_44831_(upgrade.getOutput()));
    }

    @Test
    void grindstoneStripsALoneEternalAppleForNoExperience() {
        ItemStack apple = new ItemStack(ModItems.ETERNAL_GOLDEN_APPLE.get());
        EternalEnchantmentData.writeItemEnchantments(apple,
                List.of(new EternalEnchantmentEntry(new ResourceLocation("minecraft", "sharpness"), 3, "eternal", 0)));
        // The apple goes in the second slot with the first empty, and 7 is the starting
        // experience.
        GrindstoneEvent.OnPlaceItem alone = new GrindstoneEvent.OnPlaceItem(ItemStack.f_41583_, apple, 7);
        assertFalse(MinecraftForge.EVENT_BUS.post(alone));
        assertEquals(ModItems.ETERNAL_GOLDEN_APPLE.get(), alone.getOutput().m_41720_());
        assertFalse(EternalEnchantmentData.hasItemEnchantments(alone.getOutput()));
        // The output is a stripped apple, while the input apple keeps its entries.
        assertTrue(EternalEnchantmentData.hasItemEnchantments(apple));
        // Experience is set to 0 instead of the 7 passed in.
        assertEquals(0, alone.getXp());

        ItemStack stack = apple.m_41777_();
        stack.m_41764_(2);
        // Cancelled with another item beside the apple, for a stack of two, and for an eternal
        // apple with no entries.
        for (GrindstoneEvent.OnPlaceItem refused : List.of(
                new GrindstoneEvent.OnPlaceItem(apple, new ItemStack(Items.f_42690_), 7),
                new GrindstoneEvent.OnPlaceItem(stack, ItemStack.f_41583_, 7),
                new GrindstoneEvent.OnPlaceItem(new ItemStack(ModItems.ETERNAL_GOLDEN_APPLE.get()), ItemStack.f_41583_, 7))) {
            assertTrue(MinecraftForge.EVENT_BUS.post(refused));
        }
    }

    @Test
    void tooltipsListEnchantmentsDurationsSoulsWarningsAndShiftDetails() {
        Map<Enchantment, Integer> map = new LinkedHashMap<>();
        map.put(Enchantments.f_44977_, 2);
        map.put(Enchantments.f_44963_, 1);
        ItemStack apple = enchanted(ModItems.ENCHANTED_GOLDEN_APPLE.get(), map);
        // Writes the fragment count straight into the tag under DragonSoulUsed, which the tooltip
        // then shows as 2/3.
        apple.m_41784_().m_128405_("DragonSoulUsed", 2);
        // Each enchantment gets its own duration line: the second one shows 60 minutes against 45
        // for the first, and it adds a warning line before the soul count, which comes last.
        assertEquals(List.of("Enchanted Golden Apple", "Sharpness II",
                "Duration: 45 minutes", "Curse of Vanishing", "Duration: 60 minutes",
                "Curse of Vanishing has no body effect", "Dragon soul: 2/3"), tooltip(apple));

        assertEquals(List.of("Eternal Golden Apple", "Inactive: holds no enchantments", "Cannot be eaten until enchanted"),
                tooltip(new ItemStack(ModItems.ETERNAL_GOLDEN_APPLE.get())));

        ItemStack fragment = new ItemStack(ModItems.DRAGON_SOUL_FRAGMENT.get());
        assertEquals(List.of("Dragon Soul Fragment", "A shard of the dragon's soul"), tooltip(fragment));
        // Holds the f_92090_ key down so the extra detail line appears; the finally block releases
        // it, so later tests see the key up.
        Minecraft.m_91087_().f_91066_.f_92090_.setDown(true);
        try {
            assertEquals(3, tooltip(fragment).size());
            assertTrue(tooltip(fragment).get(2).startsWith("Combine with an enchanted golden apple in an anvil"));
        } finally {
            Minecraft.m_91087_().f_91066_.f_92090_.setDown(false);
        }
    }
}
