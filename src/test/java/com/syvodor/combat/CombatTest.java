/*
 * Exercises the melee, fire, arrow and defense powers in the level that TestGame starts. Each
 * power is checked by the health a target loses and by the per-entity tag that CombatState keeps.
 * Every test joins a player in world(), spawns mobs, grants powers through EternalPowerAPI, and
 * then drives attacks, arrow impacts or direct damage through the helpers; attack, hit and hurt
 * return the health lost, as measured by lost. Damage that arrives over later ticks, such as
 * burning, is collected by the static LANDED listener and summed per damage type by burned. LANDED
 * is shared by all tests, so it is cleared in world() and again inside a test whenever earlier
 * hits must not count.
 */
package com.syvodor.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.syvodor.TestGame;
import com.syvodor.ability.CrossbowAbilities;
import com.syvodor.ability.DefenseAbilities;
import com.syvodor.power.EternalPowerAPI;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 13 (melee), 14 (fire), 15 (arrow) and 16 (defense powers), started as the game starts them. */
class CombatTest {
    /** Every hit that reached health, as the game's damage event shows it. */
    static final List<LivingDamageEvent> LANDED = new ArrayList<>();

    static {
        TestGame.start();
        // Registered once, when the class loads, at LOWEST priority and with receiveCanceled
        // false. It therefore runs after the other listeners and never records a hit that another
        // listener cancelled.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, LivingDamageEvent.class, LANDED::add);
    }

    /**
     * Replaced in world() before every test, together with player and sources.
     */
    TestGame game;
    ServerPlayer player;
    DamageSources sources;

    @BeforeEach
    void world() {
        game = TestGame.start();
        player = game.join("Attacker");
        sources = game.level.m_269111_();
        // LANDED is static and outlives each test, so without this clear burned would also count
        // hits recorded by an earlier test.
        LANDED.clear();
    }

    <T extends LivingEntity> T spawn(EntityType<T> type, double x, double z) {
        T mob = type.m_20615_(game.level);
        // Height is always 64; only x and z vary between spawns.
        mob.m_6034_(x, 64, z);
        game.level.m_7967_(mob);
        return mob;
    }

    static void set(LivingEntity entity, Attribute attribute, double value) {
        entity.m_21051_(attribute).m_22100_(value);
        // Refilled to the maximum after the change, so a raised maximum health such as 40, 100 or
        // 200 starts full.
        entity.m_21153_(entity.m_21233_());
    }

    /** Powers granted through the public API, as another mod or an eternal apple does. */
    static void grant(LivingEntity entity, Object... powers) {
        // Arguments come in pairs of power then level: grant(p, a, 1, b, 2) runs with i = 0 and i
        // = 2. An odd count fails on powers[i + 1], a wrong type fails the cast, and a false
        // result from the API fails the test.
        for (int i = 0; i < powers.length; i += 2) {
            assertTrue(EternalPowerAPI.addEternalPower(entity, (Enchantment) powers[i], (Integer) powers[i + 1]));
        }
    }

    static float lost(LivingEntity target, Runnable action) {
        float before = target.m_21223_();
        action.run();
        // The result is positive when health dropped, 0 when the action was refused, and negative
        // if health rose during it.
        return before - target.m_21223_();
    }

    /** A full-strength melee attack of the player; the swing then recharges. */
    float attack(Player attacker, LivingEntity target) {
        float lost = lost(target, () -> attacker.m_5706_(target));
        // The loss is measured before these ticks, so damage taken while the swing recharges, such
        // as burning, is not part of the result.
        game.tick(5);
        return lost;
    }

    /** What the bow does on release: an arrow at speed 3 (crit when fully drawn) added to the level. */
    Arrow shoot(LivingEntity shooter, boolean full) {
        Arrow arrow = new Arrow(game.level, shooter);
        arrow.m_37251_(shooter, shooter.m_146909_(), shooter.m_146908_(), 0, 3, 1);
        arrow.m_36762_(full);
        game.level.m_7967_(arrow);
        return arrow;
    }

    static float hit(AbstractArrow arrow, LivingEntity target) {
        // Calls the arrow's impact directly with a hit on the target, so the result does not
        // depend on the arrow flying there. The same arrow can be reused against several targets,
        // as the piercing and volley tests do.
        return lost(target, () -> arrow.impact(new EntityHitResult(target)));
    }

