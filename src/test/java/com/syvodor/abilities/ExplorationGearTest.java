/*
 * Exercises the exploration and gear powers in a fresh server world and player for each test.
 * Levels are given through Powers.eternal and Powers.timed, numbered actions are fired through
 * Powers.act, and Powers.state reads the ability state tag. Tests then check motion, attributes,
 * air, durability and the repair pool tick by tick. Several tests also call GearAbilities and
 * ExplorationAbilities directly, checking the values those hooks return.
 */
package com.syvodor.abilities;

import static com.syvodor.abilities.Powers.act;
import static com.syvodor.abilities.Powers.eternal;
import static com.syvodor.abilities.Powers.spawn;
import static com.syvodor.abilities.Powers.state;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syvodor.TestGame;
import com.syvodor.ability.ExplorationAbilities;
import com.syvodor.ability.GearAbilities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.ForgeMod;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 17 (exploration powers) and job 18 (gear powers). */
class ExplorationGearTest {
    /**
     * Replaced before each test, so no powers, motion or durability carry over between tests.
     */
    TestGame game;
    ServerPlayer player;

    @BeforeEach
    void start() {
        // start() also clears the client's local player and screen before the new player joins.
        game = TestGame.start();
        player = game.join("explorer");
    }

    private double motionZ() {
        return player.m_20184_().f_82481_;
    }

    @Test
    void airJumpWorksOnceBetweenLandings() {
        // At level 5, the first action 3 with m_6853_(false) sets vertical speed to 0.52. After
        // the speed is zeroed, a second action 3 leaves it at 0. Only after m_6853_(true) and 40
        // ticks does the third action 3 give 0.52 again.
        eternal(player, Enchantments.f_44967_, 5);
        player.m_6853_(false);
        act(game, 3);
        assertEquals(0.52, player.m_20184_().f_82480_, 1e-9);
        player.m_20334_(0, 0, 0);
        act(game, 3);
        assertEquals(0, player.m_20184_().f_82480_);
        player.m_6853_(true);
        game.tick(40);
        player.m_6853_(false);
        act(game, 3);
        assertEquals(0.52, player.m_20184_().f_82480_, 1e-9);
    }

    @Test
    void dashInWaterOnSprintAndInRiptideModeOnEachCooldown() {
        // With both levels at 4, one tick of sprinting in water sets z speed to 0.8. Ten ticks
        // later it is back to 0, and sprinting again right away gives no dash while the water dash
        // cools down.
        eternal(player, Enchantments.f_44973_, 4, Enchantments.f_44957_, 4);
        player.f_19798_ = true;
        player.m_6858_(true);
        game.tick(1);
        assertEquals(0.8, motionZ(), 1e-9);
        game.tick(10);
        assertEquals(0, motionZ());
        player.m_6858_(false);
        game.tick(1);
        player.m_6858_(true);
        game.tick(1);
        assertEquals(0, motionZ(), "water dash cooling down");

        player.f_19798_ = false;
        // On land, action 4 alone does nothing. After action 5, the riptide mode of the test name,
        // action 4 dashes at 0.8, and repeating it ten ticks later is refused.
        act(game, 4);
        assertEquals(0, motionZ(), "no riptide mode on land");
        act(game, 5);
        act(game, 4);
        assertEquals(0.8, motionZ(), 1e-9);
        game.tick(10);
        act(game, 4);
        assertEquals(0, motionZ(), "dry dash cooling down");
    }

