/*
 * Tests trident, bow and crossbow powers, and how body power levels feed into the enchantment
 * levels read for items and entities. Each test gets a new TestGame with a player named archer.
 * Tests grant powers with Powers.eternal or Powers.timed, throw tridents through thrown, and
 * measure impacts as health lost through hit. They call TridentAbilities, CrossbowAbilities and
 * BodyEnchantmentHooks directly, then compare levels, damage, arrow entities and the player's
 * ability state. Several checks depend on call order: a power granted after a throw does not reach
 * that trident, and modes switch through Powers.act before levels are read again.
 */
package com.syvodor.abilities;

import static com.syvodor.abilities.Powers.act;
import static com.syvodor.abilities.Powers.eternal;
import static com.syvodor.abilities.Powers.spawn;
import static com.syvodor.abilities.Powers.state;
import static com.syvodor.abilities.Powers.timed;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import com.syvodor.TestGame;
import com.syvodor.ability.BodyEnchantmentHooks;
import com.syvodor.ability.CrossbowAbilities;
import com.syvodor.ability.TridentAbilities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 21 (trident powers), job 23 (bow and crossbow powers) and job 24 (body levels). */
class WeaponsBodyTest {
    TestGame game;
    ServerPlayer player;

    @BeforeEach
    void start() {
        game = TestGame.start();
        player = game.join("archer");
    }

    /**
     * Every call makes a new trident entity, so state taken at the throw belongs to that throw
     * alone.
     */
    private ThrownTrident thrown(ItemStack item) {
        ThrownTrident trident = new ThrownTrident(game.level, player, item);
        game.level.m_7967_(trident);
        return trident;
    }

    /**
     * Damage is measured as health before the impact minus health after it.
     */
    private float hit(ThrownTrident trident, Mob target) {
        float before = target.m_21223_();
        trident.impact(new EntityHitResult(target));
        return before - target.m_21223_();
    }

    @Test
    void thrownTridentKeepsTheThrowersLoyaltyAndChanneling() {
        eternal(player, Enchantments.f_44955_, 4);
        ItemStack item = new ItemStack(Items.f_42713_);
        item.m_41663_(Enchantments.f_44955_, 1);
        ThrownTrident loyal = thrown(item);
        assertEquals(10, TridentAbilities.loyalty(0, loyal), "(4 body + 1 item) doubled at eternal 4");
        assertFalse(TridentAbilities.channeling(false, loyal));
        // Channeling is granted only after loyal was thrown, so loyal still reports false while a
        // new throw of the same item reports true.
        timed(player, Enchantments.f_44958_, 1);
        assertFalse(TridentAbilities.channeling(false, loyal), "captured at the throw");
        assertTrue(TridentAbilities.channeling(false, thrown(item)));
    }

    @Test
    void impalingHitsWaterMobsHarderAndTidalPierceWaterTargets() {
        timed(player, Enchantments.f_44956_, 2);
        // At timed level 2, the f_20455_ target takes 5 more than the base 8 dealt to the f_20501_
        // target.
        assertEquals(8 + 5, hit(thrown(new ItemStack(Items.f_42713_)), spawn(game, EntityType.f_20455_, 0.5, 64, 3.5)));
        assertEquals(8, hit(thrown(new ItemStack(Items.f_42713_)), spawn(game, EntityType.f_20501_, 3.5, 64, 3.5)));

        // Raising the power to eternal 6 is what the pierce comparison below relies on.
        eternal(player, Enchantments.f_44956_, 6);
        Mob wet = spawn(game, EntityType.f_20501_, 6.5, 64, 3.5), dry = spawn(game, EntityType.f_20501_, 9.5, 64, 3.5);
        wet.f_19798_ = true;
        // Both targets get the same f_22284_ base value of 15, so the f_19798_ flag on wet is the
        // only difference between them.
        for (Mob mob : List.of(wet, dry)) mob.m_21051_(Attributes.f_22284_).m_22100_(15);
        assertTrue(hit(thrown(new ItemStack(Items.f_42713_)), wet) > hit(thrown(new ItemStack(Items.f_42713_)), dry));
    }

    @Test
    void chainLightningStrikesTheThreeNearestMobs() {
        eternal(player, Enchantments.f_44958_, 2);
        Mob target = spawn(game, EntityType.f_20501_, 0.5, 64, 3.5);
        Mob[] near = new Mob[4];
        // Four more mobs one block apart along x, starting one block from target, so their order
        // by distance is their index.
        for (int i = 0; i < 4; i++) near[i] = spawn(game, EntityType.f_20501_, 1.5 + i, 64, 3.5);
        // The struck target loses 16: the trident's 8 plus another 8.
        assertEquals(8 + 8, hit(thrown(new ItemStack(Items.f_42713_)), target));
        // The three nearest lose 6, 4 and 2 in order of distance, while the fourth stays at 20,
        // the value of an unstruck one.
        assertEquals(List.of(14F, 16F, 18F, 20F), List.of(near).stream().map(Mob::m_21223_).toList());
        // A throw made straight after deals only the base 8, with no extra strike.
        assertEquals(8, hit(thrown(new ItemStack(Items.f_42713_)), near[3]), "cooling down");
    }

