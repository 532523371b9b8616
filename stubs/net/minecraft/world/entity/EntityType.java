// Stand-in for Minecraft 1.20.1 (the game is not available here): plain behaviour for the mod's calls.
package net.minecraft.world.entity;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * An entity type: its factory, size, mob type, base max health, fire immunity and a plain drop
 * list (each drop is one item plus one per looting level).
 */
public class EntityType<T extends Entity> {
    public static final EntityType<Player> f_20532_ = register("player", null, MobType.f_21640_, 0.6F, 1.8F, 20, false);
    public static final EntityType<Monster> f_20501_ = register("zombie", Monster::new, MobType.f_21641_, 0.6F, 1.95F, 20, false, () -> Items.f_42583_);
    public static final EntityType<Monster> f_20524_ = register("skeleton", Monster::new, MobType.f_21641_, 0.6F, 1.99F, 20, false, () -> Items.f_42500_, () -> Items.f_42412_);
    public static final EntityType<Monster> f_20497_ = register("wither_skeleton", Monster::new, MobType.f_21641_, 0.7F, 2.4F, 20, true, () -> Items.f_42413_, () -> Items.f_42500_);
    public static final EntityType<Monster> f_20479_ = register("spider", Monster::new, MobType.f_21642_, 1.4F, 0.9F, 16, false, () -> Items.f_42401_, () -> Items.f_42591_);
    public static final EntityType<PathfinderMob> f_20556_ = register("cod", PathfinderMob::new, MobType.f_21644_, 0.5F, 0.3F, 3, false, () -> Items.f_42526_);
    public static final EntityType<Monster> f_20455_ = register("guardian", Monster::new, MobType.f_21644_, 0.85F, 0.85F, 30, false, () -> Items.f_42695_);
    public static final EntityType<TamableAnimal> f_20499_ = register("wolf", TamableAnimal::new, MobType.f_21640_, 0.6F, 0.85F, 8, false);
    public static final EntityType<Warden> f_217015_ = register("warden", Warden::new, MobType.f_21640_, 0.9F, 2.9F, 500, false);
    public static final EntityType<EnderDragon> f_20565_ = register("ender_dragon", EnderDragon::new, MobType.f_21640_, 16.0F, 8.0F, 200, true);
    public static final EntityType<Arrow> f_20548_ = register("arrow", Arrow::new, MobType.f_21640_, 0.5F, 0.5F, 0, false);
    public static final EntityType<ThrownTrident> f_20487_ = register("trident", ThrownTrident::new, MobType.f_21640_, 0.5F, 0.5F, 0, false);
    public static final EntityType<ItemEntity> f_20461_ = register("item", ItemEntity::new, MobType.f_21640_, 0.25F, 0.25F, 0, false);
    public static final EntityType<FishingHook> f_20533_ = register("fishing_bobber", FishingHook::new, MobType.f_21640_, 0.25F, 0.25F, 0, false);
    public static final EntityType<LargeFireball> f_20463_ = register("fireball", LargeFireball::new, MobType.f_21640_, 1.0F, 1.0F, 0, false);

    private final String id;
    private final BiFunction<EntityType<T>, Level, T> factory;
    public final MobType mobType;
    public final float width, height, health;
    public final boolean fireImmune;
    /**
     * Drops here are fixed: one of each listed item plus one per looting level, while the game
     * rolls loot tables with random counts.
     */
    public final List<Supplier<Item>> drops;

    private EntityType(String id, BiFunction<EntityType<T>, Level, T> factory, MobType mobType, float width, float height,
            float health, boolean fireImmune, List<Supplier<Item>> drops) {
        this.id = id;
        this.factory = factory;
        this.mobType = mobType;
        this.width = width;
        this.height = height;
        this.health = health;
        this.fireImmune = fireImmune;
        this.drops = drops;
    }

    @SafeVarargs
    private static <T extends Entity> EntityType<T> register(String id, BiFunction<EntityType<T>, Level, T> factory,
            MobType mobType, float width, float height, float health, boolean fireImmune, Supplier<Item>... drops) {
        EntityType<T> type = new EntityType<>(id, factory, mobType, width, height, health, fireImmune, List.of(drops));
        BuiltInRegistries.f_256780_.register(new ResourceLocation("minecraft", id), type);
        return type;
    }

    /** Makes a new entity of this type in the level (null for players, which need a profile). */
    public T m_20615_(Level level) {
        return factory == null ? null : factory.apply(this, level);
    }

    public String m_20675_() { return "entity.minecraft." + id; }

    /**
     * Gives the bare id, such as zombie, while the game's toString gives the description id, such
     * as entity.minecraft.zombie.
     */
    @Override
    public String toString() { return id; }
}
