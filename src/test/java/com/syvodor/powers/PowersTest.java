/*
 * Exercises the enchantment powers through EternalPowerAPI, EternalPowerManager and the per-item
 * record in EternalEnchantmentData. Eating apples grants timed or permanent levels, these run out
 * by game time, survive respawns according to the config, and are mirrored into the local client
 * player. Each test acts on a freshly joined server player and compares compact strings built by
 * timed() and record(), for the local player as well wherever syncing matters. Tests that write
 * the config file rely on defaults() reloading it afterwards.
 */
package com.syvodor.powers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.syvodor.TestGame;
import com.syvodor.combat.AppleFireDamage;
import com.syvodor.enchantment.EternalEnchantmentData;
import com.syvodor.enchantment.EternalEnchantmentEntry;
import com.syvodor.enchantment.TemporaryEnchantmentData;
import com.syvodor.power.EternalCompatibilityLayer;
import com.syvodor.power.EternalDefenseCalculator;
import com.syvodor.power.EternalPowerAPI;
import com.syvodor.power.EternalPowerCapabilities;
import com.syvodor.power.EternalPowerManager;
import com.syvodor.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.StandInLoader;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs 5, 6, 7 (eating the apples, powers over time) and 27 (the power API). */
class PowersTest {
    /**
     * SHARP and PROT are the two enchantments most tests grant; SHARP_ID names the first for the
     * manager and for the item records.
     */
    static final Enchantment SHARP = Enchantments.f_44977_, PROT = Enchantments.f_44965_;
    static final ResourceLocation SHARP_ID = new ResourceLocation("sharpness");
    final TestGame game = TestGame.start();
    /**
     * Not final, because the respawn and dimension tests replace it with the new player object the
     * server returns.
     */
    ServerPlayer player = game.join("Alex");

    @AfterEach
    void defaults() {
        // The config is reloaded from a file name no test creates, so the death setting written in
        // the respawn test does not carry into later tests.
        StandInLoader.loadConfig(Path.of("no-such-config.toml"));
    }

    /** As the game eats: the item's use (LivingEntityUseItemEvent.Start), the 32 use ticks, then the finish. */
    InteractionResult eat(ItemStack apple) {
        player.m_21008_(InteractionHand.MAIN_HAND, apple);
        // Returns the result of starting the use. The eating finishes during the 32 ticks that
        // follow, so callers check the powers only after eat returns.
        InteractionResult result = apple.m_41682_(game.level, player, InteractionHand.MAIN_HAND).m_19089_();
        game.tick(32);
        return result;
    }

    /** The client makes a new local player when its player logs in, respawns or changes dimension. */
    static LocalPlayer client(ServerPlayer of) {
        Minecraft minecraft = Minecraft.m_91087_();
        // The new local player is stored in the Minecraft instance before being returned, so later
        // syncs land on it and the test can check that a resync reached the replacement.
        return minecraft.f_91074_ = new LocalPlayer(minecraft.f_91073_, new BlockPos(0, 64, 0), of.m_36316_());
    }

    static String timed(LivingEntity entity) {
        // Each timed power prints as path, level, '@' and the absolute expiry game time, for
        // example sharpness3@200.
        return EternalPowerAPI.getTemporaryPowers(entity).stream()
                .map(e -> e.enchantmentId().m_135815_() + e.level() + "@" + e.expireTime()).toList().toString();
    }

    static String record(ServerPlayer of) {
        // Each record entry prints path, level, source and remaining ticks run together, as in
        // sharpness3eternal0.
        return EternalEnchantmentData.getEntries(of).stream()
                .map(e -> e.enchantment().m_135815_() + e.level() + e.source() + e.remainingTicks()).toList().toString();
    }

    static int level(LivingEntity entity) {
        return EternalPowerAPI.getEternalLevel(entity, SHARP);
    }

    @Test
    void eatingEnchantedAppleGivesTimedPowersSyncedToTheClient() {
        ItemStack apple = new ItemStack(ModItems.ENCHANTED_GOLDEN_APPLE.get());
        Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
        enchantments.put(SHARP, 3);
        enchantments.put(PROT, 2);
        // Sharpness III and Protection II go onto the apple, which is then upgraded with two
        // dragon soul fragments.
        EnchantmentHelper.m_44865_(enchantments, apple);
        apple = TemporaryEnchantmentData.createUpgradedStack(apple, 2);
        // Expiries count from 31 ticks after the use starts. For sharpness, 36000 ticks for 30
        // minutes plus 2 × 12000 gives eaten + 60000; for protection, 54000 + 24000 gives eaten +
        // 78000.
        long eaten = game.level.m_46467_() + 31;

        assertEquals(InteractionResult.CONSUME, eat(apple));
        // Eating used up the single apple, leaving the main hand empty.
        assertTrue(player.m_21205_().m_41619_());
        assertEquals(3, level(player));
        assertEquals(2, EternalPowerAPI.getEternalLevel(player, PROT));
        // 30 and 45 minutes for levels III and II, plus 2 dragon soul fragments of 12000 ticks
        assertEquals("[sharpness3@" + (eaten + 60000) + ", protection2@" + (eaten + 78000) + "]", timed(player));
        // The client copy carries the same entries with the same expiry times.
        assertEquals(timed(player), timed(Minecraft.m_91087_().f_91074_));
        // the item's own record: 36000 ticks, one already counted down by that tick's player tick
        assertEquals("[sharpness3temporary35999, protection2temporary35999]", record(player));
    }

