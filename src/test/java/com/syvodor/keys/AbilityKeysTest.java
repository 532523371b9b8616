/*
 * Drives the ability controls from end to end in a test game. Key presses and screen button clicks
 * on the client become AbilityActionPacket actions, the server applies them to the player's
 * AbilityState tag, and the mode flags are sent back into the local player's tag. Each test reads
 * the server tag through state() and the client copy through AbilityState.get on the local player.
 * Every accepted action starts an input cooldown kept under InputUntil. Helpers that act again
 * therefore run two game ticks first, and taken() uses that key to tell accepted actions from
 * dropped ones.
 */
package com.syvodor.keys;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import com.syvodor.TestGame;
import com.syvodor.ability.AbilityActionPacket;
import com.syvodor.ability.AbilityState;
import com.syvodor.power.EternalPowerAPI;
import com.syvodor.power.EternalPowerNetwork;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.Test;

/** Job 25: the ability keys and screen, AbilityActionPacket and AbilityStatePacket. */
class AbilityKeysTest {
    final TestGame game = TestGame.start();
    final ServerPlayer player = game.join("keys");
    final Minecraft mc = Minecraft.m_91087_();
    /**
     * The two mod mappings are found by their translation key in the options' mapping array; jump
     * is the game's own mapping.
     */
    final KeyMapping menu = key("key.eternal_golden_apple.abilities"), dash = key("key.eternal_golden_apple.dash"),
            jump = mc.f_91066_.f_92089_;

    KeyMapping key(String name) {
        // orElseThrow fails when no mapping carries the key, so a renamed key fails at
        // construction instead of letting presses silently do nothing.
        return Arrays.stream(mc.f_91066_.f_92059_).filter(k -> k.m_90860_().equals(name)).findFirst().orElseThrow();
    }

    /**
     * One press is one tick with the key down and then one tick with it up, so code that reacts to
     * a new press sees exactly one.
     */
    void press(KeyMapping key) {
        key.setDown(true);
        mc.tick();
        key.setDown(false);
        mc.tick();
    }

    void click(int button) {
        // The two game ticks let the cooldown from the previous action run out; without them a
        // second click in a row would be dropped as too fast.
        game.tick(2);
        ((Button) mc.f_91080_.m_6702_().get(button)).onPress();
    }

    CompoundTag state() {
        return AbilityState.get(player);
    }

    /** Whether the server took an action from what ran: every taken action starts the input cooldown. */
    boolean taken(Runnable run) {
        // The key is removed first, so finding it afterwards can only come from an action this run
        // made the server take.
        state().m_128473_("InputUntil");
        run.run();
        return state().m_128441_("InputUntil");
    }

    void act(int action) {
        // Sent straight on the channel with no key or screen involved, so the server sees the raw
        // action number, including ones out of range.
        EternalPowerNetwork.CHANNEL.sendToServer(new AbilityActionPacket(action));
    }

    void grant(Enchantment enchantment, int level) {
        EternalPowerAPI.addEternalPower(player, enchantment, level);
    }