    static float hurt(LivingEntity target, DamageSource source, float amount) {
        // The boolean from m_6469_ is discarded; a refused hit simply shows as 0 lost.
        return lost(target, () -> target.m_6469_(source, amount));
    }

    /** Damage that landed on the target from sources of the damage type. */
    static float burned(LivingEntity target, ResourceKey<DamageType> type) {
        // Counts only events since LANDED was last cleared, filtered by both target and damage
        // type. Two 1-point burns give 2.0, and a target with no matching event gives 0.
        return (float) LANDED.stream().filter(e -> e.getEntity() == target && e.getSource().m_276093_(type))
                .mapToDouble(LivingDamageEvent::getAmount).sum();
    }

    static CompoundTag combat(LivingEntity entity) {
        // Holds the keys the tests read, such as ArmorBreakValue, InitialArmor, ArmorMeltValue,
        // BurnUntil, FireLevel and EternalFire.
        return CombatState.read(entity);
    }

    // Job 13: melee powers.

    @Test
    void sharpnessPowerAddsMoreWithoutAVanillaSharpnessItem() {
        LivingEntity zombie = spawn(EntityType.f_20501_, 0.5, 2.5);
        assertTrue(EternalPowerAPI.addTemporaryPower(player, Enchantments.f_44977_, 3, 1200));
        assertEquals(3.0F, attack(player, zombie), 1e-4F);
        ItemStack sword = new ItemStack(Items.f_42415_);
        sword.m_41663_(Enchantments.f_44977_, 1);
        player.m_21008_(InteractionHand.MAIN_HAND, sword);
        // Holding a sword that carries its own level-1 enchantment of the same kind lowers the
        // loss from 3.0 to 2.5. The power therefore adds more when no such vanilla item is held.
        assertEquals(2.5F, attack(player, zombie), 1e-4F);
        // A half-charged swing scales the bonus with the vanilla damage.
        player.m_5706_(zombie);
        // The swing just before used up the charge and no ticks pass in between, so this hit is
        // weak.
        assertTrue(lost(zombie, () -> player.m_5706_(zombie)) < 0.5F);
    }

    @Test
    void typeBonusesFollowTheMobTypeAndBaneSlows() {
        // The powers go in at levels 1, 2 and 3, and the expected losses fit 1.0 plus 2.5 per
        // level of the matching power: 3.5 for zombie, 6.0 for spider and 8.5 for guardian. wolf
        // matches none of the powers and takes the bare 1.0.
        grant(player, Enchantments.f_44978_, 1, Enchantments.f_44979_, 2, Enchantments.f_44956_, 3);
        LivingEntity zombie = spawn(EntityType.f_20501_, 0.5, 2.5), spider = spawn(EntityType.f_20479_, 0.5, 2.5),
                guardian = spawn(EntityType.f_20455_, 0.5, 2.5), wolf = spawn(EntityType.f_20499_, 0.5, 2.5);
        assertEquals(3.5F, attack(player, zombie), 1e-4F);
        assertEquals(6.0F, attack(player, spider), 1e-4F);
        assertEquals(8.5F, attack(player, guardian), 1e-4F);
        assertEquals(1.0F, attack(player, wolf), 1e-4F);
        // The effect reaches spider with amplifier 3 but never reaches zombie, so it comes only
        // from the power matched to spider.
        assertEquals(3, spider.m_21124_(MobEffects.f_19597_).m_19564_());
        assertFalse(zombie.m_21023_(MobEffects.f_19597_));
    }

    @Test
    void armorBreakAtSharpnessSixGrowsWithEachHit() {
        grant(player, Enchantments.f_44977_, 6);
        LivingEntity zombie = spawn(EntityType.f_20501_, 0.5, 2.5);
        set(zombie, Attributes.f_22284_, 10);
        float first = attack(player, zombie), broken = combat(zombie).m_128457_("ArmorBreakValue");
        assertTrue(broken >= 0.8F - 1e-4F && broken <= 1.5F + 1e-4F, "8..15% of 10 armor: " + broken);
        assertEquals(10.0F, combat(zombie).m_128457_("InitialArmor"));
        // 4.5 is the raw hit before armour. The expected loss already uses 10 minus broken, so the
        // break takes effect within the same hit that causes it.
        assertEquals(CombatRules.m_19272_(4.5F, 10 - broken, 0), first, 1e-3F);
        float second = attack(player, zombie), more = combat(zombie).m_128457_("ArmorBreakValue");
        // The second hit raises the stored value, so the break adds up over the InitialArmor of 10
        // instead of starting over.
        assertTrue(more > broken);
        assertEquals(CombatRules.m_19272_(4.5F, 10 - more, 0), second, 1e-3F);
    }