    @Test
    void loyalTridentReturnsToItsOwnerOrWaitsAsPendingForTheClaim() {
        eternal(player, Enchantments.f_44955_, 4);
        ThrownTrident trident = thrown(new ItemStack(Items.f_42713_));
        trident.m_36790_(true);
        // Placed ten blocks out on x and z, so pause reports false.
        trident.m_6034_(10, 64, 10);
        assertFalse(TridentAbilities.pause(trident), "still flying back");
        // Moved to (0.5, 64, 0.5), pause now reports true and the trident lands in inventory slot
        // 0.
        trident.m_6034_(0.5, 64, 0.5);
        assertTrue(TridentAbilities.pause(trident));
        assertTrue(player.m_150109_().m_8020_(0).m_150930_(Items.f_42713_));

        // Full stacks of 64 in all 36 slots leave no room for the next returning trident.
        for (int i = 0; i < 36; i++) player.m_150109_().m_6836_(i, new ItemStack(Items.f_42415_, 64));
        ThrownTrident second = thrown(new ItemStack(Items.f_42713_));
        second.m_36790_(true);
        second.m_6034_(0.5, 64, 0.5);
        assertTrue(TridentAbilities.pause(second));
        // With no room, the trident is recorded as one compound entry (tag type 10) under
        // PendingTridents in the ability state.
        assertEquals(1, state(player).m_128437_("PendingTridents", 10).size());
        player.m_150109_().m_6836_(7, ItemStack.f_41583_);
        // Freeing slot 7 and sending action 6 claims the pending trident into that slot and
        // empties the list.
        act(game, 6);
        assertTrue(player.m_150109_().m_8020_(7).m_150930_(Items.f_42713_));
        assertTrue(state(player).m_128437_("PendingTridents", 10).isEmpty());

        ThrownTrident waiting = thrown(new ItemStack(Items.f_42713_));
        // At health 0 the owner is not living; pause still returns true, but the trident stays in
        // the world.
        player.m_21153_(0);
        assertTrue(TridentAbilities.pause(waiting), "waits for a living owner");
        assertFalse(waiting.m_213877_());
    }

    @Test
    void eternalMultishotAddsTwoHalfDamageSideArrowsAndQuickChargeReloads() {
        eternal(player, Enchantments.f_44959_, 2, Enchantments.f_44960_, 4);
        ItemStack crossbow = new ItemStack(Items.f_42717_);
        player.m_8061_(EquipmentSlot.MAINHAND, crossbow);
        player.m_150109_().m_6836_(5, new ItemStack(Items.f_42412_, 10));
        // Across three loads in a row, QuickChargeReady stays false after the first two and turns
        // true only on the third.
        for (int load = 1; load <= 3; load++) {
            assertTrue(CrossbowAbilities.loaded(true, player, crossbow));
            assertEquals(load == 3, state(player).m_128471_("QuickChargeReady"));
        }
        // Sets up the charged state by hand: one arrow saved under ChargedProjectiles, plus the
        // charged flag.
        ListTag charged = new ListTag();
        charged.add(new ItemStack(Items.f_42412_).m_41739_(new CompoundTag()));
        crossbow.m_41784_().m_128365_("ChargedProjectiles", charged);
        CrossbowItem.m_40884_(crossbow, true);

        // begin and end bracket the shot: the arrow is added between them, and the charged list is
        // removed before end.
        CrossbowAbilities.begin(game.level, player, crossbow, 3.15F);
        Arrow shot = new Arrow(game.level, player);
        shot.m_36793_(true);
        game.level.m_7967_(shot);
        crossbow.m_41784_().m_128473_("ChargedProjectiles");
        CrossbowAbilities.end(game.level, player, crossbow);
        CrossbowItem.m_40884_(crossbow, false);
        List<AbstractArrow> arrows = game.level.m_6443_(AbstractArrow.class, new AABB(-9, 0, -9, 9, 99, 9), a -> true);
        assertEquals(3, arrows.size());
        // The shot keeps 2.0, and each of the two added side arrows has half of that, 1.0.
        assertEquals(List.of(2.0, 1.0, 1.0), arrows.stream().map(AbstractArrow::m_36789_).toList());
        // CREATIVE_ONLY means a side arrow can be picked up only in creative mode.
        assertEquals(AbstractArrow.Pickup.CREATIVE_ONLY, arrows.get(2).f_36705_);

        // One tick after a shot made with quick charge ready, the crossbow is charged again with
        // one projectile taken from slot 5, so 10 drops to 9, and the ready flag is used up.
        game.tick(1);
        assertTrue(CrossbowItem.m_40932_(crossbow));
        assertEquals(1, crossbow.m_41783_().m_128437_("ChargedProjectiles", 10).size());
        assertEquals(9, player.m_150109_().m_8020_(5).m_41613_());
        assertFalse(state(player).m_128471_("QuickChargeReady"));
    }