    @Test
    void eternalAppleMakesPowersPermanentAndAnEmptyOneIsNotEaten() {
        // A higher timed level 5, present before eating, is removed once the eternal level 4 is
        // granted.
        EternalPowerAPI.addTemporaryPower(player, SHARP, 5, 1000);
        ItemStack apple = new ItemStack(ModItems.ETERNAL_GOLDEN_APPLE.get());
        EternalEnchantmentData.writeItemEnchantments(apple,
                List.of(new EternalEnchantmentEntry(SHARP_ID, 4, EternalEnchantmentEntry.SOURCE_ETERNAL, 0)));

        assertEquals(InteractionResult.CONSUME, eat(apple));
        assertTrue(player.m_21205_().m_41619_());
        assertEquals("[]", timed(player));
        assertEquals(4, level(player));
        assertEquals(4, level(Minecraft.m_91087_().f_91074_));
        assertEquals("[sharpness4eternal0]", record(player));

        ItemStack empty = new ItemStack(ModItems.ETERNAL_GOLDEN_APPLE.get());
        // An eternal apple with no entries refuses to be eaten: it returns FAIL, its count stays 1
        // and the player gets a message.
        assertEquals(InteractionResult.FAIL, eat(empty));
        assertEquals(1, empty.m_41613_());
        assertEquals("This Eternal Golden Apple holds no enchantments", player.messages.get(0).getString());
        // a use that bypasses the item's check still consumes nothing
        player.m_6672_(InteractionHand.MAIN_HAND);
        game.tick(32);
        assertEquals(1, empty.m_41613_());
        // The blocked use granted nothing, so sharpness remains the only eternal power.
        assertEquals(List.of(SHARP_ID), EternalPowerAPI.getEternalPowers(player).stream().map(e -> e.enchantmentId()).toList());
    }

    @Test
    void timedPowersAndRecordEntriesRunOutOnTheirTickAndTheClientIsResynced() {
        // The power lasts 5 ticks and the record entry 3 ticks, so they run out at different
        // points below.
        EternalPowerAPI.addTemporaryPower(player, SHARP, 2, 5);
        EternalEnchantmentData.addTemporary(player, new ResourceLocation("protection"), 1, 3);
        game.tick(2);
        // After 2 ticks the record entry has 1 tick left, and the next tick removes it.
        assertEquals("[protection1temporary1]", record(player));
        game.tick(1);
        assertEquals("[]", record(player));
        game.tick(2);
        // at its expiry time the power already reads 0; the player tick of that game time prunes it
        assertEquals(0, level(player));
        // The client still sees level 2 because nothing has been resent yet; the next tick's prune
        // sends the empty list.
        assertEquals(2, level(Minecraft.m_91087_().f_91074_));
        game.tick(1);
        assertEquals("[]", timed(player));
        assertEquals("[]", timed(Minecraft.m_91087_().f_91074_));
    }

    @Test
    void powersSurviveDeathOnlyWhileConfiguredAndAlwaysADimensionChange() throws Exception {
        // The power goes to the manager and a matching permanent entry goes to the record, so both
        // stores are checked across the respawn.
        EternalPowerAPI.addEternalPower(player, SHARP, 3);
        EternalEnchantmentData.addPermanent(player, SHARP_ID, 3);
        ServerPlayer old = player;
        LocalPlayer local = client(player);
        // A respawn with false keeps level 3 under the default config and resends it to the local
        // player created just before.
        player = game.server.m_6846_().respawn(player, false);
        assertEquals(3, level(player));
        assertEquals(3, level(local));
        assertEquals("[sharpness3eternal0]", record(player));
        // The old player object no longer exposes the capability after the respawn.
        assertFalse(old.getCapability(EternalPowerCapabilities.ETERNAL_POWER).isPresent());

        local = client(player);
        // Moving to Level.f_46429_ also keeps the level and resyncs the new local player.
        game.server.m_6846_().changeDimension(player, game.server.m_129880_(Level.f_46429_));
        assertEquals(3, level(player));
        assertEquals(3, level(local));

        Path file = Files.createTempFile("eternal_golden_apple-common", ".toml");
        Files.writeString(file, "keepPlayerEnchantmentsOnDeath = false\n");
        StandInLoader.loadConfig(file);
        // With the setting off, a respawn called with true still keeps the powers. Only a respawn
        // with false clears them, on the server, on the client and in the record alike.
        player = game.server.m_6846_().respawn(player, true);
        assertEquals(3, level(player));
        player = game.server.m_6846_().respawn(player, false);
        assertEquals(0, level(player));
        assertEquals(0, level(local));
        assertEquals("[]", record(player));
    }

