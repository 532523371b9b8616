package com.syvodor.ability;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Crossbow and bow hooks for eternal Multishot, Quick Charge and Infinity.
 */
@Mod.EventBusSubscriber(modid = "eternal_golden_apple")
public final class CrossbowAbilities {

    /**
     * One crossbow shot in progress, tracked from {@link #begin} to {@link #end}:
     * arrows counts the arrows fired so far; multi is set when eternal Multishot
     * adds side arrows to this shot.
     */
    private static final class Volley {

        final Player owner;
        final ItemStack weapon;
        /**
         * The copy is taken at construction, so the side arrows in end still know the ammo after
         * the crossbow's charged list has been cleared by the shot.
         */
        final ItemStack ammo; // First charged projectile, read when the shot begins
        final UUID id = UUID.randomUUID();
        final float speed;
        int arrows;
        final boolean multi;

        Volley(Player owner, ItemStack weapon, float speed) {
            this.owner = owner;
            this.weapon = weapon;
            this.speed = speed;
            ListTag loaded = weapon.m_41784_().m_128437_("ChargedProjectiles", 10);
            // An empty charged list gives an empty stack here, which is not an ArrowItem, so multi
            // stays false.
            this.ammo = ItemStack.m_41712_(loaded.m_128728_(0));
            // Only arrow ammo gets the extra side arrows
            this.multi = AbilityState.eternal(owner, Enchantments.f_44959_) >= 2
                    && this.ammo.m_41720_() instanceof ArrowItem;
        }
    }

    /**
     * Per thread, so a shot tracked on one server thread is never seen by tag or end running on
     * another; end always clears it.
     */
    private static final ThreadLocal<Volley> CURRENT = new ThreadLocal<>();
    /**
     * Weak keys let a player who leaves before their next tick drop out of the map without an
     * explicit removal.
     */
    private static final Map<Player, ItemStack> RELOAD = new WeakHashMap<>();

    private CrossbowAbilities() {}

    /**
     * Counts crossbow loads for eternal Quick Charge; every third load
     * readies an instant reload.
     */
    public static boolean loaded(boolean success, LivingEntity shooter, ItemStack weapon) {
        // Only the server counts, so client prediction of the same load never adds to the count.
        if (success
                && shooter instanceof Player player
                && !player.m_9236_().m_5776_()
                && AbilityState.eternal(player, Enchantments.f_44960_) >= 4) {
            CompoundTag tag = AbilityState.get(player);
            int count = tag.m_128451_("QuickChargeCount") + 1;
            // With count starting at 0, loads one and two store 1 and 2, and load three stores 0
            // and sets the ready flag.
            if (count >= 3) {
                count = 0;
                tag.m_128379_("QuickChargeReady", true);
            }
            tag.m_128405_("QuickChargeCount", count);
        }
        return success;
    }

    /** Starts tracking a crossbow shot on the server. */
    public static void begin(Level level, LivingEntity shooter, ItemStack weapon, float speed) {
        if (!level.m_5776_() && shooter instanceof Player player) {
            CURRENT.set(new Volley(player, weapon, speed));
        }
    }

    /** The crossbow of the shot in progress, otherwise the item the player is using. */
    public static ItemStack weapon(Player shooter) {
        Volley volley = CURRENT.get();
        // The owner check keeps a volley from a different player from lending its crossbow to this
        // one.
        return volley != null && volley.owner == shooter
                ? volley.weapon
                : shooter.m_21211_();
    }

    /**
     * Marks the arrows of an eternal Multishot volley; every arrow after the
     * first deals half damage and cannot be picked up outside creative.
     */
    public static void tag(AbstractArrow arrow, CompoundTag state) {
        Volley volley = CURRENT.get();
        // Arrows from anyone but the volley owner, such as other shooters during the same call,
        // leave the count untouched.
        if (volley == null || arrow.m_19749_() != volley.owner) {
            return;
        }
        // The first arrow gets index 0 and stays a normal full-damage arrow; every later one is a
        // side arrow.
        int index = volley.arrows++;
        if (volley.multi) {
            state.m_128362_("Volley", volley.id);
            state.m_128379_("SideArrow", index > 0);
            if (index > 0) {
                // Halving the base damage means, for example, a base of 2.0 becomes 1.0 for each
                // side arrow.
                arrow.m_36781_(arrow.m_36789_() * 0.5);
                arrow.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY; // would dupe the real one
            }
        }
    }