    @Test
    void waterBreathingSwimReachAndSoulSandSpeed() {
        eternal(player, Enchantments.f_44970_, 4, Enchantments.f_44973_, 4, Enchantments.f_44971_, 2, Enchantments.f_44976_, 4);
        // Baseline attribute values are read before any tick so the later checks can compare
        // against them.
        double swim = player.m_21133_(ForgeMod.SWIM_SPEED.get()), reach = player.m_21133_(ForgeMod.BLOCK_REACH.get());
        player.f_19798_ = true;
        player.m_20301_(10);
        game.tick(1);
        // Air set to 10 is back at 300 after one tick in water.
        assertEquals(300, player.m_20146_());
        // In water, swim speed is the baseline times 1.4 and reach is the baseline plus 2; both
        // return to the baseline once out of water.
        assertEquals(swim * 1.4, player.m_21133_(ForgeMod.SWIM_SPEED.get()), 1e-9);
        assertEquals(reach + 2, player.m_21133_(ForgeMod.BLOCK_REACH.get()), 1e-9);
        player.f_19798_ = false;
        // With this block under the player at y 63, the movement speed attribute reads 0.18 and
        // replacesSoulSpeed is true, which makes LivingEntityMixin cancel the vanilla m_21186_.
        game.level.m_46597_(new BlockPos(0, 63, 0), Blocks.f_50135_.m_49966_());
        game.tick(1);
        assertEquals(swim, player.m_21133_(ForgeMod.SWIM_SPEED.get()));
        assertEquals(reach, player.m_21133_(ForgeMod.BLOCK_REACH.get()));
        assertEquals(0.18, player.m_21133_(Attributes.f_22279_), 1e-9);
        assertTrue(ExplorationAbilities.replacesSoulSpeed(player));
    }

    @Test
    void frostTrailBindsAMobStandingInItFor40Ticks() {
        eternal(player, Enchantments.f_44974_, 3);
        Monster zombie = spawn(game, EntityType.f_20501_, 0.5, 64, 0.5);
        for (int tick = 1; tick <= 40; tick++) {
            // The player moves 0.05 along x each tick while the zombie stays in the trail. At tick
            // 39 its speed is 0.7 × 0.6 = 0.42, and after the 40th tick it is 0.
            player.m_6034_(player.m_20185_() + 0.05, 64, 0.5);
            game.tick(1);
            if (tick == 39) assertEquals(0.7 * 0.6, zombie.m_21133_(Attributes.f_22279_), 1e-9, "slowed in the trail");
        }
        assertEquals(0, zombie.m_21133_(Attributes.f_22279_), "bound");
    }

    @Test
    void stealthDropsAFarMobsFirstTargetOnASneakingPlayer() {
        eternal(player, Enchantments.f_220304_, 4);
        player.m_20260_(true);
        Monster far = spawn(game, EntityType.f_20501_, 0.5, 64, 20.5), near = spawn(game, EntityType.f_20501_, 0.5, 64, 10.5);
        // Both mobs are handed the sneaking player as target; the one at z 20.5 ends up with none,
        // while the one at z 10.5 keeps the player.
        far.m_6710_(player);
        near.m_6710_(player);
        assertNull(far.m_5448_());
        assertSame(player, near.m_5448_());
    }

    @Test
    void brokenGearIsRefusedAndLosesItsArmor() {
        eternal(player, Enchantments.f_44986_, 4);
        ItemStack pick = new ItemStack(Items.f_42390_), chest = new ItemStack(Items.f_42473_), bow = new ItemStack(Items.f_42411_);
        // Damage is set to each stack's maximum minus one, leaving one point of durability.
        for (ItemStack stack : new ItemStack[] {pick, chest, bow}) stack.m_41721_(stack.m_41776_() - 1);
        player.m_8061_(EquipmentSlot.MAINHAND, pick);
        player.m_8061_(EquipmentSlot.CHEST, chest);
        player.m_8061_(EquipmentSlot.OFFHAND, bow);
        Monster zombie = spawn(game, EntityType.f_20501_, 0.5, 64, 1.5);
        // After the attack, zombie.m_21223_() is still 20, the stone survives the break attempt,
        // and the bow cannot be drawn. After one tick, m_21230_ and the attribute read last are
        // both 0.
        player.m_5706_(zombie);
        assertEquals(20, zombie.m_21223_());
        BlockPos stone = new BlockPos(0, 64, 2);
        game.level.m_46597_(stone, Blocks.f_50069_.m_49966_());
        assertFalse(player.f_8941_.m_9280_(stone));
        assertTrue(game.level.m_8055_(stone).m_60713_(Blocks.f_50069_));
        player.m_6672_(InteractionHand.OFF_HAND);
        assertFalse(player.m_6117_());
        game.tick(1);
        assertEquals(0, player.m_21230_());
        assertEquals(0, player.m_21133_(Attributes.f_22285_));
    }