    /** Renders the open screen into an image; its bottom rows must equal the buttons and these two lines drawn alone. */
    void assertLines(String status, String cooldowns) throws Exception {
        Screen screen = mc.f_91080_;
        int w = screen.f_96543_, h = screen.f_96544_;
        // shot receives the screen as it draws itself, while ref is built from the same background
        // and widgets plus the two text lines drawn at known places.
        BufferedImage shot = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB), ref = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        screen.m_88315_(new GuiGraphics(shot), 0, 0, 0);
        // The full render is also written to ability-screen.png in the temp directory for
        // inspection; the assertion does not read the file.
        ImageIO.write(shot, "png", new File(System.getProperty("java.io.tmpdir"), "ability-screen.png"));
        GuiGraphics g = new GuiGraphics(ref);
        screen.m_280273_(g);
        screen.m_6702_().forEach(b -> b.m_88315_(g, 0, 0, 0));
        // The status line starts at x 10 and 45 pixels above the bottom, with w - 20 as its width
        // argument; the cooldown line sits 12 pixels above the bottom.
        g.m_280554_(mc.f_91062_, Component.m_237113_(status), 10, h - 45, w - 20, 0xEEEEEE);
        g.m_280430_(mc.f_91062_, Component.m_237113_(cooldowns), 10, h - 12, 0xBBBBBB);
        // Only the bottom 45 rows, the band that holds both lines, are compared, so nothing drawn
        // above them affects this check.
        assertArrayEquals(ref.getRGB(0, h - 45, w, 45, null, 0, w), shot.getRGB(0, h - 45, w, 45, null, 0, w));
    }

    @Test
    void keysAndButtonsSwitchModesOnTheServerAndTheScreenShowsThem() throws Exception {
        grant(Enchantments.f_44984_, 6);
        grant(Enchantments.f_44985_, 1);
        grant(Enchantments.f_44957_, 4);
        grant(Enchantments.f_44962_, 2);
        // One pending trident is stored as a tag, so the Claim tridents button has something to
        // hand over.
        ListTag pending = new ListTag();
        pending.add(new ItemStack(Items.f_42411_).m_41739_(new CompoundTag()));
        state().m_128365_("PendingTridents", pending);
        // 37.6 shows on screen as "Repair pool: 37", so the shown value drops the fraction instead
        // of rounding up.
        state().m_128347_("RepairPool", 37.6);
        press(menu);
        assertEquals(List.of("Cycle mining mode", "Toggle silk touch", "Toggle stored repair XP", "Toggle riptide mode",
                "Claim tridents", "Dash"), mc.f_91080_.m_6702_().subList(0, 6).stream().map(b -> b.m_6035_().getString()).toList());
        // Button 0 twice moves the mining mode from 0 to 2. Silk touch, stored repair XP and
        // riptide then toggle once each, and the pending trident is claimed into the inventory
        // list read below.
        for (int button : new int[]{0, 0, 1, 2, 3, 4}) {
            click(button);
        }
        assertEquals(2, state().m_128451_("MiningMode"));
        assertEquals(Items.f_42411_, player.m_150109_().f_35974_.get(0).m_41720_());
        assertEquals(0, state().m_128437_("PendingTridents", 10).size());
        CompoundTag local = AbilityState.get(mc.f_91074_);
        assertEquals(2, local.m_128451_("MiningMode"));
        // StoreRepairXP is absent from the local copy, as
        // stateIsResentOnceASecondAndOnlyModeFlagsAreMirrored also checks; the screen line below
        // still reads ON.
        assertTrue(local.m_128471_("SilkMode") && local.m_128471_("RiptideMode") && !local.m_128441_("StoreRepairXP"));
        assertLines("Mining: Vein, Silk touch | Store repair XP: ON | Repair pool: 37 | Shield: 0.0 | Trident: Riptide | Pending tridents: 0",
                "Cooldowns: dash 0s, lightning 0s, reflect 0s, heavy guard 0s");

        // With the screen open the dash key sends nothing, so no dash end time is written.
        press(dash);
        assertFalse(state().m_128441_("DryDashUntil"), "R with the screen open");
        // Button 6 comes after the six ability buttons, and clicking it closes the screen.
        click(6);
        assertNull(mc.f_91080_);
        game.tick(2);
        press(dash);
        // A dash sets DryDashUntil 160 ticks past the current game time, and at 20 ticks a second
        // the screen shows this as "dash 8s".
        assertEquals(game.level.m_46467_() + 160, state().m_128454_("DryDashUntil"));
        assertTrue(state().m_128471_("DashActive"));
        press(menu);
        assertLines("Mining: Vein, Silk touch | Store repair XP: ON | Repair pool: 37 | Shield: 0.0 | Trident: Riptide | Pending tridents: 0",
                "Cooldowns: dash 8s, lightning 0s, reflect 0s, heavy guard 0s");
    }

    @Test
    void jumpInMidAirSendsAnAirJumpOnceAPress() {
        // The air jump needs this grant, yet the first press is not taken because the player is
        // still on the ground.
        grant(Enchantments.f_44967_, 5);
        assertFalse(taken(() -> press(jump)), "on the ground");
        // m_6853_(false) is applied to the client player and to the server player, so neither side
        // still treats the player as grounded.
        mc.f_91074_.m_6853_(false);
        player.m_6853_(false);
        // An upward speed of 0.3 counts as still rising and sends nothing; a held jump goes out
        // only once the client player is falling at -0.1.
        mc.f_91074_.m_20334_(0, 0.3, 0);
        assertFalse(taken(() -> press(jump)), "still rising");
        mc.f_91074_.m_20334_(0, -0.1, 0);
        // Holding the key through one tick is enough: the air jump fires on the tick the key is
        // down while falling.
        jump.setDown(true);
        assertTrue(taken(mc::tick));
        // The server sets the vertical speed to exactly 0.52 and marks AirJumpSpent.
        assertEquals(0.52, player.m_20184_().f_82480_);
        assertTrue(state().m_128471_("AirJumpSpent"));
        game.tick(2);
        // The key is still held after the cooldown, yet nothing more is sent, so one press gives
        // at most one air jump.
        assertFalse(taken(mc::tick), "held");
        jump.setDown(false);
        press(menu);
        Screen screen = mc.f_91080_;
        // A second menu press keeps the same screen open instead of closing or replacing it.
        press(menu);
        assertSame(screen, mc.f_91080_);
        // While a screen is open, jump presses send nothing.
        assertFalse(taken(() -> press(jump)), "screen open");
    }

    @Test
    void serverDropsBadOrFastActionsAndSkipsModesWithoutLevels() {
        CompoundTag local = AbilityState.get(mc.f_91074_);
        // MiningMode starts at 0, so the accepted and rejected actions below can be told apart
        // from a changed mode.
        state().m_128405_("MiningMode", 0);
        // Actions 7 and -1 are outside the known range and are dropped without starting the
        // cooldown.
        assertFalse(taken(() -> act(7)));
        assertFalse(taken(() -> act(-1)));
        // Action 1 toggles silk touch. It is taken and starts the cooldown, but with no silk touch
        // power the flag stays off.
        assertTrue(taken(() -> act(1)));
        assertFalse(state().m_128471_("SilkMode"), "no silk touch");
        // The local copy still receives MiningMode 0, so the server answers a taken action even
        // when nothing changed.
        assertEquals(0, local.m_128451_("MiningMode"), "state answered even when nothing changed");
        EternalPowerAPI.addTemporaryPower(player, Enchantments.f_44985_, 1, 1000);
        EternalPowerAPI.addTemporaryPower(player, Enchantments.f_44962_, 5, 1000);
        // This is sent in the same tick as the previous taken action, so it falls inside the
        // cooldown and is dropped.
        act(1);
        assertFalse(state().m_128471_("SilkMode"), "too fast");
        // Two ticks later the cooldown is over, and the same action turns silk touch on.
        game.tick(2);
        act(1);
        assertTrue(state().m_128471_("SilkMode"), "temporary silk touch suffices");
        game.tick(2);
        // A temporary grant at level 5 does not unlock the stored repair XP toggle.
        act(2);
        assertFalse(state().m_128471_("StoreRepairXP"), "needs eternal mending 2");

        EternalPowerAPI.addTemporaryPower(player, Enchantments.f_44984_, 10, 1000);
        // With only temporary power for the modes, action 0 leaves the mining mode at 0 both
        // times.
        assertEquals(List.of(0, 0), cycle(2), "temporary efficiency unlocks nothing");
        grant(Enchantments.f_44985_, 2);
        // An eternal f_44985_ at level 2 opens only mode 3, so starting from 0 the cycle goes to 3
        // and wraps back to 0.
        assertEquals(List.of(3, 0), cycle(2));
        grant(Enchantments.f_44984_, 6);
        // Adding f_44984_ at level 6 opens modes 1 and 2 as well, so the cycle runs 1, 2, 3 and
        // then 0.
        assertEquals(List.of(1, 2, 3, 0), cycle(4));

        // The two ticks also clear any earlier cooldown, so only the spectator game mode can
        // explain why the action is dropped.
        player.m_143403_(GameType.SPECTATOR);
        game.tick(2);
        assertFalse(taken(() -> act(0)), "spectator");
    }

    /**
     * Sends action 0 the given number of times, two ticks apart to stay clear of the cooldown, and
     * records the server's MiningMode after each send.
     */
    List<Integer> cycle(int times) {
        Integer[] modes = new Integer[times];
        for (int i = 0; i < times; i++) {
            game.tick(2);
            act(0);
            modes[i] = state().m_128451_("MiningMode");
        }
        return List.of(modes);
    }

    @Test
    void stateIsResentOnceASecondAndOnlyModeFlagsAreMirrored() {
        CompoundTag local = AbilityState.get(mc.f_91074_);
        state().m_128405_("MiningMode", 3);
        state().m_128379_("StoreRepairXP", true);
        // Runs ticks until f_19797_ % 20 reads 19 for the server player: from 5 it runs 14 ticks.
        // Nothing has been resent at that point, and the next tick sends the state.
        game.tick(19 - player.f_19797_ % 20);
        assertFalse(local.m_128441_("MiningMode"));
        game.tick(1);
        assertEquals(3, local.m_128451_("MiningMode"));
        // StoreRepairXP stays on the server even after the resend, unlike MiningMode.
        assertFalse(local.m_128441_("StoreRepairXP"));
    }
}