    /** Fires the two extra side arrows and queues the quick reload. */
    public static void end(Level level, LivingEntity shooter, ItemStack weapon) {
        Volley volley = CURRENT.get();
        try {
            // An early return still passes through finally, so a mismatched or arrowless shot
            // never leaves a stale volley behind.
            if (volley == null || volley.owner != shooter || volley.arrows == 0) {
                return;
            }
            if (volley.multi && volley.ammo.m_41720_() instanceof ArrowItem arrowItem) {
                // Two extra arrows at 20 degrees either side of the player's yaw, on top of
                // whatever the crossbow already fired.
                for (float angle : new float[] { -20.0F, 20.0F }) {
                    // Each side arrow gets its own copy of the ammo, so changes to one arrow never
                    // touch the stored stack.
                    AbstractArrow arrow = arrowItem.m_6394_(level, volley.ammo.m_41777_(), shooter);
                    arrow.m_36793_(true);
                    arrow.m_36762_(true);
                    arrow.m_36740_(SoundEvents.f_11840_);
                    int pierce = EnchantmentHelper.m_44843_(Enchantments.f_44961_, weapon);
                    // The Piercing level is capped at Byte.MAX_VALUE because the arrow stores it
                    // as a byte; a higher level would wrap to a negative value.
                    arrow.m_36767_((byte) Math.min(Byte.MAX_VALUE, pierce));
                    arrow.m_37251_(shooter, shooter.m_146909_(), shooter.m_146908_() + angle, 0.0F, volley.speed, 1.0F);
                    level.m_7967_(arrow);
                }
            }
            if (AbilityState.eternal(volley.owner, Enchantments.f_44960_) >= 4
                    && AbilityState.get(volley.owner).m_128471_("QuickChargeReady")
                    && volley.ammo.m_41720_() instanceof ArrowItem) {
                // The reload is deferred, not done now, because the crossbow is still mid-shot
                // while end runs.
                RELOAD.put(volley.owner, weapon); // reloaded at the end of the player's tick
            }
        } finally {
            CURRENT.remove();
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().m_5776_()) {
            Player player = event.player;
            // Removed first, so a queued reload is tried exactly once even when a check below
            // fails.
            ItemStack weapon = RELOAD.remove(player);
            if (weapon != null
                    && player.m_6084_()
                    && (weapon == player.m_21205_() || weapon == player.m_21206_())
                    && !CrossbowItem.m_40932_(weapon)
                    && !GearAbilities.broken(player, weapon)) {
                ItemStack ammo = player.m_6298_(weapon);
                if (ammo.m_41619_() && player.m_7500_()) {
                    ammo = new ItemStack(Items.f_42412_); // creative players reload without ammo
                }
                // Non-arrow ammo such as rockets is skipped, and the ready flag stays set for a
                // later shot.
                if (!(ammo.m_41720_() instanceof ArrowItem)) {
                    return;
                }
                ItemStack shot = ammo.m_41777_();
                // One arrow is taken from the stack however many copies are loaded below.
                shot.m_41764_(1);
                if (!player.m_7500_()) {
                    ammo.m_41774_(1);
                }
                ListTag loaded = new ListTag();
                // Multishot loads three copies of the arrow
                int arrows = EnchantmentHelper.m_44843_(Enchantments.f_44959_, weapon) > 0 ? 3 : 1;
                for (int i = 0; i < arrows; i++) {
                    loaded.add(shot.m_41739_(new CompoundTag()));
                }
                weapon.m_41784_().m_128365_("ChargedProjectiles", loaded);
                CrossbowItem.m_40884_(weapon, true);
                AbilityState.get(player).m_128379_("QuickChargeReady", false);
            }
        }
    }

    /** Eternal Infinity lets a bow fire a plain arrow when no ammo is found. */
    public static ItemStack ammo(ItemStack found, Player shooter, ItemStack bow) {
        if (found.m_41619_() && bow.m_41720_() instanceof BowItem) {
            return AbilityState.eternal(shooter, Enchantments.f_44952_) >= 2
                    ? new ItemStack(Items.f_42412_)
                    : found;
        }
        return found;
    }

    /**
     * Eternal Infinity never consumes plain arrows and spares spectral and
     * tipped arrows three times out of four.
     */
    public static boolean infinite(boolean alreadyInfinite, ItemStack ammo, ItemStack weapon, Player shooter) {
        // A shot that already kept its arrow, or a crossbow shot, keeps the original result.
        if (alreadyInfinite || !(weapon.m_41720_() instanceof BowItem)) {
            return alreadyInfinite;
        }
        if (AbilityState.eternal(shooter, Enchantments.f_44952_) < 2) {
            return false;
        }
        return ammo.m_150930_(Items.f_42412_)
                || ((ammo.m_150930_(Items.f_42737_) || ammo.m_150930_(Items.f_42738_))
                        && shooter.m_217043_().m_188503_(4) != 0);
    }
}