    @Test
    void shatterDisablesAShieldOrBoostsAndStoresAWallImpact() {
        grant(player, Enchantments.f_44980_, 3);
        LivingEntity blocker = spawn(EntityType.f_20501_, 0.5, 2.5);
        blocker.m_146922_(180);
        blocker.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42740_));
        blocker.m_6672_(InteractionHand.OFF_HAND);
        game.tick(5);
        assertTrue(blocker.m_21254_());
        // The hit still costs 1.0, and the raised item goes down instead of blocking; this is the
        // shield-disabling branch.
        assertEquals(1.0F, attack(player, blocker), 1e-4F);
        assertFalse(blocker.m_6117_());
        blocker.m_6672_(InteractionHand.OFF_HAND);
        assertFalse(blocker.m_6117_(), "the shield stays down for 40 ticks");
        // With the five ticks inside attack, this puts 160 ticks between the shield hit and the
        // next attack, the same gap used before the wall case.
        game.tick(155);
        LivingEntity heavy = spawn(EntityType.f_20501_, 0.5, 2.5), light = spawn(EntityType.f_20501_, 0.5, 2.5);
        set(heavy, Attributes.f_22278_, 1);
        // heavy has the attribute set to 1 and takes 1.0 × 1.15. light keeps its default, takes
        // only 1.0, and has the impact stored for later.
        assertEquals(1.15F, attack(player, heavy), 1e-4F);
        game.tick(160);
        assertEquals(1.0F, attack(player, light), 1e-4F);
        light.f_19862_ = true;
        // The stored impact is released in the one tick after the flag is set, as 0.3 of damage.
        assertEquals(0.3F, lost(light, () -> game.tick(1)), 1e-4F, "knocked into a wall");
    }

    @Test
    void smiteChainHitsThreeNearestUndeadOncePerCooldown() {
        grant(player, Enchantments.f_44978_, 6);
        LivingEntity target = spawn(EntityType.f_20501_, 0.5, 2.5);
        set(target, Attributes.f_22276_, 100);
        // Measured from target at (0.5, 2.5), the zombies are 1, 1, 2 and √5 ≈ 2.24 away, and the
        // spider is 1 away. The chain picks the three nearest undead and skips the spider, even
        // though it is as close as any of them.
        List<LivingEntity> near = List.of(spawn(EntityType.f_20501_, 1.5, 2.5), spawn(EntityType.f_20501_, -0.5, 2.5),
                spawn(EntityType.f_20501_, 0.5, 4.5), spawn(EntityType.f_20501_, 2.5, 3.5), spawn(EntityType.f_20479_, 0.5, 1.5));
        assertEquals(20.0F, attack(player, target), 1e-4F);
        assertEquals(List.of(4.0F, 4.0F, 4.0F, 0.0F, 0.0F), near.stream().map(e -> e.m_21233_() - e.m_21223_()).toList());
        // The second attack deals 4 less than the first, and the first neighbour stays at 16
        // health, so no chain hit repeats within the cooldown.
        assertEquals(16.0F, attack(player, target), 1e-4F);
        assertEquals(16.0F, near.get(0).m_21223_());
    }

    @Test
    void baneBindsNearbyArthropodsForTheBindersBonus() {
        grant(player, Enchantments.f_44979_, 6);
        LivingEntity first = spawn(EntityType.f_20479_, 0.5, 2.5), bound = spawn(EntityType.f_20479_, 1.5, 2.5),
                free = spawn(EntityType.f_20479_, 9.5, 2.5);
        set(first, Attributes.f_22276_, 40);
        set(bound, Attributes.f_22276_, 40);
        set(free, Attributes.f_22276_, 40);
        // A bare swing with no recharge ticks; the five ticks that attack would add come as 1 here
        // plus 4 below.
        player.m_5706_(first);
        bound.m_20334_(1, 0.2, 1);
        // first is taken off the ground and given new motion, so its next tick shows the slowing
        // in the air: 0.5 becomes 0.4 on each horizontal axis, while the upward 0.3 is kept.
        first.m_6853_(false);
        first.m_20334_(0.5, 0.3, 0.5);
        game.tick(1);
        // bound, one block from first, loses all horizontal motion but keeps its upward 0.2.
        assertEquals(List.of(0.0, 0.2, 0.0), List.of(bound.m_20184_().f_82479_, bound.m_20184_().f_82480_, bound.m_20184_().f_82481_));
        assertEquals(List.of(0.4, 0.3, 0.4), List.of(first.m_20184_().f_82479_, first.m_20184_().f_82480_, first.m_20184_().f_82481_), "slowed in the air");
        game.tick(4);
        // bound takes 20 while free, nine blocks away and never bound, takes 16. The extra 4 is
        // the binder's bonus.
        assertEquals(20.0F, attack(player, bound), 1e-4F);
        assertEquals(16.0F, attack(player, free), 1e-4F);
    }

    @Test
    void sweepHitsTheFrontalConeAndCancelsVanillaSweepHits() {
        grant(player, Enchantments.f_44983_, 4);
        LivingEntity target = spawn(EntityType.f_20501_, 0.5, 2.5), cone = spawn(EntityType.f_20501_, 1.5, 3),
                side = spawn(EntityType.f_20501_, 3, 0.5), behind = spawn(EntityType.f_20501_, 0.5, -1.5);
        player.m_5706_(target);
        assertFalse(cone.m_6469_(sources.m_269075_(player), 1), "vanilla sweep damage is the power's");
        // The cone zombie, one block across and half a block ahead of target, loses only the
        // power's 0.7. side and behind stay at a full 20 each, hence the sum of 40.
        assertEquals(0.7F, 20 - cone.m_21223_(), 1e-4F);
        assertEquals(40.0F, side.m_21223_() + behind.m_21223_());
    }

    @Test
    void thermalShockAddsAQuarterOnFrostBuiltUpByTheTrail() {
        grant(player, Enchantments.f_44974_, 3, Enchantments.f_44981_, 3);
        LivingEntity zombie = spawn(EntityType.f_20501_, 0.5, 1.5);
        // Thirty ticks of moving 0.02 along x, from 0.5 to 1.08, build up the frost from the trail
        // power.
        for (int i = 0; i < 30; i++) {
            player.m_6034_(0.5 + i * 0.02, 64, 0.5);
            game.tick(1);
        }
        // 1.25 is the bare 1.0 plus a quarter; the following hit is back to 1.0, so a single hit
        // spends the bonus.
        assertEquals(1.25F, attack(player, zombie), 1e-4F);
        assertEquals(1.0F, attack(player, zombie), 1e-4F);
    }

    // Job 14: fire powers.

    @Test
    void fireAspectBurnsThroughAppleFireEverySecondUntilWater() {
        assertTrue(EternalPowerAPI.addTemporaryPower(player, Enchantments.f_44981_, 2, 1200));
        LivingEntity zombie = spawn(EntityType.f_20501_, 0.5, 2.5);
        player.m_5706_(zombie);
        // Drops the melee hit, so only the later burns are counted.
        LANDED.clear();
        assertFalse(zombie.m_6469_(sources.m_269387_(), 1), "the vanilla burn hit is dropped");
        game.tick(60);
        assertEquals(2, LANDED.stream().filter(e -> e.getEntity() == zombie).count());
        DamageSource burn = LANDED.get(0).getSource();
        assertTrue(burn.m_276093_(AppleFireDamage.FIRE) && burn.m_269533_(DamageTypeTags.f_268745_));
        assertEquals("eternal_golden_apple.apple_fire", burn.m_19385_());
        assertEquals(player, burn.m_7639_());
        assertTrue(burn.m_6157_(zombie).getString().endsWith(" was burned to death by Attacker"));
        // 17 is 20 minus the 1 from the punch and minus the 2 burns counted above.
        assertEquals(17.0F, zombie.m_21223_());
        // With this flag set, the next tick puts the fire out: the fire value reads 0 and
        // BurnUntil is removed.
        zombie.f_19798_ = true;
        game.tick(1);
        assertEquals(0, zombie.m_20094_());
        assertFalse(combat(zombie).m_128441_("BurnUntil"));
        // Forty more ticks add nothing; the apple-fire total stays at the 2.0 from before.
        game.tick(40);
        assertEquals(2.0F, burned(zombie, AppleFireDamage.FIRE));
        // With the apple fire gone, the game's own fire damage is accepted again.
        assertTrue(zombie.m_6469_(sources.m_269387_(), 1));
    }

    @Test
    void eternalFireThreePiercesImmunityOfPlayersEnemiesAndNeutralsOnly() {
        grant(player, Enchantments.f_44981_, 3);
        ServerPlayer weak = game.join("Weak"), victim = game.join("Victim");
        grant(weak, Enchantments.f_44981_, 2);
        LivingEntity wither = spawn(EntityType.f_20497_, 0.5, 2.5), unpierced = spawn(EntityType.f_20497_, 0.5, 2.5),
                cod = spawn(EntityType.f_20556_, 0.5, 2.5), zombie = spawn(EntityType.f_20501_, 0.5, 2.5);
        // cod and victim get the same effect, so both check whether the burn passes through it.
        cod.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 1000, 0));
        victim.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 1000, 0));
        for (LivingEntity target : List.of(wither, cod, zombie, victim)) {
            attack(player, target);
        }
        // unpierced is hit by the level-2 holder, as the control for piercing at level 3.
        attack(weak, unpierced);
        LANDED.clear();
        game.tick(20);
        // wither and the player victim burn 2 through PIERCING, and zombie burns 3 as ETERNAL.
        // cod, which is neither a player nor an enemy nor a neutral, takes no piercing burn. The
        // level-2 holder's target takes no ETERNAL burn.
        assertEquals(List.of(2.0F, 2.0F, 3.0F, 0.0F, 0.0F), List.of(burned(wither, AppleFireDamage.PIERCING),
                burned(victim, AppleFireDamage.PIERCING), burned(zombie, AppleFireDamage.ETERNAL), burned(cod, AppleFireDamage.PIERCING),
                burned(unpierced, AppleFireDamage.ETERNAL)));
        DamageSource piercing = LANDED.stream().filter(e -> e.getEntity() == wither).findFirst().get().getSource();
        assertFalse(piercing.m_269533_(DamageTypeTags.f_268745_), "fire immunity does not stop it");
        assertEquals("eternal_golden_apple.piercing_eternal_fire", piercing.m_19385_());
    }

    @Test
    void burnSparesPlayersWithoutPvpAndTeammatesWithoutFriendlyFire() {
        grant(player, Enchantments.f_44981_, 2);
        ServerPlayer victim = game.join("Victim");
        player.m_5706_(victim);
        game.tick(21);
        assertEquals(2.0F, burned(victim, AppleFireDamage.ETERNAL));
        // Three 20-tick windows follow, in the order of the assert message: the server setting
        // off, then both players in one team with friendly fire off, then the attacker removed
        // from the player list while still a teammate. None of them adds burn damage.
        game.server.m_129997_(false);
        game.tick(20);
        game.server.m_129997_(true);
        PlayerTeam team = game.server.m_129896_().m_83492_("team");
        team.m_83355_(false);
        game.server.m_129896_().m_6546_("Attacker", team);
        game.server.m_129896_().m_6546_("Victim", team);
        game.tick(20);
        game.server.m_6846_().m_11314_().remove(player);
        game.tick(20);
        assertEquals(2.0F, burned(victim, AppleFireDamage.ETERNAL), "pvp off, teammate, offline teammate");
        team.m_83355_(true);
        game.tick(20);
        // With friendly fire back on, the next 20 ticks add 2, so the victim keeps burning even
        // though the attacker has left the player list.
        assertEquals(4.0F, burned(victim, AppleFireDamage.ETERNAL));
    }

    @Test
    void meltAtSharpnessSixWithEternalFireThreeEatsTheRemainingArmor() {
        grant(player, Enchantments.f_44977_, 6, Enchantments.f_44981_, 3);
        LivingEntity zombie = spawn(EntityType.f_20501_, 0.5, 2.5);
        set(zombie, Attributes.f_22284_, 10);
        attack(player, zombie);
        float melt = combat(zombie).m_128457_("ArmorMeltValue"), broken = combat(zombie).m_128457_("ArmorBreakValue");
        // attack ran five ticks after the hit, so at 0.1 to 1 per tick the melt reads 0.5 to 5.
        assertTrue(melt >= 0.5F && melt <= 5, "0.1..1 a tick: " + melt);
        float lost = lost(zombie, () -> player.m_5706_(zombie));
        // The armour for this hit is 10 less the break value read after it and less the melt read
        // before it, so both reductions apply to the same hit.
        assertEquals(CombatRules.m_19272_(4.5F, 10 - combat(zombie).m_128457_("ArmorBreakValue") - melt, 0), lost, 1e-3F);
        assertEquals(0.0F, combat(zombie).m_128457_("ArmorMeltValue"), "each hit restarts the melt");
    }

    // Job 15: arrow powers.

    @Test
    void powerRaisesArrowDamageAndEternalFireIgnitesTheTarget() {
        grant(player, Enchantments.f_44988_, 2, Enchantments.f_44981_, 1);
        LivingEntity zombie = spawn(EntityType.f_20501_, 0.5, 5);
        Arrow arrow = shoot(player, true);
        assertEquals(3.5, arrow.m_36789_(), 1e-6);
        assertEquals(11.0F, hit(arrow, zombie));
        // The level-1 fire power is recorded on the target at its own level, with EternalFire set.
        assertEquals(1, combat(zombie).m_128451_("FireLevel"));
        assertTrue(combat(zombie).m_128471_("EternalFire"));
        ItemStack bow = new ItemStack(Items.f_42411_);
        bow.m_41663_(Enchantments.f_44988_, 1);
        player.m_21008_(InteractionHand.MAIN_HAND, bow);
        // The held bow is put in use before the next shot, so the bow's own level takes the place
        // of the power's half point.
        player.m_6672_(InteractionHand.MAIN_HAND);
        assertEquals(3.0, shoot(player, true).m_36789_(), 1e-6, "the bow's own power replaces the half point");
    }

    @Test
    void everyFourthFullDrawIsAStarWithBonusPenetrationAndChainLightning() {
        grant(player, Enchantments.f_44988_, 6, Enchantments.f_44958_, 2);
        LivingEntity charged = spawn(EntityType.f_20501_, 20, 20), star = spawn(EntityType.f_20501_, 0.5, 5);
        set(charged, Attributes.f_22276_, 200);
        set(star, Attributes.f_22276_, 100);
        set(star, Attributes.f_22284_, 10);
        // The neighbours stand 1, 3, 4.5 and 5.5 blocks from star along x.
        List<LivingEntity> near = List.of(spawn(EntityType.f_20501_, 1.5, 5), spawn(EntityType.f_20501_, 3.5, 5),
                spawn(EntityType.f_20501_, 5, 5), spawn(EntityType.f_20501_, 6, 5));
        // The partial draws between the full ones do not advance the count, so the arrow after
        // this loop is the fourth full draw.
        for (int i = 0; i < 3; i++) {
            assertEquals(17.0F, hit(shoot(player, true), charged));
            shoot(player, false);
        }
        Arrow arrow = shoot(player, true);
        assertEquals(2, arrow.m_36796_());
        // 17 is the normal full-draw hit, and 51 is three times 17, matching the three earlier
        // hits. Armour counts as 7 of the 10 set, so this arrow gets through 3 points.
        assertEquals(CombatRules.m_19272_(17 + 51 * 0.75F + 8, 7, 0), hit(arrow, star), 1e-3F);
        // The lightning falls off with distance: 6, 4 and 2 for the neighbours at 1, 3 and 4.5
        // blocks, and nothing at 5.5.
        assertEquals(List.of(6.0F, 4.0F, 2.0F, 0.0F), near.stream().map(e -> 20 - e.m_21223_()).toList());
        assertEquals(CombatRules.m_19272_(17, 10, 0), hit(shoot(player, true), star), 1e-3F, "the count starts over");
    }

    @Test
    void piercingFiveGrowsCrossbowArrowDamagePerTarget() {
        grant(player, Enchantments.f_44961_, 5);
        Arrow arrow = new Arrow(game.level, player);
        arrow.m_37251_(player, 0, 0, 0, 3, 1);
        arrow.m_36793_(true);
        arrow.m_36767_((byte) 4);
        game.level.m_7967_(arrow);
        for (int i = 0; i < 3; i++) {
            // One arrow hits a fresh zombie each time and costs 6 × (1 + 0.15 × i), which gives 6,
            // 6.9 and 7.8 for i = 0, 1 and 2.
            assertEquals(6 * (1 + 0.15F * i), hit(arrow, spawn(EntityType.f_20501_, 0.5, 3 + i)), 1e-4F);
        }
    }

    @Test
    void fullDrawWindPushesNeighboursAndFlameLeavesAFireField() {
        grant(player, Enchantments.f_44989_, 3, Enchantments.f_44990_, 2);
        LivingEntity target = spawn(EntityType.f_20501_, 0.5, 8), neighbour = spawn(EntityType.f_20501_, 1.5, 8),
                far = spawn(EntityType.f_20501_, 5, 8);
        // Advances to a game time one past a multiple of 20. At time 37, for example, it ticks 21
        // − 17 = 4 to reach 41, so the hit always lands at the same point of a 20-tick cycle.
        game.tick((int) (21 - game.level.m_46467_() % 20));
        hit(shoot(player, true), target);
        assertTrue(neighbour.m_20184_().f_82479_ > 0.5, "pushed away from the target");
        LANDED.clear();
        game.tick(100);
        // The target and its neighbour one block away each take 8 over 100 ticks from the fire
        // field, while far, 4.5 blocks off, takes none.
        assertEquals(List.of(8.0F, 8.0F, 0.0F), List.of(burned(target, AppleFireDamage.FIRE), burned(neighbour, AppleFireDamage.FIRE),
                burned(far, AppleFireDamage.FIRE)));
    }

    @Test
    void eachVolleyArrowHitsATargetOnce() {
        grant(player, Enchantments.f_44959_, 2);
        LivingEntity zombie = spawn(EntityType.f_20501_, 0.5, 5);
        set(zombie, Attributes.f_22276_, 100);
        ItemStack crossbow = new ItemStack(Items.f_42717_);
        ListTag loaded = new ListTag();
        // The single arrow stored under ChargedProjectiles is what makes the crossbow loaded.
        loaded.add(new ItemStack(Items.f_42412_).m_41739_(new CompoundTag()));
        crossbow.m_41784_().m_128365_("ChargedProjectiles", loaded);
        CrossbowAbilities.begin(game.level, player, crossbow, 3.15F);
        Arrow centre = new Arrow(game.level, player);
        centre.m_36793_(true);
        centre.m_37251_(player, 0, 0, 0, 3.15F, 1);
        game.level.m_7967_(centre);
        CrossbowAbilities.end(game.level, player, crossbow);
        // Any arrow within 9 blocks other than centre is one that end spawned.
        List<Arrow> sides = game.level.m_6443_(Arrow.class, new AABB(-9, 0, -9, 9, 99, 9), a -> a != centre);
        assertEquals(2, sides.size());
        // centre hits for 7 and one side arrow for 4, while the other side arrow deals nothing to
        // the same zombie.
        assertEquals(List.of(7.0F, 4.0F, 0.0F), List.of(hit(centre, zombie), hit(sides.get(0), zombie), hit(sides.get(1), zombie)));
    }

    // Job 16: defense powers.

    @Test
    void protectionShieldTakesHitsFirstThenHeavyGuardCapsAndItRegenerates() {
        grant(player, Enchantments.f_44965_, 5);
        LivingEntity zombie = spawn(EntityType.f_20501_, 0.5, 2.5);
        DamageSource bite = sources.m_269333_(zombie);
        // The 6 is taken whole by the shield, the 15 is capped to 8, and the 10 lands in full
        // because the shield is spent.
        assertEquals(List.of(0.0F, 8.0F, 10.0F), List.of(hurt(player, bite, 6), hurt(player, bite, 15), hurt(player, bite, 10)));
        // After 210 ticks the shield is back: the 8 is absorbed entirely, and the next 1 passes
        // through.
        game.tick(210);
        assertEquals(List.of(0.0F, 1.0F), List.of(hurt(player, bite, 8), hurt(player, bite, 1)));
    }

    @Test
    void fireBlastAndProjectileCutsWithTheBlastShield() {
        grant(player, Enchantments.f_44966_, 5, Enchantments.f_44968_, 5, Enchantments.f_44969_, 5);
        set(player, Attributes.f_22276_, 100);
        LivingEntity skeleton = spawn(EntityType.f_20524_, 0.5, 5), behind = spawn(EntityType.f_20524_, 0.5, -5);
        DamageSource boom = sources.m_269093_(null, skeleton);
        // From 8 or 10 of damage, the game's fire is halved to 4 and apple fire is cut by a
        // quarter to 6. An arrow from the skeleton in front is cut by 30% to 7, while one from
        // behind lands whole. The same explosion lands whole at 10 the first time and at 7 the
        // second.
        assertEquals(List.of(4.0F, 6.0F, 7.0F, 10.0F, 10.0F, 7.0F), List.of(hurt(player, sources.m_269387_(), 8),
                hurt(player, new AppleFireDamage(player, skeleton, "", true, false), 8),
                hurt(player, sources.m_269418_(new Arrow(game.level, skeleton), skeleton), 10),
                hurt(player, sources.m_269418_(new Arrow(game.level, behind), behind), 10),
                hurt(player, boom, 10), hurt(player, boom, 10)));
    }

    @Test
    void eternalThornsStrikesBackOnceASecondPerAttacker() {
        grant(player, Enchantments.f_44972_, 4);
        LivingEntity first = spawn(EntityType.f_20501_, 0.5, 2.5), second = spawn(EntityType.f_20501_, 1.5, 2.5);
        // The strike back is 30% of 15, which is 4.5, capped at 4, a fifth of the zombie's 20.
        hurt(player, sources.m_269333_(first), 15);
        hurt(player, sources.m_269333_(first), 1);
        // first's second hit in the same second returns nothing, while second is a different
        // attacker and gets 30% of 1, which is 0.3.
        hurt(player, sources.m_269333_(second), 1);
        assertEquals(4.0F, 20 - first.m_21223_(), "30% of 15, at most a fifth of max health");
        assertEquals(0.3F, 20 - second.m_21223_(), 1e-4F);
        // After 20 ticks first can be struck again, which adds 0.3 to its 4.0.
        game.tick(20);
        hurt(player, sources.m_269333_(first), 1);
        assertEquals(4.3F, 20 - first.m_21223_(), 1e-4F);
    }

    @Test
    void frontalArrowIsReflectedToItsShooterOnceEveryFourSeconds() {
        grant(player, Enchantments.f_44969_, 5);
        LivingEntity front = spawn(EntityType.f_20524_, 0.5, 6), back = spawn(EntityType.f_20524_, 0.5, -6);
        Arrow fromBehind = new Arrow(game.level, back), reflected = new Arrow(game.level, front), late = new Arrow(game.level, front);
        for (Arrow arrow : List.of(fromBehind, reflected, late)) {
            arrow.m_20334_(0, 0, 3);
            arrow.m_6034_(0.5, 65, arrow == fromBehind ? -1 : 2);
        }
        // A plain hit of 6, with no cut, because this arrow comes from the skeleton behind.
        assertEquals(6.0F, hit(fromBehind, player));
        // The first frontal arrow is turned back: its owner becomes the player, it moves along +z
        // and it cannot be picked up.
        assertEquals(0.0F, hit(reflected, player));
        assertEquals(player, reflected.m_19749_());
        assertTrue(reflected.m_20184_().f_82481_ > 0 && reflected.f_36705_ == AbstractArrow.Pickup.DISALLOWED);
        // The next frontal arrow, inside the four seconds, is not reflected but is cut by 30%: 6 ×
        // 0.7 = 4.2.
        assertEquals(6 * 0.7F, hit(late, player), 1e-4F);
    }

    @Test
    void protectionAndKnockbackHooksCountThePowers() {
        grant(player, Enchantments.f_44965_, 4, Enchantments.f_44966_, 3, Enchantments.f_44968_, 5);
        LivingEntity zombie = spawn(EntityType.f_20501_, 0.5, 2.5);
        DamageSource sonic = new DamageSource(game.level.m_9598_().m_175515_(Registries.f_268580_)
                .m_246971_(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("sonic_boom"))), zombie);
        // A bite at 2 becomes 6 and fire at 2 becomes 12, so fire gets 6 more than a general hit.
        // Fire at 15 reaches only 20, and the sonic source stays at 2.
        assertEquals(List.of(12, 6, 20, 2, 10), List.of(DefenseAbilities.protection(2, player, sources.m_269387_()),
                DefenseAbilities.protection(2, player, sources.m_269333_(zombie)), DefenseAbilities.protection(15, player, sources.m_269387_()),
                DefenseAbilities.protection(2, player, sonic),
                DefenseAbilities.protection(7, player, new AppleFireDamage(player, zombie, "", true, true))));
        // The powered player keeps 0.1 of explosion knockback, while the zombie, which has no
        // powers, keeps the full 1.0.
        assertEquals(List.of(0.1, 1.0), List.of(DefenseAbilities.explosionKnockback(1, player), DefenseAbilities.explosionKnockback(1, zombie)));
    }
}