    @Test
    void passiveRepairRunsOnlyOutOfCombat() {
        eternal(player, Enchantments.f_44986_, 4);
        ItemStack bow = new ItemStack(Items.f_42411_);
        bow.m_41721_(100);
        player.m_8061_(EquipmentSlot.MAINHAND, bow);
        game.tick(200);
        // The first 200 ticks repair nothing.
        assertEquals(100, bow.m_41773_(), "waits 200 ticks");
        // 1% of the bow's 384 is 3.84 points per 40 ticks. Two repairs fall within the next 41
        // ticks, 7.68 points, so 7 come off (100 to 93) and 0.68 is carried.
        game.tick(41);
        assertEquals(93, bow.m_41773_(), "1% of 384 every 40 ticks, the fraction carried");
        Monster zombie = spawn(game, EntityType.f_20501_, 0.5, 64, 1.5);
        // A hit from the zombie restarts the out-of-combat wait, so 199 more ticks still repair
        // nothing.
        player.m_6469_(game.level.m_269111_().m_269333_(zombie), 1);
        game.tick(199);
        assertEquals(93, bow.m_41773_());
    }

    @Test
    void durabilityHookWithBodyAndEternalLevelsAndTheRepairPool() {
        ItemStack bow = new ItemStack(Items.f_42411_), pick = new ItemStack(Items.f_42390_);
        player.m_8061_(EquipmentSlot.MAINHAND, bow);
        // Without any power, the hook returns the amount unchanged.
        assertEquals(400, GearAbilities.durability(bow, 400, player));
        Powers.timed(player, Enchantments.f_44986_, 3);
        int kept = GearAbilities.durability(bow, 400, player);
        // At timed level 3, each of the 400 points survives with chance 1 in 4, about 100, so the
        // test accepts 61 to 139.
        assertTrue(kept > 60 && kept < 140, "each point survives 1 in 4: " + kept);

        eternal(player, Enchantments.f_44986_, 4, Enchantments.f_44962_, 2);
        // Action 2 sets StoreRepairXP in the ability state.
        act(game, 2);
        assertTrue(state(player).m_128471_("StoreRepairXP"));
        bow.m_41721_(10);
        player.m_8061_(EquipmentSlot.OFFHAND, pick);
        pick.m_41721_(50);
        // 100 XP at 4 points each is 400 points. The 10 + 50 damage points are repaired, the call
        // returns 0, and the other 340 go into RepairPool.
        assertEquals(0, GearAbilities.repairXP(player, 100));
        assertEquals(0, bow.m_41773_() + pick.m_41773_());
        assertEquals(340, state(player).m_128459_("RepairPool"), "400 points less the 60 repaired");
        // With one point left, the bow draws 38 points from the pool, 10% of 384 rounded down, and
        // the hook returns no more than the 5 asked.
        bow.m_41721_(383);
        assertTrue(GearAbilities.durability(bow, 5, player) <= 5);
        assertEquals(383 - 38, bow.m_41773_(), "lifted to 10% from the pool");
        assertEquals(340 - 38, state(player).m_128459_("RepairPool"));
    }

    @Test
    void repairXpHookWithoutEternalMendingRepairsTheMostWornItemAtHalfRate() {
        ItemStack bow = new ItemStack(Items.f_42411_), pick = new ItemStack(Items.f_42390_);
        bow.m_41721_(10);
        pick.m_41721_(50);
        player.m_8061_(EquipmentSlot.MAINHAND, bow);
        player.m_8061_(EquipmentSlot.OFFHAND, pick);
        // -1 without the power tells ExperienceOrbMixin to let vanilla handle the orb.
        assertEquals(-1, GearAbilities.repairXP(player, 3));
        Powers.timed(player, Enchantments.f_44962_, 1);
        // At timed level 1, 3 XP repair 6 points, 2 per XP or half the eternal rate of 4, all on
        // the more worn pick.
        assertEquals(0, GearAbilities.repairXP(player, 3));
        assertEquals(44, pick.m_41773_());
        assertEquals(10, bow.m_41773_());
        // Of 35 XP, 22 clear the pick's remaining 44 points and 13 come back; this call leaves the
        // bow at 10.
        assertEquals(13, GearAbilities.repairXP(player, 35), "the pick's 44 points took 22, the bow still waits");
        assertEquals(10, bow.m_41773_());
    }
}
