// Stand-in for Minecraft 1.20.1 (the game is not available here): plain behaviour for the mod's calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;

/**
 * Health through the max health attribute, absorption, effects, equipment (worn armor counts through
 * armor attribute modifiers), item use, and hurt/death in Forge's event order.
 */
public abstract class LivingEntity extends Entity {
    private static final UUID[] ARMOR_IDS = new UUID[4];
    static {
        for (int i = 0; i < 4; i++) ARMOR_IDS[i] = UUID.nameUUIDFromBytes(("armor" + i).getBytes());
    }

    private final AttributeMap attributes = new AttributeMap();
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private final NonNullList<ItemStack> hands = NonNullList.m_122780_(2, ItemStack.f_41583_);
    private final NonNullList<ItemStack> armor = NonNullList.m_122780_(4, ItemStack.f_41583_);
    private float health, absorption;
    private LivingEntity lastHurtByMob;
    private boolean hurtByPlayer;
    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand usingHand = InteractionHand.MAIN_HAND;
    private int useRemaining, useTicks;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes.m_22146_(Attributes.f_22276_).m_22100_(type.health);
        health = m_21233_();
    }

    public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }
    public double m_21133_(Attribute attribute) { return attributes.m_22181_(attribute); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public float m_21223_() { return health; }
    public void m_21153_(float value) { health = Math.max(0, Math.min(m_21233_(), value)); }
    public boolean m_21224_() { return health <= 0; }
    @Override
    public boolean m_6084_() { return super.m_6084_() && health > 0; }
    public float m_6103_() { return absorption; }
    public void m_7911_(float value) { absorption = Math.max(0, value); }
    public int m_21230_() { return (int) Math.floor(m_21133_(Attributes.f_22284_)); }
    public MobType m_6336_() { return m_6095_().mobType; }
    public LivingEntity m_21188_() { return lastHurtByMob; }
    public boolean m_21255_() { return m_20291_(7); }
    public boolean m_5803_() { return false; }
    /**
     * Only checks that both entities are in the same level, while the game casts a ray that blocks
     * can stop.
     */
    public boolean m_142582_(Entity other) { return other.m_9236_() == m_9236_(); }

    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }
    public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }
    public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; }
    public boolean m_7292_(MobEffectInstance effect) { return m_147207_(effect, null); }

    /** Adds the effect unless a stronger or longer one of the same kind is already active. */
    public boolean m_147207_(MobEffectInstance effect, Entity source) {
        MobEffectInstance old = effects.get(effect.m_19544_());
        if (old != null && (old.m_19564_() > effect.m_19564_()
                || old.m_19564_() == effect.m_19564_() && old.m_19557_() >= effect.m_19557_())) return false;
        effects.put(effect.m_19544_(), effect);
        return true;
    }

    public ItemStack m_6844_(EquipmentSlot slot) {
        return (slot.m_20743_() == EquipmentSlot.Type.HAND ? hands : armor).get(slot.m_20749_());
    }

    protected void put(EquipmentSlot slot, ItemStack stack) {
        (slot.m_20743_() == EquipmentSlot.Type.HAND ? hands : armor).set(slot.m_20749_(), stack);
    }

    /** Puts the stack in the slot; a different stack posts LivingEquipmentChangeEvent. */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        ItemStack old = m_6844_(slot);
        put(slot, stack);
        // The event and the armor modifiers come at once here, while the game finds equipment
        // changes and posts this event during its next tick.
        if (!ItemStack.m_41728_(old, stack)) MinecraftForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this, slot, old, stack));
        armorModifiers();
    }

    private static EquipmentSlot slot(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(slot(hand)); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(slot(hand), stack); }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
    /** Tells watching clients a held item broke; there are none here. */
    public void m_21190_(InteractionHand hand) {}

    public Iterable<ItemStack> m_6168_() {
        return List.of(m_6844_(EquipmentSlot.FEET), m_6844_(EquipmentSlot.LEGS), m_6844_(EquipmentSlot.CHEST), m_6844_(EquipmentSlot.HEAD));
    }

    public Iterable<ItemStack> m_20158_() {
        List<ItemStack> all = new ArrayList<>();
        for (EquipmentSlot slot : EquipmentSlot.values()) all.add(m_6844_(slot));
        return all;
    }

    /** Worn armor items give their defense and toughness as attribute modifiers, as equipping does in the game. */
    private void armorModifiers() {
        AttributeInstance armorValue = m_21051_(Attributes.f_22284_), toughness = m_21051_(Attributes.f_22285_);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.m_20743_() != EquipmentSlot.Type.ARMOR) continue;
            UUID id = ARMOR_IDS[slot.m_20749_()];
            armorValue.m_22120_(id);
            toughness.m_22120_(id);
            if (m_6844_(slot).m_41720_() instanceof ArmorItem item) {
                armorValue.m_22118_(new AttributeModifier(id, "Armor modifier", item.m_40404_(), AttributeModifier.Operation.ADDITION));
                toughness.m_22118_(new AttributeModifier(id, "Armor toughness", item.m_40405_(), AttributeModifier.Operation.ADDITION));
            }
        }
    }

    public boolean m_6117_() { return !useItem.m_41619_(); }
    public ItemStack m_21211_() { return useItem; }

    /** Starts using the held stack; LivingEntityUseItemEvent.Start may cancel or change the duration. */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        LivingEntityUseItemEvent.Start event = new LivingEntityUseItemEvent.Start(this, stack, stack.m_41779_());
        if (MinecraftForge.EVENT_BUS.post(event) || event.getDuration() <= 0) return;
        useItem = stack;
        usingHand = hand;
        useRemaining = event.getDuration();
        useTicks = 0;
    }

    public void m_5810_() {
        useItem = ItemStack.f_41583_;
        useRemaining = 0;
        useTicks = 0;
    }

    /** Raising a shield blocks once it has been up for 5 ticks. */
    public boolean m_21254_() { return m_6117_() && useItem.m_41780_() == UseAnim.BLOCK && useTicks >= 5; }

    /** Finishes using the item (eating): finishUsingItem, then LivingEntityUseItemEvent.Finish, result into the hand. */
    public void m_8095_() {
        if (!m_6117_()) return;
        ItemStack copy = useItem.m_41777_();
        ItemStack result = useItem.m_41671_(m_9236_(), this);
        LivingEntityUseItemEvent.Finish event = new LivingEntityUseItemEvent.Finish(this, copy, useRemaining, result);
        MinecraftForge.EVENT_BUS.post(event);
        result = event.getResultStack();
        if (result != useItem) m_21008_(usingHand, result);
        m_5810_();
    }

    /** Stand-in helper: finish the item being used now, without waiting out its use time. */
    public void completeUsingItem() { m_8095_(); }

    /**
     * No LivingKnockBackEvent is posted here, so nothing can cancel or change the push, unlike
     * Forge.
     */
    public void m_147240_(double strength, double x, double z) {
        strength *= 1 - m_21133_(Attributes.f_22278_);
        if (strength <= 0) return;
        f_19812_ = true;
        Vec3 v = m_20184_(), push = new Vec3(x, 0, z).m_82541_().m_82490_(strength);
        m_20334_(v.f_82479_ / 2 - push.f_82479_, m_20096_() ? Math.min(0.4, v.f_82480_ / 2 + strength) : v.f_82480_,
                v.f_82481_ / 2 - push.f_82481_);
    }

    /**
     * LivingAttackEvent (cancel stops it), immunity checks, shield block, then actuallyHurt; death
     * at 0 health.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (!ForgeHooks.onLivingAttack(this, source, amount)) return false;
        // The invulnerable flag stops every source here, while the game lets sources tagged to
        // bypass invulnerability through.
        if (m_20147_() || m_213877_() || m_9236_().m_5776_() || m_21224_()) return false;
        if (source.m_269533_(DamageTypeTags.f_268745_) && (m_5825_() || m_21023_(MobEffects.f_19607_))) return false;
        amount = Math.max(0, amount);
        boolean blocked = amount > 0 && blocks(source);
        if (blocked) amount = 0;
        // Every hit counts in full: there is no hurt cooldown, no knockback and no
        // ShieldBlockEvent, all of which the game applies around this step.
        m_6475_(source, amount);
        if (source.m_7639_() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
            hurtByPlayer |= attacker instanceof Player;
        }
        // There is no totem check here, while the game lets a held totem prevent death.
        if (m_21224_()) m_6667_(source);
        return !blocked;
    }

    private boolean blocks(DamageSource source) {
        Vec3 from = source.m_7270_();
        // The tag for shield-bypassing sources is not checked, as the game checks it, and facing
        // uses body yaw where the game uses head yaw.
        if (!m_21254_() || from == null || source.m_7640_() instanceof AbstractArrow arrow && arrow.m_36796_() > 0) return false;
        Vec3 toSource = from.m_82546_(m_20182_()).m_82542_(1, 0, 1).m_82541_();
        return toSource.m_82526_(view(0, m_146908_())) > 0;
    }

    /** LivingHurtEvent, armor, resistance and protection, absorption, LivingDamageEvent, health. */
    protected void m_6475_(DamageSource source, float amount) {
        amount = ForgeHooks.onLivingHurt(this, source, amount);
        if (amount <= 0) return;
        amount = m_21161_(source, amount);
        amount = m_6515_(source, amount);
        float left = Math.max(amount - absorption, 0);
        m_7911_(absorption - (amount - left));
        left = ForgeHooks.onLivingDamage(this, source, left);
        if (left != 0) m_21153_(health - left);
    }

    /**
     * Worn armor loses no durability here, while the game damages it before reducing the damage.
     */
    protected float m_21161_(DamageSource source, float amount) {
        return source.m_269533_(DamageTypeTags.f_268490_) ? amount
                : CombatRules.m_19272_(amount, m_21230_(), (float) m_21133_(Attributes.f_22285_));
    }

    protected float m_6515_(DamageSource source, float amount) {
        MobEffectInstance resistance = m_21124_(MobEffects.f_19606_);
        // Resistance applies to every source here, while the game skips it for sources tagged to
        // bypass effects or resistance; amplifier 0 gives 25 - 5 = 20, so 10 damage becomes 8.
        if (resistance != null) amount = Math.max(amount * (25 - (resistance.m_19564_() + 1) * 5) / 25.0F, 0);
        if (amount <= 0 || source.m_269533_(DamageTypeTags.f_268413_)) return amount;
        int protection = EnchantmentHelper.m_44856_(m_6168_(), source);
        return protection > 0 ? amount * (1 - Math.min(protection, 20) / 25.0F) : amount;
    }

    /** LivingDeathEvent (cancel stops it), the type's drops through LivingDropsEvent; mobs are removed, players stay. */
    public void m_6667_(DamageSource source) {
        if (ForgeHooks.onLivingDeath(this, source)) return;
        Entity killer = source.m_7639_();
        int looting = ForgeHooks.getLootingLevel(this, source, killer instanceof LivingEntity living ? EnchantmentHelper.m_44930_(living) : 0);
        List<ItemEntity> drops = new ArrayList<>();
        for (Supplier<Item> drop : m_6095_().drops) {
            drops.add(new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), new ItemStack(drop.get(), 1 + looting)));
        }
        if (!ForgeHooks.onLivingDrops(this, source, drops, looting, hurtByPlayer)) drops.forEach(m_9236_()::m_7967_);
        // Mobs are removed at once here, while the game removes them after a 20-tick death
        // animation.
        if (!(this instanceof Player)) m_146870_();
    }

    /** LivingTickEvent first (cancel skips the tick), then the entity tick, effects and item use. */
    @Override
    public void m_8119_() {
        if (ForgeHooks.onLivingTick(this)) return;
        super.m_8119_();
        effects.replaceAll((effect, i) -> i.m_19557_() > 0 ? new MobEffectInstance(effect, i.m_19557_() - 1, i.m_19564_()) : i);
        effects.values().removeIf(i -> i.m_19557_() == 0);
        armorModifiers();
        // No LivingEntityUseItemEvent.Tick is posted while an item is in use, unlike Forge.
        if (m_6117_()) {
            useTicks++;
            if (--useRemaining == 0) m_8095_();
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        // Only health and absorption are saved, while the game also saves effects and attributes.
        tag.m_128350_("Health", health);
        tag.m_128350_("AbsorptionAmount", absorption);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) health = tag.m_128457_("Health");
        absorption = tag.m_128457_("AbsorptionAmount");
    }
}