    @Test
    void eternalInfinityGivesAndKeepsPlainArrowsForBowsOnly() {
        ItemStack bow = new ItemStack(Items.f_42411_), crossbow = new ItemStack(Items.f_42717_), arrow = new ItemStack(Items.f_42412_);
        // Without the power, the bow's empty ammo stays empty and infinite stays false.
        assertTrue(CrossbowAbilities.ammo(player.m_6298_(bow), player, bow).m_41619_());
        assertFalse(CrossbowAbilities.infinite(false, arrow, bow, player));
        eternal(player, Enchantments.f_44952_, 2);
        // After the grant, the same lookup for a bow yields an f_42412_ stack, while a crossbow
        // still gets nothing and is not infinite.
        assertTrue(CrossbowAbilities.ammo(player.m_6298_(bow), player, bow).m_150930_(Items.f_42412_));
        assertTrue(CrossbowAbilities.ammo(player.m_6298_(crossbow), player, crossbow).m_41619_());
        assertTrue(CrossbowAbilities.infinite(false, arrow, bow, player));
        assertFalse(CrossbowAbilities.infinite(false, arrow, crossbow, player));
    }

    @Test
    void itemLevelsOfAnEquippedStackFollowItsHolder() {
        timed(player, Enchantments.f_44955_, 3);
        ItemStack trident = new ItemStack(Items.f_42713_);
        player.m_8061_(EquipmentSlot.MAINHAND, trident);
        // copy receives a fresh copy together with its source stack, and the result is tied to the
        // same holder.
        ItemStack copy = BodyEnchantmentHooks.copy(trident.m_41777_(), trident);
        // The item's 1 plus the holder's timed 3 gives 4, for both the original and the copy.
        assertEquals(4, BodyEnchantmentHooks.itemLevel(1, Enchantments.f_44955_, trident));
        assertEquals(4, BodyEnchantmentHooks.itemLevel(1, Enchantments.f_44955_, copy));
        // Once the stack leaves the hand, both go back to the 1 passed in.
        player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        assertEquals(1, BodyEnchantmentHooks.itemLevel(1, Enchantments.f_44955_, trident));
        assertEquals(1, BodyEnchantmentHooks.itemLevel(1, Enchantments.f_44955_, copy));
    }

    @Test
    void silkModeAndRiptideModeRewriteTheHeldStacksLevels() {
        timed(player, Enchantments.f_44985_, 1);
        timed(player, Enchantments.f_44987_, 2);
        timed(player, Enchantments.f_44957_, 5);
        ItemStack pick = new ItemStack(Items.f_42390_);
        player.m_8061_(EquipmentSlot.MAINHAND, pick);
        // Before any action, the stack's 3 plus the body's 2 gives 5, and the body's f_44985_ is
        // not added.
        assertEquals(Map.of(Enchantments.f_44987_, 5), BodyEnchantmentHooks.allLevels(Map.of(Enchantments.f_44987_, 3), pick));
        // f_44957_ on the stack stays at the passed 0 while its mode is off.
        assertEquals(0, BodyEnchantmentHooks.itemLevel(0, Enchantments.f_44957_, pick), "riptide off");
        act(game, 1);
        // After actions 1 and 5, the map keeps only f_44985_ at the body's 1, with f_44987_ gone;
        // f_44957_ on the stack goes from 1 to 4 even though the body holds 5.
        act(game, 5);
        assertEquals(Map.of(Enchantments.f_44985_, 1), BodyEnchantmentHooks.allLevels(Map.of(Enchantments.f_44987_, 3), pick));
        assertEquals(1 + 3, BodyEnchantmentHooks.itemLevel(1, Enchantments.f_44957_, pick));
    }

    @Test
    void entityLevelsOfAPlayerCountTheBody() {
        Mob zombie = spawn(game, EntityType.f_20501_, 0.5, 64, 3.5);
        timed(zombie, Enchantments.f_44984_, 2);
        // The mob holds the same timed power, yet its level stays at the passed 1, so only a
        // player's body counts.
        assertEquals(1, BodyEnchantmentHooks.entityLevel(1, Enchantments.f_44984_, zombie));
        timed(player, Enchantments.f_44984_, 2);
        // The passed 1 plus the timed 2 gives 3.
        assertEquals(3, BodyEnchantmentHooks.entityLevel(1, Enchantments.f_44984_, player));
        eternal(player, Enchantments.f_220304_, 4);
        // From a base of 0, eternal level 4 gives 5, one more than the granted level.
        assertEquals(5, BodyEnchantmentHooks.entityLevel(0, Enchantments.f_220304_, player));
    }
}