    @Test
    void savedPlayerKeepsItsPowersAndLoginResendsThem() {
        EternalPowerAPI.addEternalPower(player, SHARP, 2);
        EternalPowerAPI.addTemporaryPower(player, PROT, 1, 500);
        // The player is written to a tag and read into a fresh ServerPlayer, so both the eternal
        // and the timed power must come through that tag.
        CompoundTag saved = player.m_20240_(new CompoundTag());
        ServerPlayer loaded = new ServerPlayer(game.server, game.level, player.m_36316_());
        loaded.m_20258_(saved);
        LocalPlayer local = client(loaded);
        // Placing the loaded player sends its powers to the local player created just before.
        game.server.m_6846_().placeNewPlayer(loaded);
        assertEquals(2, level(loaded));
        assertEquals(timed(player), timed(loaded));
        assertEquals(timed(player), timed(local));
        assertEquals(2, level(local));

        // While the capabilities are invalidated the level reads 0. Reviving them brings level 2
        // back, so the stored data is kept in between.
        loaded.invalidateCaps();
        assertEquals(0, level(loaded));
        loaded.reviveCaps();
        assertEquals(2, level(loaded));
    }

    @Test
    void grantsOnlyRaiseLevelsAndEternalOnesWin() {
        assertTrue(EternalPowerAPI.addTemporaryPower(player, SHARP, 3, 100));
        // A lower level is refused even with a longer duration.
        assertFalse(EternalPowerAPI.addTemporaryPower(player, SHARP, 2, 900));
        // An equal level is accepted, and its expiry is replaced by the new one.
        assertTrue(EternalPowerAPI.addTemporaryPower(player, SHARP, 3, 200));
        assertEquals("[sharpness3@200]", timed(player));
        // An eternal grant wins over the timed one even at a lower level: the timed entry is
        // removed and the level becomes 1.
        assertTrue(EternalPowerAPI.addEternalPower(player, SHARP, 1));
        assertEquals("[]", timed(player));
        assertEquals(1, level(player));
        // Once a power is eternal, timed grants are refused at any level, and eternal grants go
        // through only when they raise the level.
        assertFalse(EternalPowerAPI.addTemporaryPower(player, SHARP, 5, 100));
        assertFalse(EternalPowerAPI.addEternalPower(player, SHARP, 1));
        assertTrue(EternalPowerAPI.addEternalPower(player, SHARP, 4));
        assertEquals("ETERNAL_APPLE", EternalPowerAPI.getEternalPowers(player).get(0).source());
        // Level 256 is refused, as are a zero level, a zero duration and a null enchantment.
        assertFalse(EternalPowerAPI.addEternalPower(player, SHARP, 256));
        assertFalse(EternalPowerAPI.addTemporaryPower(player, PROT, 0, 100));
        assertFalse(EternalPowerAPI.addTemporaryPower(player, PROT, 1, 0));
        assertFalse(EternalPowerAPI.addTemporaryPower(player, (Enchantment) null, 1, 100));
        // The local player ends up with the final eternal level 4.
        assertEquals(4, level(Minecraft.m_91087_().f_91074_));
    }

    @Test
    void managerRefusesClientAndEntitiesWithoutTheCapability() {
        LivingEntity zombie = new Monster(EntityType.f_20501_, game.level);
        LivingEntity local = Minecraft.m_91087_().f_91074_;
        // Neither a monster, nor the client's own player, nor null can hold powers: every write
        // returns false and every read gives 0 or an empty list.
        for (LivingEntity entity : new LivingEntity[] {zombie, local, null}) {
            assertFalse(EternalPowerAPI.addTemporaryPower(entity, SHARP, 1, 100));
            assertFalse(EternalPowerAPI.addEternalPower(entity, SHARP, 1));
            assertFalse(EternalPowerManager.clear(entity));
            assertFalse(EternalPowerManager.pruneExpired(entity));
            assertEquals(0, level(entity));
            assertEquals(List.of(), EternalPowerAPI.getEternalPowers(entity));
            assertEquals(List.of(), EternalPowerAPI.getTemporaryPowers(entity));
        }
        // A null enchantment on a real player reads level 0.
        assertEquals(0, EternalPowerAPI.getEternalLevel(player, (Enchantment) null));
    }

