/*
 * Client-side input and display for abilities: two key mappings are registered on the mod bus, and
 * an end-of-tick handler opens a button screen, sends a dash request, or sends a mid-air jump
 * request, each as an AbilityActionPacket id over EternalPowerNetwork.CHANNEL. State arriving
 * through apply is kept in the shared static view, which the screen reads to show modes, pools and
 * cooldowns, and three mode keys from it are also written into the local player's AbilityState
 * tag. The view and the jump edge flag are reset whenever there is no local player.
 */
package com.syvodor.client;

import com.syvodor.ability.AbilityActionPacket;
import com.syvodor.ability.AbilityState;
import com.syvodor.power.EternalPowerNetwork;

import java.util.Locale;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "eternal_golden_apple", value = Dist.CLIENT)
public final class AbilityClient {
    private static final KeyMapping MENU = new KeyMapping("key.eternal_golden_apple.abilities", GLFW.GLFW_KEY_V, "key.categories.eternal_golden_apple");
    private static final KeyMapping DASH = new KeyMapping("key.eternal_golden_apple.dash", GLFW.GLFW_KEY_R, "key.categories.eternal_golden_apple");
    /**
     * Last state given to apply, or an empty tag; read by AbilityScreen on every render and reset
     * in tick when there is no player.
     */
    private static CompoundTag view = new CompoundTag();
    /**
     * Jump key state from the previous end-of-tick, so the jump action fires only on the press
     * edge.
     */
    private static boolean jumpDown;

    private AbilityClient() {
    }

    public static void apply(CompoundTag state) {
        // A null argument becomes a new empty tag; otherwise view holds the result of m_6426_ on
        // it rather than the caller's tag.
        view = state == null ? new CompoundTag() : state.m_6426_();
        if (Minecraft.m_91087_().f_91074_ != null) {
            CompoundTag local = AbilityState.get(Minecraft.m_91087_().f_91074_);
            // Only these three keys are written into the local AbilityState tag; keys missing from
            // view are left as they are locally, not removed.
            String[] mirrored = {"SilkMode", "RiptideMode", "MiningMode"};
            for (String key : mirrored) {
                if (view.m_128441_(key)) {
                    local.m_128365_(key, view.m_128423_(key).m_6426_());
                }
            }
        }
    }

    /**
     * Ids used in this class: 3 from the jump check, 4 from DASH and the screen, and 0, 1, 2, 5
     * and 6 from screen buttons.
     */
    private static void action(int id) {
        EternalPowerNetwork.CHANNEL.sendToServer(new AbilityActionPacket(id));
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // With no local player, view and jumpDown are reset so nothing carries over to the next
        // player.
        if (mc.f_91074_ == null) {
            jumpDown = false;
            view = new CompoundTag();
            return;
        }
        // m_90859_ is evaluated before the screen check, so it is called every tick even while a
        // screen is open, but the screen opens only when f_91080_ is null.
        if (MENU.m_90859_() && mc.f_91080_ == null) {
            mc.m_91152_(new AbilityScreen());
        }
        if (DASH.m_90859_() && mc.f_91080_ == null) {
            action(4);
        }
        boolean down = mc.f_91066_.f_92089_.m_90857_();
        // Sent only with no screen open, on the tick the jump key goes from up to down, while
        // m_20096_ is false and vertical motion f_82480_ is below 0.2; for example 0.3 blocks it
        // and -0.1 allows it.
        if (mc.f_91080_ == null && down && !jumpDown && !mc.f_91074_.m_20096_() && mc.f_91074_.m_20184_().f_82480_ < 0.2D) {
            action(3);
        }
        // Stored every tick, even with a screen open, so a key held since before the screen closed
        // does not count as a new press.
        jumpDown = down;
    }

    @Mod.EventBusSubscriber(modid = "eternal_golden_apple", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        @SubscribeEvent
        public static void keys(RegisterKeyMappingsEvent event) {
            event.register(MENU);
            event.register(DASH);
        }
    }

    private static final class AbilityScreen extends Screen {
        AbilityScreen() {
            super(Component.m_237115_("screen.eternal_golden_apple.abilities"));
        }

        @Override
        protected void m_7856_() {
            // Buttons are 220 wide and centred, with the top kept at least 30 down; rows are 24
            // apart, so the six actions span y to y+140 and Done sits at y+150.
            int x = this.f_96543_ / 2 - 110;
            int y = Math.max(30, this.f_96544_ / 2 - 82);
            // Ids in button order; each id also builds the translation key ability.action.<id>.
            int[] actions = {0, 1, 2, 5, 6, 4};
            for (int i = 0; i < actions.length; i++) {
                // Copied into a local because the lambda cannot capture the changing loop index i.
                int action = actions[i];
                this.m_142416_(Button.m_253074_(Component.m_237115_("ability.action." + action), button -> AbilityClient.action(action)).m_252987_(x, y + i * 24, 220, 20).m_253136_());
            }
            this.m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), button -> this.m_7379_()).m_252987_(x, y + 150, 220, 20).m_253136_());
        }

        @Override
        public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            this.m_280273_(g);
            super.m_88315_(g, mouseX, mouseY, partialTick);
            g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 10, 0xFFDA77);
            g.m_280653_(this.f_96547_, Component.m_237115_("ability.jump_hint"), this.f_96543_ / 2, 23, 0xBBBBBB);
            // The MiningMode number from view picks the translation key ability.mode.<n>.
            String mode = Component.m_237115_("ability.mode." + AbilityClient.view.m_128451_("MiningMode")).getString();
            // RepairPool is truncated to an int and Shield uses one decimal with Locale.ROOT, so
            // the separator is a dot regardless of client language, e.g. 2.5 rather than 2,5.
            String state = Component.m_237110_("ability.status",
                    mode,
                    Component.m_237115_(AbilityClient.view.m_128471_("SilkMode") ? "ability.silk" : "ability.fortune"),
                    AbilityClient.view.m_128471_("StoreRepairXP") ? "ON" : "OFF",
                    (int) AbilityClient.view.m_128459_("RepairPool"),
                    String.format(Locale.ROOT, "%.1f", AbilityClient.view.m_128457_("Shield")),
                    AbilityClient.view.m_128471_("RiptideMode") ? Component.m_237115_("ability.riptide") : Component.m_237115_("ability.throw"),
                    AbilityClient.view.m_128451_("PendingTridents")).getString();
            g.m_280554_(this.f_96547_, Component.m_237113_(state), 10, this.f_96544_ - 45, this.f_96543_ - 20, 0xEEEEEE);
            // The dash cooldown shows the larger of the water and dry values, so one figure covers
            // both; 3 and 7 show 7.
            g.m_280430_(this.f_96547_, Component.m_237110_("ability.cooldowns",
                    Math.max(AbilityClient.view.m_128451_("WaterDashSeconds"), AbilityClient.view.m_128451_("DryDashSeconds")),
                    AbilityClient.view.m_128451_("LightningSeconds"),
                    AbilityClient.view.m_128451_("ReflectSeconds"),
                    AbilityClient.view.m_128451_("HeavyGuardSeconds")), 10, this.f_96544_ - 12, 0xBBBBBB);
        }

        @Override
        public boolean m_7043_() {
            return false;
        }
    }
}
