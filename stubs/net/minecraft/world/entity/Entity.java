// Stand-in for Minecraft 1.20.1 (the game is not available here): plain behaviour for the mod's calls.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.common.capabilities.CapabilityProvider;

/** Position, motion, rotation, fire, air, flags, persistent data and capabilities; no physics. */
public abstract class Entity extends CapabilityProvider<Entity> {
    private final EntityType<?> type;
    protected Level f_19853_;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 motion = Vec3.f_82478_;
    /**
     * Entities start on the ground here, while in the game onGround starts false until movement
     * sets it.
     */
    private boolean onGround = true, removed, invulnerable;
    private int fire, air = 300, flags;
    private CompoundTag persistentData;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    public int f_19797_;
    public float f_19789_;
    public boolean f_19862_, f_19864_, f_19812_, f_146808_, f_19794_;
    /** In water (set by the host or a test; there is no fluid physics). */
    public boolean f_19798_;

    public Entity(EntityType<?> type, Level level) {
        super(Entity.class);
        this.type = type;
        this.f_19853_ = level;
        gatherCapabilities();
    }

    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return f_19853_; }
    public MinecraftServer m_20194_() { return f_19853_.m_7654_(); }
    public UUID m_20148_() { return uuid; }
    public void m_20084_(UUID id) { uuid = id; }
    public RandomSource m_217043_() { return f_19796_; }
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void m_7678_(double x, double y, double z, float yRot, float xRot) { m_6034_(x, y, z); m_146922_(yRot); m_146926_(xRot); }
    public BlockPos m_20183_() { return BlockPos.m_274446_(m_20182_()); }
    public BlockPos m_20097_() { return BlockPos.m_274446_(new Vec3(x, y - 0.2, z)); }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float r) { yRot = r; }
    public void m_146926_(float r) { xRot = r; }
    public float m_20192_() { return type.height * 0.85F; }
    public float m_20206_() { return type.height; }
    public Vec3 m_146892_() { return new Vec3(x, y + m_20192_(), z); }
    public Vec3 m_20154_() { return view(xRot, yRot); }
    protected static Vec3 view(float xRot, float yRot) {
        double f = Math.toRadians(xRot), g = Math.toRadians(-yRot);
        return new Vec3(Math.sin(g) * Math.cos(f), -Math.sin(f), Math.cos(g) * Math.cos(f));
    }
    public AABB m_20191_() {
        double w = type.width / 2;
        return new AABB(new Vec3(x - w, y, z - w), new Vec3(x + w, y + type.height, z + w));
    }
    public double m_20275_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }
    public double m_20238_(Vec3 v) { return m_20275_(v.f_82479_, v.f_82480_, v.f_82481_); }
    public double m_20280_(Entity e) { return m_20275_(e.x, e.y, e.z); }

    public Vec3 m_20184_() { return motion; }
    public void m_20256_(Vec3 v) { motion = v; }
    public void m_20334_(double mx, double my, double mz) { motion = new Vec3(mx, my, mz); }
    public boolean m_20096_() { return onGround; }
    public void m_6853_(boolean b) { onGround = b; }

    public boolean m_20291_(int flag) { return (flags & 1 << flag) != 0; }
    public void m_20115_(int flag, boolean b) { flags = b ? flags | 1 << flag : flags & ~(1 << flag); }
    public boolean m_20142_() { return m_20291_(3); }
    public void m_6858_(boolean b) { m_20115_(3, b); }
    public void m_20260_(boolean b) { m_20115_(1, b); }
    public boolean m_6047_() { return m_20291_(1); }
    /**
     * Always false here, while in the game this is true whenever the entity rides another.
     */
    public boolean m_20159_() { return false; }
    /**
     * These water checks all read the one flag, while in the game some of them also count rain or
     * bubble columns, or need the eyes to be under water.
     */
    public boolean m_20069_() { return f_19798_; }
    public boolean m_20070_() { return f_19798_; }
    public boolean m_20071_() { return f_19798_; }
    public boolean m_20072_() { return f_19798_; }
    public boolean m_5842_() { return f_19798_; }
    public int m_20146_() { return air; }
    public void m_20301_(int a) { air = a; }
    public int m_6062_() { return 300; }

    public boolean m_5825_() { return type.fireImmune; }
    public int m_20094_() { return fire; }
    public void m_7311_(int ticks) { fire = ticks; }
    public void m_20254_(int seconds) {
        int ticks = seconds * 20;
        if (this instanceof LivingEntity living) ticks = net.minecraft.world.item.enchantment.ProtectionEnchantment.m_45138_(living, ticks);
        if (fire < ticks) fire = ticks;
    }
    public boolean m_20147_() { return invulnerable; }
    public void m_20331_(boolean b) { invulnerable = b; }
    public boolean m_6084_() { return !removed; }
    public boolean m_213877_() { return removed; }
    public void m_146870_() { removed = true; }
    public boolean m_5833_() { return false; }
    /**
     * Always the type's translated name, while the game gives a custom name first when one is set.
     */
    public Component m_7755_() { return Component.m_237115_(type.m_20675_()); }
    /**
     * Gives the bare name, without the team formatting and hover text that the game adds.
     */
    public Component m_5446_() { return m_7755_(); }
    public String m_6302_() { return uuid.toString(); }
    public PlayerTeam m_5647_() { return f_19853_.m_6188_().m_83500_(m_6302_()); }
    public boolean m_7307_(Entity other) {
        PlayerTeam team = m_5647_();
        return team != null && team.m_83536_(other.m_5647_());
    }

    /** Non-living entities take no damage. */
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public ItemEntity m_5552_(ItemStack stack, float yOffset) {
        if (stack.m_41619_() || f_19853_.m_5776_()) return null;
        ItemEntity item = new ItemEntity(f_19853_, x, y + yOffset, z, stack);
        f_19853_.m_7967_(item);
        return item;
    }

    /** One tick: tick count, water putting out fire, fire damage every 20 ticks, air. */
    public void m_8119_() {
        f_19797_++;
        if (f_19853_.m_5776_()) return;
        if (f_19798_ || f_146808_) fire = 0;
        if (fire > 0) {
            if (m_5825_()) fire = Math.max(0, fire - 4);
            else {
                if (fire % 20 == 0) m_6469_(f_19853_.m_269111_().m_269387_(), 1.0F);
                fire--;
            }
        }
        // Air drops by one each tick under water with no floor and no drowning damage, while the
        // game hurts the entity once air reaches -20 and then resets it to 0.
        air = m_5842_() ? air - 1 : Math.min(m_6062_(), air + 4);
    }

    public CompoundTag m_20240_(CompoundTag tag) {
        // Position, motion and rotation go into one compound under Pos with named keys, unlike the
        // game's separate Pos, Motion and Rotation lists.
        CompoundTag pos = new CompoundTag();
        pos.m_128347_("X", x); pos.m_128347_("Y", y); pos.m_128347_("Z", z);
        pos.m_128347_("MX", motion.f_82479_); pos.m_128347_("MY", motion.f_82480_); pos.m_128347_("MZ", motion.f_82481_);
        pos.m_128350_("YRot", yRot); pos.m_128350_("XRot", xRot);
        tag.m_128365_("Pos", pos);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128405_("Fire", fire);
        tag.m_128405_("Air", air);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128362_("UUID", uuid);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        CompoundTag caps = serializeCaps();
        if (caps != null) tag.m_128365_("ForgeCaps", caps);
        m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        CompoundTag pos = tag.m_128469_("Pos");
        m_7678_(pos.m_128459_("X"), pos.m_128459_("Y"), pos.m_128459_("Z"), pos.m_128457_("YRot"), pos.m_128457_("XRot"));
        m_20334_(pos.m_128459_("MX"), pos.m_128459_("MY"), pos.m_128459_("MZ"));
        f_19789_ = tag.m_128457_("FallDistance");
        fire = tag.m_128451_("Fire");
        air = tag.m_128451_("Air");
        onGround = tag.m_128471_("OnGround");
        invulnerable = tag.m_128471_("Invulnerable");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData").m_6426_();
        if (tag.m_128441_("ForgeCaps")) deserializeCaps(tag.m_128469_("ForgeCaps"));
        m_7378_(tag);
    }

    public void m_7380_(CompoundTag tag) {}
    public void m_7378_(CompoundTag tag) {}
}
