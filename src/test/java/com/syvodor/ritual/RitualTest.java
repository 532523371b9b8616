/*
 * Covers the eternal enchanting table from placement to result. The player places and opens it and
 * moves items through EternalEnchantingMenu, and a click on the core slot runs either
 * eternalization or TranscendenceRitual on the table's contents. Server and client each hold their
 * own table block entity and menu, so tests check both sides, and the renderer draws what the
 * client table holds. The apple goes in core slot 5, the catalyst in slot 6 and crystals in lower
 * slots, and ritualStatusForEachCase maps such fillings to status keys. Dragon soul fragments
 * dropped by a dying ender dragon are checked at the end.
 */
package com.syvodor.ritual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.syvodor.TestGame;
import com.syvodor.blockentity.EternalEnchantingTableBlockEntity;
import com.syvodor.client.EternalEnchantingScreen;
import com.syvodor.enchantment.EternalEnchantmentData;
import com.syvodor.enchantment.TemporaryEnchantmentData;
import com.syvodor.menu.EternalEnchantingMenu;
import com.syvodor.registry.ModBlockEntities;
import com.syvodor.registry.ModBlocks;
import com.syvodor.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import org.junit.jupiter.api.Test;

/** Jobs 8 (the eternal enchanting table, its screen and renderer), 9 (transcendence) and 11 (dragon fragments). */
class RitualTest {
    private static final BlockPos FLOOR = new BlockPos(1, 63, 1);
    /**
     * The table sits one block above FLOOR.
     */
    private static final BlockPos TABLE = new BlockPos(1, 64, 1);
    /**
     * Prefix of every ritual status translation key.
     */
    private static final String KEY = "screen.eternal_golden_apple.";

    private static ItemStack crystals(int count) {
        return new ItemStack(ModItems.DRAGON_SOUL_CRYSTAL.get(), count);
    }

    private static ItemStack transcendence() {
        return new ItemStack(ModItems.TRANSCENDENCE_CRYSTAL.get());
    }

    /** An apple whose list under key holds the id/level pairs. */
    private static ItemStack apple(Item item, String key, Object... idLevels) {
        ItemStack apple = new ItemStack(item);
        ListTag list = new ListTag();
        // Arguments alternate id and level. An odd count reads past the end and throws, and a
        // value of the wrong type fails its cast.
        for (int i = 0; i < idLevels.length; i += 2) {
            list.add(EnchantmentHelper.m_182443_(new ResourceLocation((String) idLevels[i]), (Integer) idLevels[i + 1]));
        }
        // The list replaces any earlier list stored under the same key.
        apple.m_41784_().m_128365_(key, list);
        return apple;
    }

    private static ItemStack enchanted(Object... idLevels) {
        // An enchanted golden apple keeps its entries under the vanilla Enchantments key; eternal
        // apples in these tests use EternalEnchantments.
        return apple(ModItems.ENCHANTED_GOLDEN_APPLE.get(), "Enchantments", idLevels);
    }

    private static List<String> levels(ItemStack stack) {
        // Each entry becomes "id=level", such as minecraft:sharpness=5, in the order they are
        // read.
        return EternalEnchantmentData.readItemEnchantments(stack).stream().map(e -> e.enchantment() + "=" + e.level()).toList();
    }