    @Test
    void managerSaturatesExpiryClearsAndPrunes() {
        // One tick first puts the game time above 0, so adding Long.MAX_VALUE as the duration
        // would overflow; the expiry is clamped at Long.MAX_VALUE instead.
        game.tick(1);
        assertTrue(EternalPowerManager.addTemporaryPower(player, SHARP_ID, 1, Long.MAX_VALUE, ""));
        assertEquals("[sharpness1@" + Long.MAX_VALUE + "]", timed(player));
        // An empty source string is stored as TEMPORARY_APPLE.
        assertEquals("TEMPORARY_APPLE", EternalPowerAPI.getTemporaryPowers(player).get(0).source());
        assertTrue(EternalPowerManager.clear(player));
        // clear reports true only when it removed something.
        assertFalse(EternalPowerManager.clear(player));
        assertEquals("[]", timed(Minecraft.m_91087_().f_91074_));

        EternalPowerAPI.addTemporaryPower(player, PROT, 1, 1);
        // A 1-tick power has not expired at the current game time. One level tick advances time to
        // its expiry, and pruning then removes it.
        assertFalse(EternalPowerManager.pruneExpired(player));
        game.level.tick();
        assertTrue(EternalPowerManager.pruneExpired(player));
        assertEquals("[]", timed(player));
    }

    @Test
    void defenseReductionFollowsLevelsTagsAndCap() {
        EternalPowerAPI.addEternalPower(player, PROT, 4);
        EternalPowerAPI.addEternalPower(player, Enchantments.f_44966_, 3);
        EternalPowerAPI.addEternalPower(player, Enchantments.f_44969_, 1);
        DamageSources sources = game.level.m_269111_();
        // With these three grants, generic damage of 10 drops to 6, a 40 percent cut; the
        // AppleFireDamage source gets the same cut.
        assertEquals(6.0F, EternalDefenseCalculator.calculateDamage(player, sources.m_269387_(), 10.0F), 1e-4F);
        assertEquals(6.0F, EternalDefenseCalculator.calculateDamage(player, new AppleFireDamage(player, null, "", true, true), 10.0F), 1e-4F);
        // These sources get smaller cuts, 7.6 being 24 percent and 8.4 being 16 percent, so which
        // levels count depends on the damage type.
        assertEquals(7.6F, EternalDefenseCalculator.calculateDamage(player, sources.m_269418_(null, null), 10.0F), 1e-4F);
        assertEquals(8.4F, EternalDefenseCalculator.calculateDamage(player, sources.m_269264_(), 10.0F), 1e-4F);
        DamageSource sonicBoom = new DamageSource(game.level.m_9598_().m_175515_(Registries.f_268580_)
                .m_246971_(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("sonic_boom"))), null, null);
        // sonic_boom damage is not reduced at all, and its body reduction reads 0.
        assertEquals(10.0F, EternalDefenseCalculator.calculateDamage(player, sonicBoom, 10.0F));
        assertEquals(0.0F, EternalDefenseCalculator.getBodyReduction(player, sonicBoom));
        // Negative damage passes through unchanged.
        assertEquals(-2.0F, EternalDefenseCalculator.calculateDamage(player, sources.m_269264_(), -2.0F));
        // A reduction computed from levels is capped at 1.0, and negative levels do not give a
        // negative value: -3 with 1 reads 0.08.
        assertEquals(1.0F, EternalDefenseCalculator.calculateReductionFromLevels(30, 2));
        assertEquals(0.08F, EternalDefenseCalculator.calculateReductionFromLevels(-3, 1), 1e-6F);
        // applyReduction ignores a negative reduction, and a reduction above 1 removes all damage.
        assertEquals(10.0F, EternalDefenseCalculator.applyReduction(10.0F, -1.0F));
        assertEquals(0.0F, EternalDefenseCalculator.applyReduction(10.0F, 2.0F));
    }

    @Test
    void compatibilityLayerPreservesEveryPowerOfAnEntity() {
        // Any power of a real entity is kept when outside effects are cleared, while a null entity
        // gets false.
        assertTrue(EternalCompatibilityLayer.shouldPreserveWhenExternalEffectsAreCleared(player, SHARP_ID));
        assertFalse(EternalCompatibilityLayer.shouldPreserveWhenExternalEffectsAreCleared(null, SHARP_ID));
        assertFalse(EternalCompatibilityLayer.isIndependentPower(null));
        EternalPowerAPI.addEternalPower(player, SHARP, 2);
        // The clearing hook leaves the eternal level 2 in place.
        EternalCompatibilityLayer.onExternalEffectsCleared(player);
        assertEquals(2, level(player));
    }
}
