/*
 * Tests mining, loot and fishing powers, each on a new TestGame with a player named miner who
 * holds `pick`. Tests grant powers through Powers.eternal or Powers.timed and switch modes with
 * Powers.act. They then drive the game with Forge events, direct calls on MiningAbilities and
 * FishingAbilities, arrow impacts and game ticks. Results are read back as block counts at given
 * positions, summed dropped item stacks, inventory slots and stack counts, so a power's effect
 * shows up as plain numbers.
 */
package com.syvodor.abilities;

import static com.syvodor.abilities.Powers.act;
import static com.syvodor.abilities.Powers.eternal;
import static com.syvodor.abilities.Powers.pos;
import static com.syvodor.abilities.Powers.spawn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.syvodor.TestGame;
import com.syvodor.ability.FishingAbilities;
import com.syvodor.ability.MiningAbilities;
import com.syvodor.combat.AppleFireDamage;
import com.syvodor.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 19 (mining powers), job 20 (loot powers) and job 22 (fishing powers). */
class MiningLootFishingTest {
    TestGame game;
    ServerPlayer player;
    /**
     * The plane-mode test reads wear from this field through m_41773_() after breaking blocks with
     * it in the main hand.
     */
    ItemStack pick = new ItemStack(Items.f_42390_);

    /**
     * Runs before every test, so no block, power or mode carries over from one test to the next.
     */
    @BeforeEach
    void start() {
        game = TestGame.start();
        player = game.join("miner");
        player.m_8061_(EquipmentSlot.MAINHAND, pick);
    }

    /**
     * Places the default state of block at each position; called with no positions it does
     * nothing.
     */
    private void set(Block block, BlockPos... positions) {
        for (BlockPos pos : positions) game.level.m_46597_(pos, block.m_49966_());
    }

    /**
     * Counts the positions that currently hold block; a position listed twice is counted twice,
     * since the list keeps duplicates.
     */
    private long count(Block block, BlockPos... positions) {
        return List.of(positions).stream().filter(pos -> game.level.m_8055_(pos).m_60713_(block)).count();
    }

    /**
     * Sums stack sizes rather than counting entities, so the total is the same however the drops
     * are split or merged; only item entities inside the box from (-50,-70,-50) to (50,300,50) are
     * counted.
     */
    private int dropped(Item item) {
        return game.level.m_6443_(ItemEntity.class, new AABB(-50, -70, -50, 50, 300, 50), e -> e.m_32055_().m_150930_(item))
                .stream().mapToInt(e -> e.m_32055_().m_41613_()).sum();
    }

    @Test
    void breakSpeedFiveTimesInWaterOffTheGround() {
        eternal(player, Enchantments.f_44971_, 2);
        // Both events see this flag; the only change between the two posts is the m_6853_(false)
        // call.
        player.f_19798_ = true;
        PlayerEvent.BreakSpeed onGround = new PlayerEvent.BreakSpeed(player, Blocks.f_50069_.m_49966_(), 2, pos(0, 64, 2)),
                swimming = new PlayerEvent.BreakSpeed(player, Blocks.f_50069_.m_49966_(), 2, pos(0, 64, 2));
        // Posted before m_6853_(false), so the speed must stay at the original 2.
        MinecraftForge.EVENT_BUS.post(onGround);
        player.m_6853_(false);
        // Posted after m_6853_(false); the expected 10 is the original 2 multiplied by five.
        MinecraftForge.EVENT_BUS.post(swimming);
        assertEquals(2, onGround.getNewSpeed());
        assertEquals(10, swimming.getNewSpeed());
    }