    /** The player places the table from its item on a floor, the chunk reaches the client, and right clicks it. */
    private static EternalEnchantingMenu open(TestGame game, ServerPlayer player) {
        // A block is set at FLOOR so the table item has a surface to be used on from above.
        game.level.m_46597_(FLOOR, Blocks.f_50069_.m_49966_());
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModBlocks.ETERNAL_ENCHANTING_TABLE_ITEM.get()));
        // Using the item on the top face of FLOOR places the table at TABLE and empties the hand.
        player.m_21205_().m_41661_(new UseOnContext(player, InteractionHand.MAIN_HAND, FLOOR, Direction.UP));
        BlockState state = game.level.m_8055_(TABLE);
        Minecraft minecraft = Minecraft.m_91087_();
        // The client level gets the same block state, so the client side has its own table and
        // block entity.
        minecraft.f_91073_.m_7731_(TABLE, state, 3);
        BlockHitResult hit = new BlockHitResult(new Vec3(1.5D, 65D, 1.5D), Direction.UP, TABLE, false);
        // On the client the use succeeds but opens no screen itself; the screen appears only after
        // the server opens the menu.
        assertEquals(InteractionResult.SUCCESS, state.m_60734_().m_6227_(state, minecraft.f_91073_, TABLE, minecraft.f_91074_, InteractionHand.MAIN_HAND, hit));
        assertNull(minecraft.f_91080_);
        // The server side returns CONSUME and opens the menu, which is read back from the player's
        // container field.
        assertEquals(InteractionResult.CONSUME, state.m_60734_().m_6227_(state, game.level, TABLE, player, InteractionHand.MAIN_HAND, hit));
        return (EternalEnchantingMenu) player.f_36096_;
    }

    private static EternalEnchantingTableBlockEntity table(Level level) {
        return (EternalEnchantingTableBlockEntity) level.m_7702_(TABLE);
    }

    /** What the game's server does with a container click packet: click, then send the changes. */
    private static void click(EternalEnchantingMenu menu, int slot, ClickType type, ServerPlayer player) {
        // The click always uses button 0 with the given click type, and the changes are then
        // broadcast so the client menu follows.
        menu.m_150399_(slot, 0, type, player);
        menu.m_38946_();
    }

    private static ItemStack rendered(EternalEnchantingTableBlockEntity table) {
        ItemRenderer items = new ItemRenderer();
        // The renderer registered for the table type is built and drawn once, and the first stack
        // in items.rendered is what it drew first.
        BlockEntityRenderers.create(ModBlockEntities.ETERNAL_ENCHANTING_TABLE.get(), new BlockEntityRendererProvider.Context(items))
                .m_6922_(table, 0F, new PoseStack(), null, 0, 0);
        return items.rendered.get(0);
    }

    @Test
    void placedTableOpensRitualAndClickOnCoreMakesEternalApple() {
        TestGame game = TestGame.start();
        ServerPlayer player = game.join("ritualist");
        EternalEnchantingMenu menu = open(game, player);
        Minecraft minecraft = Minecraft.m_91087_();
        EternalEnchantingTableBlockEntity table = table(game.level);
        EternalEnchantingTableBlockEntity clientTable = table(minecraft.f_91073_);
        EternalEnchantingMenu clientMenu = (EternalEnchantingMenu) minecraft.f_91074_.f_36096_;
        // Placing the table used up the table item in the hand.
        assertTrue(player.m_21205_().m_41619_());
        // Menu slot 5 is backed by the table of its own side, on both the server and the client.
        assertSame(table, menu.m_38853_(5).f_40218_);
        assertSame(clientTable, clientMenu.m_38853_(5).f_40218_);
        assertSame(clientMenu, ((EternalEnchantingScreen) minecraft.f_91080_).m_6262_());
        // With an empty core the renderer still draws Items.f_42415_.
        assertSame(Items.f_42415_, rendered(clientTable).m_41720_());

        ItemStack apple = enchanted("minecraft:sharpness", 5);
        // Two crystals go into hotbar slot 0 and the apple into hotbar slot 1. With the seven
        // table slots first, menu indices 34 and 35 reach these slots, as the assertions that
        // follow confirm.
        player.m_150109_().m_6836_(0, crystals(2));
        player.m_150109_().m_6836_(1, apple.m_41777_());
        // Picks up the crystals, drops them into table slot 2, then shift-moves the apple, which
        // lands in the core.
        click(menu, 34, ClickType.PICKUP, player);
        click(menu, 2, ClickType.PICKUP, player);
        click(menu, 35, ClickType.QUICK_MOVE, player);
        assertEquals(2, table.m_8020_(2).m_41613_());
        assertTrue(ItemStack.m_41728_(apple, table.m_8020_(5)));
        // After the broadcast, the client menu already reports eternalization as ready.
        assertEquals(KEY + "eternalization_ready", clientMenu.getRitualStatusKey());
        // The client renderer now draws the apple in the core.
        assertTrue(ItemStack.m_41728_(apple, rendered(clientTable)));

        // The screen draws the status line in the ready colour at (8, 126) of its 224-wide panel.
        EternalEnchantingScreen screen = (EternalEnchantingScreen) minecraft.f_91080_;
        BufferedImage image = new BufferedImage(screen.f_96543_, screen.f_96544_, BufferedImage.TYPE_INT_ARGB);
        screen.m_88315_(new GuiGraphics(image), 0, 0, 0F);
        // The panel is centred, so its corner sits at half the spare width and height: a screen
        // 480 wide gives left = 128.
        int left = (screen.f_96543_ - 224) / 2;
        int top = (screen.f_96544_ - 240) / 2;
        int first = Integer.MAX_VALUE;
        int last = -1;
        for (int x = 0; x < image.getWidth(); x++) {
            // Rows top + 126 to top + 134 cover the nine-pixel band of the status line.
            for (int y = top + 126; y < top + 135; y++) {
                // Only pixels in the ready colour 0xFFB9D889 count, and the leftmost and rightmost
                // columns showing it are kept.
                if (image.getRGB(x, y) == 0xFFB9D889) {
                    first = Math.min(first, x);
                    last = Math.max(last, x);
                }
            }
        }
        int width = minecraft.f_91062_.m_92852_(Component.m_237115_(KEY + "eternalization_ready"));
        // The coloured run must start at or after x 8, end within the measured text width and span
        // more than width - 6, so the whole line is drawn there and not just part of it.
        assertTrue(first >= left + 8 && last < left + 8 + width && last - first > width - 6, first + ".." + last + " of " + width);

        // Clicking the core with the materials ready runs the ritual and puts the eternal apple on
        // the cursor.
        click(menu, 5, ClickType.PICKUP, player);
        ItemStack eternal = menu.m_142621_();
        assertSame(ModItems.ETERNAL_GOLDEN_APPLE.get(), eternal.m_41720_());
        assertEquals(List.of("minecraft:sharpness=5"), levels(eternal));
        assertTrue(table.m_8020_(5).m_41619_());
        // The ritual used one of the two crystals and emptied the core.
        assertEquals(1, table.m_8020_(2).m_41613_());
    }

    @Test
    void shiftClickOnCoreRunsRitualOnlyWhenTheResultFits() {
        TestGame game = TestGame.start();
        ServerPlayer player = game.join("shifter");
        EternalEnchantingMenu menu = open(game, player);
        EternalEnchantingTableBlockEntity table = table(game.level);
        table.m_6836_(0, crystals(1));
        // The core gets Items.f_42437_ carrying an Enchantments list with efficiency 3.
        table.m_6836_(5, apple(Items.f_42437_, "Enchantments", "minecraft:efficiency", 3));
        // All 36 inventory slots are filled with full stacks, so the result has nowhere to go.
        for (int i = 0; i < 36; i++) {
            player.m_150109_().m_6836_(i, new ItemStack(Items.f_42415_, 64));
        }
        // With no room, the shift click does nothing, and both the core item and the crystal stay.
        click(menu, 5, ClickType.QUICK_MOVE, player);
        assertSame(Items.f_42437_, table.m_8020_(5).m_41720_());
        assertEquals(1, table.m_8020_(0).m_41613_());

        // Emptying slot 20 gives the result somewhere to go, so the ritual runs, uses both table
        // items and puts the eternal apple there with efficiency 3.
        player.m_150109_().m_6836_(20, ItemStack.f_41583_);
        click(menu, 5, ClickType.QUICK_MOVE, player);
        assertTrue(table.m_7983_());
        assertSame(ModItems.ETERNAL_GOLDEN_APPLE.get(), player.m_150109_().m_8020_(20).m_41720_());
        assertEquals(List.of("minecraft:efficiency=3"), levels(player.m_150109_().m_8020_(20)));
    }

    @Test
    void ritualStatusForEachCase() {
        // The menu is built directly on a seven-slot container, so each case can be set up without
        // a table in a world.
        SimpleContainer slots = new SimpleContainer(7);
        EternalEnchantingMenu menu = new EternalEnchantingMenu(1, TestGame.start().join("reader").m_150109_(), slots);
        // Sharpness 5, the vanilla maximum, held by an eternal apple.
        ItemStack maxed = apple(ModItems.ETERNAL_GOLDEN_APPLE.get(), "EternalEnchantments", "minecraft:sharpness", 5);
        ItemStack crystal = crystals(1);
        ItemStack none = ItemStack.f_41583_;
        // Each row gives the core, crystal and catalyst contents and the status suffix. A missing
        // core or crystal, or a wrong item in either support slot, leaves the ritual waiting. A
        // maxed eternal apple with a crystal needs the catalyst and is ready once it is added,
        // while at level 4 transcendence is unavailable.
        Object[][] cases = {
                {none, crystal, none, "ritual_waiting"},
                {enchanted("minecraft:looting", 2), none, none, "ritual_waiting"},
                {enchanted("minecraft:looting", 2), new ItemStack(Items.f_42415_), none, "ritual_waiting"},
                {enchanted("minecraft:looting", 2), crystal, none, "eternalization_ready"},
                {new ItemStack(Items.f_42437_), crystal, none, "blank_ready"},
                {maxed, crystal, none, "need_catalyst"},
                {maxed, none, transcendence(), "ritual_waiting"},
                {maxed, crystal, transcendence(), "transcendence_ready"},
                {apple(ModItems.ETERNAL_GOLDEN_APPLE.get(), "EternalEnchantments", "minecraft:sharpness", 4), crystal,
                        transcendence(), "transcendence_unavailable"},
                {enchanted("minecraft:looting", 3), crystal, new ItemStack(Items.f_42415_), "ritual_waiting"},
        };
        for (Object[] c : cases) {
            // All three slots are overwritten on each pass, so no case inherits an item from the
            // one before.
            slots.m_6836_(5, (ItemStack) c[0]);
            slots.m_6836_(3, (ItemStack) c[1]);
            slots.m_6836_(6, (ItemStack) c[2]);
            // The row is printed in the failure message, so a failing case can be identified.
            assertEquals(KEY + c[3], menu.getRitualStatusKey(), java.util.Arrays.toString(c));
        }
    }

    @Test
    void tableContentsSurviveSaveAndLoadAndDropWhenBroken() throws Exception {
        TestGame game = TestGame.start();
        ServerPlayer player = game.join("breaker");
        game.level.m_46597_(TABLE, ModBlocks.ETERNAL_ENCHANTING_TABLE.get().m_49966_());
        EternalEnchantingTableBlockEntity table = table(game.level);
        ItemStack apple = enchanted("minecraft:thorns", 2);
        // Three crystals, the apple and the catalyst make five items in the table.
        table.m_6836_(1, crystals(3));
        table.m_6836_(5, apple);
        table.m_6836_(6, transcendence());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The tag goes through a real byte round trip, so only what survives writing and reading
        // is compared.
        NbtIo.m_128941_(table.m_187480_(), new DataOutputStream(bytes));
        CompoundTag saved = NbtIo.m_128928_(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        EternalEnchantingTableBlockEntity loaded = new EternalEnchantingTableBlockEntity(TABLE, table.m_58900_());
        // The crystal put in slot 0 before loading must be gone afterwards, because the saved slot
        // 0 is empty; loading replaces the contents instead of merging them.
        loaded.m_6836_(0, crystals(1));
        loaded.m_142466_(saved);
        for (int i = 0; i < 7; i++) {
            assertTrue(ItemStack.m_41728_(table.m_8020_(i), loaded.m_8020_(i)), "slot " + i);
        }
        // The loaded table counts as activated and shows the core apple.
        assertTrue(loaded.isActivated() && ItemStack.m_41728_(apple, loaded.getDisplayStack()));

        // Breaking the block as the player removes both the block and its block entity.
        assertTrue(player.f_8941_.m_9280_(TABLE));
        assertTrue(game.level.m_8055_(TABLE).m_60795_() && game.level.m_7702_(TABLE) == null);
        assertEquals(java.util.Set.of(apple.m_41720_(), ModBlocks.ETERNAL_ENCHANTING_TABLE_ITEM.get(), ModItems.TRANSCENDENCE_CRYSTAL.get(),
                ModItems.DRAGON_SOUL_CRYSTAL.get()), drops(game).stream().map(ItemStack::m_41720_).collect(java.util.stream.Collectors.toSet()));
        // Six items drop in all: three crystals, the apple, the catalyst and the table item
        // itself.
        assertEquals(6, drops(game).stream().mapToInt(ItemStack::m_41613_).sum());
    }

    @Test
    void transcendenceRaisesMaxedVanillaEnchantmentsOneLevel() {
        TestGame game = TestGame.start();
        ServerPlayer player = game.join("transcender");
        EternalEnchantingMenu menu = open(game, player);
        EternalEnchantingTableBlockEntity table = table(game.level);
        // Sharpness sits at its vanilla maximum of 5. Unbreaking 2 is below its maximum,
        // binding_curse is a curse, and othermod:zeal is not a vanilla enchantment.
        ItemStack apple = enchanted("minecraft:sharpness", 5,
                "minecraft:unbreaking", 2, "minecraft:binding_curse", 1, "othermod:zeal", 1);
        // The apple's timed data is written back with 2 dragon soul fragments, so the test can
        // check that the count carries into the result.
        TemporaryEnchantmentData.write(apple, TemporaryEnchantmentData.read(apple), 2);
        table.m_6836_(0, crystals(1));
        table.m_6836_(5, apple);
        table.m_6836_(6, transcendence());
        click(menu, 5, ClickType.PICKUP, player);
        ItemStack result = menu.m_142621_();
        // An enchanted apple stays enchanted. Only sharpness rises, to 6, while the entry order
        // and the fragment count 2 are kept.
        assertSame(ModItems.ENCHANTED_GOLDEN_APPLE.get(), result.m_41720_());
        assertEquals(List.of("minecraft:sharpness=6", "minecraft:unbreaking=2", "minecraft:binding_curse=1", "othermod:zeal=1"), levels(result));
        assertEquals(2, TemporaryEnchantmentData.getDragonSoulUsed(result));
        // Crystal, apple and catalyst are all used up.
        assertTrue(table.m_7983_());

        // An eternal apple stays eternal.
        ItemStack eternal = apple(ModItems.ETERNAL_GOLDEN_APPLE.get(), "EternalEnchantments", "minecraft:efficiency", 5, "minecraft:thorns", 2);
        SimpleContainer slots = new SimpleContainer(7);
        // Here the crystals sit in slot 4, and the ritual is called directly on the container with
        // no menu.
        slots.m_6836_(4, crystals(2));
        slots.m_6836_(5, eternal);
        slots.m_6836_(6, transcendence());
        ItemStack raised = TranscendenceRitual.take(slots);
        assertSame(ModItems.ETERNAL_GOLDEN_APPLE.get(), raised.m_41720_());
        // Efficiency 5 is at its maximum and rises to 6, while thorns 2 stays.
        assertEquals(List.of("minecraft:efficiency=6", "minecraft:thorns=2"), levels(raised));

        // A list that is not the canonical one is rebuilt, each enchantment keeping its duration.
        ItemStack mixed = enchanted("minecraft:sharpness", 5);
        // The timed data lists only sharpness with 777 ticks, while a StoredEnchantments list adds
        // mending 1, so the apple's lists disagree.
        TemporaryEnchantmentData.write(mixed, List.of(new TemporaryEnchantmentData.Entry(new ResourceLocation("sharpness"), 5, 777)), 1);
        // The mending list is built with the apple helper under the key x and then moved under
        // StoredEnchantments.
        mixed.m_41783_().m_128365_("StoredEnchantments", apple(Items.f_42437_, "x", "minecraft:mending", 1).m_41783_().m_128437_("x", 10));
        slots.m_6836_(5, mixed);
        slots.m_6836_(6, transcendence());
        ItemStack rebuilt = TranscendenceRitual.preview(slots);
        // Both lists end up merged into one, and sharpness 5 and mending 1, each at its maximum,
        // rise by one level.
        assertEquals(List.of("minecraft:sharpness=6", "minecraft:mending=2"), levels(rebuilt));
        // Sharpness keeps its 777-tick duration, and the fragment count 1 carries over.
        assertEquals(777, TemporaryEnchantmentData.read(rebuilt).get(0).durationTicks());
        assertEquals(1, TemporaryEnchantmentData.getDragonSoulUsed(rebuilt));
    }

    @Test
    void failedTranscendenceConsumesNothingAndSaysWhy() {
        TestGame game = TestGame.start();
        ServerPlayer player = game.join("failer");
        EternalEnchantingMenu menu = open(game, player);
        EternalEnchantingTableBlockEntity table = table(game.level);
        // With no crystal present, the first click fails with the materials message and leaves
        // sharpness at 5.
        table.m_6836_(5, enchanted("minecraft:sharpness", 5));
        table.m_6836_(6, transcendence());
        click(menu, 5, ClickType.PICKUP, player);
        assertEquals(List.of("minecraft:sharpness=5"), levels(table.m_8020_(5)));
        // Sharpness 4 is below its maximum and vanishing_curse is a curse, so nothing can
        // transcend even with a crystal present.
        table.m_6836_(5, enchanted("minecraft:sharpness", 4, "minecraft:vanishing_curse", 1));
        table.m_6836_(3, crystals(1));
        // Both a pick-up click and a shift click fail with the same message, and nothing lands on
        // the cursor.
        click(menu, 5, ClickType.PICKUP, player);
        click(menu, 5, ClickType.QUICK_MOVE, player);
        assertTrue(menu.m_142621_().m_41619_());
        String notReady = "No enchantment here is ready to transcend";
        assertEquals(List.of("The transcendence ritual needs its materials", notReady, notReady),
                player.messages.stream().map(Component::getString).toList());
        // The failed ritual leaves the apple, the crystal and the catalyst as they were.
        assertEquals(List.of("minecraft:sharpness=4", "minecraft:vanishing_curse=1"), levels(table.m_8020_(5)));
        assertEquals(1, table.m_8020_(3).m_41613_());
        assertEquals(1, table.m_8020_(6).m_41613_());
    }

    @Test
    void dyingDragonDropsSoulFragmentsOnceAtTickEnd() {
        TestGame game = TestGame.start();
        EnderDragon dying = new EnderDragon(EntityType.f_20565_, game.level);
        // alive is never hurt, so the single stack of drops can only come from dying.
        EnderDragon alive = new EnderDragon(EntityType.f_20565_, game.level);
        game.level.m_7967_(dying);
        game.level.m_7967_(alive);
        // dying takes 1000 damage from m_269264_ in one hit.
        dying.m_6469_(game.level.m_269111_().m_269264_(), 1000F);
        // A START phase server tick alone drops nothing.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, game.server));
        assertTrue(drops(game).isEmpty());
        // After twenty ticks there is exactly one fragment stack of 8 to 12 items, so the
        // fragments were dropped once within those ticks.
        game.tick(20);
        List<ItemStack> drops = drops(game);
        assertEquals(1, drops.size());
        assertSame(ModItems.DRAGON_SOUL_FRAGMENT.get(), drops.get(0).m_41720_());
        assertTrue(drops.get(0).m_41613_() >= 8 && drops.get(0).m_41613_() <= 12, drops.toString());
    }

    /**
     * Collects the stack of every item entity in the server level, in the level's iteration order.
     */
    private static List<ItemStack> drops(TestGame game) {
        List<ItemStack> found = new java.util.ArrayList<>();
        for (Entity entity : game.level.m_8583_()) {
            if (entity instanceof ItemEntity item) {
                found.add(item.m_32055_());
            }
        }
        return found;
    }
}
