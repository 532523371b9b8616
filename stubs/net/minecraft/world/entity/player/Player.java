// Stand-in for Minecraft 1.20.1 (the game is not available here): plain behaviour for the mod's calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

/** A player: profile, inventory (its equipment), abilities, experience level, attack strength, messages. */
public class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    public int f_36078_;
    /** The menu the player has open (set when a screen opens). */
    public AbstractContainerMenu f_36096_;
    private int enchantmentSeed;
    /** Ticks since the last attack; a new player starts fully charged. */
    private int attackStrengthTicker = 100;
    /** Stand-in: the system and overlay messages this player was sent, oldest first. */
    public final List<Component> messages = new ArrayList<>();
    /** Stand-in: custom statistics awarded, by id. */
    public final Map<ResourceLocation, Integer> stats = new HashMap<>();

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.profile = profile;
        m_20084_(profile.getId());
        m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yRot, 0);
        m_21051_(Attributes.f_22281_).m_22100_(1);
        m_21051_(Attributes.f_22279_).m_22100_(0.1);
        enchantmentSeed = f_19796_.m_188503_(Integer.MAX_VALUE);
    }

    public GameProfile m_36316_() { return profile; }
    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public ItemCooldowns m_36335_() { return cooldowns; }
    @Override
    public Component m_7755_() { return Component.m_237113_(profile.getName()); }
    @Override
    public String m_6302_() { return profile.getName(); }
    @Override
    public float m_20192_() { return 1.62F; }
    public boolean m_7500_() { return abilities.f_35937_; }

    private int slotIndex(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.f_35977_ : slot == EquipmentSlot.OFFHAND ? 40 : 36 + slot.m_20749_();
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) { return inventory.m_8020_(slotIndex(slot)); }

    @Override
    protected void put(EquipmentSlot slot, ItemStack stack) { inventory.m_6836_(slotIndex(slot), stack); }

    public void m_5661_(Component message, boolean overlay) { messages.add(message); }
    public void m_213846_(Component message) { messages.add(message); }

    /** Players may hurt each other unless they share a team without friendly fire. */
    public boolean m_7099_(Player other) {
        PlayerTeam team = m_5647_();
        return team == null || !team.m_83536_(other.m_5647_()) || team.m_6260_();
    }

    public boolean m_36187_(Level level, BlockPos pos, GameType mode) {
        return mode == GameType.SPECTATOR || mode == GameType.ADVENTURE && !abilities.f_35938_;
    }

    public boolean m_36204_(BlockPos pos, Direction face, ItemStack stack) { return abilities.f_35938_; }

    public void m_7408_(ItemStack stack, int levels) {
        f_36078_ = Math.max(0, f_36078_ - levels);
        enchantmentSeed = f_19796_.m_188503_(Integer.MAX_VALUE);
    }

    public int m_36322_() { return enchantmentSeed; }
    public void m_36220_(ResourceLocation stat) { stats.merge(stat, 1, Integer::sum); }

    public float m_36403_(float partialTick) {
        double delay = 20.0 / m_21133_(Attributes.f_22283_);
        return (float) Math.max(0, Math.min(1, (attackStrengthTicker + partialTick) / delay));
    }

    /** The shield in use goes on a 5 second cooldown and is lowered. */
    public void m_36384_(boolean byAxe) {
        cooldowns.m_41524_(m_21211_().m_41720_(), 100);
        m_5810_();
    }

    /** Ammo for a bow or crossbow: a held arrow, else the first in the inventory; creative players get one. */
    public ItemStack m_6298_(ItemStack weapon) {
        if (!(weapon.m_41720_() instanceof BowItem) && !(weapon.m_41720_() instanceof CrossbowItem)) return ItemStack.f_41583_;
        for (ItemStack held : List.of(m_21206_(), m_21205_())) if (held.m_41720_() instanceof ArrowItem) return held;
        for (int i = 0; i < inventory.m_6643_(); i++) {
            if (inventory.m_8020_(i).m_41720_() instanceof ArrowItem) return inventory.m_8020_(i);
        }
        return m_7500_() ? new ItemStack(Items.f_42412_) : ItemStack.f_41583_;
    }

    /**
     * Melee attack: AttackEntityEvent (cancel stops it), then the target is hurt by a player attack
     * for the attack damage attribute scaled by the attack strength, which then recharges.
     */
    public void m_5706_(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return;
        float strength = m_36403_(0.5F);
        float damage = (float) m_21133_(Attributes.f_22281_) * (0.2F + strength * strength * 0.8F);
        attackStrengthTicker = 0;
        target.m_6469_(m_9236_().m_269111_().m_269075_(this), damage);
    }

    @Override
    public void m_8119_() {
        attackStrengthTicker++;
        super.m_8119_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Inventory", inventory.m_36026_(new net.minecraft.nbt.ListTag()));
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
        tag.m_128405_("XpLevel", f_36078_);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inventory.m_36035_(tag.m_128437_("Inventory", 10));
        inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
        f_36078_ = tag.m_128451_("XpLevel");
    }
}