    @Test
    void planeModeBreaksTheClickedFacesPlaneOverLaterTicks() {
        eternal(player, Enchantments.f_44984_, 6);
        // act also waits the two ticks of input cooldown, so the mode change is in place before
        // any block is set.
        act(game, 0);
        BlockPos centre = pos(0, 64, 3), behind = pos(0, 64, 4);
        List<BlockPos> plane = new ArrayList<>();
        // Nine positions, with x from -1 to 1 and y from 63 to 65, all at z = 3 around centre.
        for (int x = -1; x <= 1; x++) for (int y = 63; y <= 65; y++) plane.add(pos(x, y, 3));
        BlockPos[] all = plane.toArray(BlockPos[]::new);
        set(Blocks.f_50069_, all);
        set(Blocks.f_50069_, behind);
        // The face clicked decides the plane; on the NORTH face the test expects the x-y plane at
        // z = 3, while the block behind at z = 4 is left alone.
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, centre, Direction.NORTH, PlayerInteractEvent.LeftClickBlock.Action.START));
        assertTrue(player.f_8941_.m_9280_(centre));
        // Just after centre breaks, the other eight are all still standing, so the rest of the
        // plane is not broken in the same call.
        assertEquals(8, count(Blocks.f_50069_, all));
        game.tick(1);
        // Eight remaining blocks at four a tick gives 8 - 4 = 4 after the first tick and 0 after
        // the second.
        assertEquals(4, count(Blocks.f_50069_, all), "four blocks a tick");
        game.tick(1);
        assertEquals(0, count(Blocks.f_50069_, all));
        assertEquals(1, count(Blocks.f_50069_, behind));
        // Centre plus the eight plane blocks is nine breaks, hence at least 9 wear.
        assertTrue(pick.m_41773_() >= 9, "each break wore the pick");
    }

    @Test
    void veinModeFollowsOnlyTheConnectedOre() {
        eternal(player, Enchantments.f_44984_, 6);
        act(game, 0);
        // The test relies on the second press of action 0 to reach vein mode.
        act(game, 0);
        // Four f_49996_ blocks joined face to face: three in a row along x at y 60, and one on top
        // of the last.
        BlockPos[] vein = {pos(0, 60, 3), pos(1, 60, 3), pos(2, 60, 3), pos(2, 61, 3)};
        // gold at x = 3 touches the vein but is a different block; apart is the same block but is
        // cut off by the empty x = 4.
        BlockPos gold = pos(3, 60, 3), apart = pos(5, 60, 3);
        set(Blocks.f_49996_, vein);
        set(Blocks.f_49996_, apart);
        set(Blocks.f_49995_, gold);
        player.f_8941_.m_9280_(vein[0]);
        // A single tick is enough for the three vein blocks left after the first one breaks.
        game.tick(1);
        assertEquals(0, count(Blocks.f_49996_, vein));
        assertEquals(1, count(Blocks.f_49996_, apart));
        assertEquals(1, count(Blocks.f_49995_, gold));
        // Two touching f_50069_ blocks near the vein; breaking one must leave the other, because
        // the spread is limited to ore.
        BlockPos stone = pos(0, 62, 3);
        set(Blocks.f_50069_, stone, pos(1, 62, 3));
        player.f_8941_.m_9280_(stone);
        game.tick(1);
        assertEquals(1, count(Blocks.f_50069_, pos(1, 62, 3)), "no vein outside the ores");
    }

    @Test
    void packModePacksAChestWithItsContentsAndPlacesItBackOnce() {
        eternal(player, Enchantments.f_44985_, 2);
        act(game, 0);
        // Empties the hand so the packed item can land there and be read back with m_21205_.
        player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        // The five items put into slot 4 of this chest let the test check that the contents travel
        // with the block instead of dropping.
        BlockPos chest = pos(0, 64, 3);
        set(Blocks.f_50087_, chest);
        ((Container) game.level.m_7702_(chest)).m_6836_(4, new ItemStack(Items.f_42415_, 5));
        // The call returns false, yet the block is gone and none of the slot-4 items lie in the
        // world.
        assertFalse(player.f_8941_.m_9280_(chest));
        assertTrue(game.level.m_8055_(chest).m_60795_());
        assertEquals(0, dropped(Items.f_42415_));
        // copy is taken before placing, so the same packed data can be tried a second time
        // afterwards.
        ItemStack packed = player.m_21205_(), copy = packed.m_41777_();
        assertTrue(packed.m_150930_(ModItems.PACKED_BLOCK.get()));

        set(Blocks.f_50069_, pos(0, 63, 6), pos(2, 63, 6));
        // Used on the top face of the block at (0,63,6), so the chest appears one block higher, at
        // (0,64,6).
        assertEquals(InteractionResult.CONSUME, packed.m_41661_(new UseOnContext(player, InteractionHand.MAIN_HAND, pos(0, 63, 6), Direction.UP)));
        assertTrue(game.level.m_8055_(pos(0, 64, 6)).m_60713_(Blocks.f_50087_));
        assertEquals(5, ((Container) game.level.m_7702_(pos(0, 64, 6))).m_8020_(4).m_41613_());
        // A successful placement uses up the held packed stack.
        assertTrue(packed.m_41619_());

        player.m_8061_(EquipmentSlot.MAINHAND, copy);
        // The copy carries the same packed data, yet it returns FAIL and leaves (2,64,6) empty, so
        // a packed block is placed back only once.
        assertEquals(InteractionResult.FAIL, copy.m_41661_(new UseOnContext(player, InteractionHand.MAIN_HAND, pos(2, 63, 6), Direction.UP)));
        assertTrue(game.level.m_8055_(pos(2, 64, 6)).m_60795_());
    }

    @Test
    void enrichAddsFortuneYieldToOresAndCollectsAJobsDrops() {
        eternal(player, Enchantments.f_44987_, 4);
        List<ItemStack> drops = List.of(new ItemStack(Items.f_151050_, 2));
        // For an ore block the first stack grows from 2 to 3, while the next line shows that the
        // input stack still holds 2.
        assertEquals(3, MiningAbilities.enrich(drops, Blocks.f_49996_.m_49966_(), pos(0, 64, 3), player, pick).get(0).m_41613_());
        assertEquals(2, drops.get(0).m_41613_());
        // For a non-ore block the very same list object comes back.
        assertSame(drops, MiningAbilities.enrich(drops, Blocks.f_50069_.m_49966_(), pos(0, 64, 3), player, pick));

        eternal(player, Enchantments.f_44984_, 6);
        // Granting f_44984_ and pressing action 0 starts a mining mode, so the break below runs as
        // part of a job.
        act(game, 0);
        set(Blocks.f_49996_, pos(0, 64, 3));
        player.f_8941_.m_9280_(pos(0, 64, 3));
        // During that job enrich returns an empty list, and the 3 items (2 enriched by one) turn
        // up in inventory slot 1 instead.
        assertTrue(MiningAbilities.enrich(drops, Blocks.f_49996_.m_49966_(), pos(0, 64, 3), player, pick.m_41777_()).isEmpty());
        assertEquals(3, player.m_150109_().m_8020_(1).m_41613_(), "raw iron beside the pick");
    }

    /**
     * A new stack of Items.f_42411_ with f_44982_ at the given level, used as the held item.
     */
    private ItemStack looting(int level) {
        ItemStack bow = new ItemStack(Items.f_42411_);
        bow.m_41663_(Enchantments.f_44982_, level);
        return bow;
    }

    @Test
    void arrowSnapshotGivesLootingAndHarvestRaisesCommonDropsAndSkullChance() {
        eternal(player, Enchantments.f_44982_, 4);
        player.m_8061_(EquipmentSlot.MAINHAND, looting(65));
        // Both arrows are created while the looting 65 stack is held, and the hand is emptied
        // before they hit, so any looting on the drops must come from what the arrows kept when
        // they were made.
        Arrow arrow = new Arrow(game.level, player), second = new Arrow(game.level, player);
        game.level.m_7967_(arrow);
        game.level.m_7967_(second);
        player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        Monster zombie = spawn(game, EntityType.f_20501_, 0.5, 64, 5.5), wither = spawn(game, EntityType.f_20497_, 3.5, 64, 5.5);
        // Each arrow gets a velocity along +z, toward the mobs spawned at z 5.5, before its impact
        // is forced.
        for (Arrow shot : new Arrow[] {arrow, second}) shot.m_20334_(0, 0, 30);
        arrow.impact(new EntityHitResult(zombie));
        second.impact(new EntityHitResult(wither));
        // 99 is 66 from the looting 65 hit plus 33, which is half of 66.
        assertEquals(66 + 33, dropped(Items.f_42583_), "66 flesh at looting 65, half again by harvest");
        assertEquals(1, dropped(Items.f_42679_), "the extra roll is certain at looting 65");
    }

    @Test
    void fireSnapshotKeepsTheLootingOfTheIgnitingHit() {
        Powers.timed(player, Enchantments.f_44981_, 1);
        player.m_8061_(EquipmentSlot.MAINHAND, looting(2));
        Monster zombie = spawn(game, EntityType.f_20501_, 0.5, 64, 1.5);
        // The hit that sets the fire is made with looting 2 held; swapping to looting 5 afterwards
        // must not raise the drops.
        player.m_5706_(zombie);
        player.m_8061_(EquipmentSlot.MAINHAND, looting(5));
        // 100 fire damage is credited to player; the expected 3 drops match the looting 2 of the
        // igniting hit, not the looting 5 now held.
        zombie.m_6469_(new AppleFireDamage(zombie, player, "", false, false), 100);
        assertEquals(3, dropped(Items.f_42583_));
    }

    @Test
    void lureHalvesOnlyFreshTimersAndLuckAddsFish() {
        // A hook created before any power is granted, so its wait time passes through unchanged.
        FishingHook plain = new FishingHook(player, game.level, 0, 0);
        game.level.m_7967_(plain);
        assertEquals(400, FishingAbilities.waitTime(400, plain));
        eternal(player, Enchantments.f_44954_, 4, Enchantments.f_44953_, 4);
        // A second hook created after the powers are granted is used for the powered checks.
        FishingHook hook = new FishingHook(player, game.level, 0, 0);
        game.level.m_7967_(hook);
        // 400 is halved to 200, while 199 and 1 come back unchanged.
        assertEquals(200, FishingAbilities.waitTime(400, hook));
        assertEquals(199, FishingAbilities.waitTime(199, hook));
        assertEquals(1, FishingAbilities.waitTime(1, hook));
        assertEquals(20, FishingAbilities.waitTime(30, hook), "never under 20 ticks");

        List<ItemStack> fish = List.of(new ItemStack(Items.f_42526_, 2), new ItemStack(Items.f_42415_, 2));
        // Of the two stacks, only the first grows from 2 to 3; the f_42415_ stack stays at 2.
        MinecraftForge.EVENT_BUS.post(new ItemFishedEvent(fish, 1, hook));
        assertEquals(3, fish.get(0).m_41613_());
        assertEquals(2, fish.get(1).m_41613_());
    }
}
