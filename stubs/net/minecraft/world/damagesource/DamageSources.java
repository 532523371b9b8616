// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final Registry<DamageType> types;

    public DamageSources(RegistryAccess access) {
        this.types = access.m_175515_(Registries.f_268580_);
    }

    private DamageSource source(String type, Entity direct, Entity causing) {
        return new DamageSource(types.m_246971_(DamageTypes.key(type)), direct, causing);
    }

    public DamageSource m_269264_() { return source("generic", null, null); }
    public DamageSource m_269387_() { return source("on_fire", null, null); }
    public DamageSource m_268989_() { return source("fall", null, null); }
    public DamageSource m_269075_(Player player) { return source("player_attack", player, player); }
    public DamageSource m_269333_(LivingEntity mob) { return source("mob_attack", mob, mob); }
    public DamageSource m_269418_(Entity arrow, Entity owner) { return source("arrow", arrow, owner); }
    public DamageSource m_269525_(Entity trident, Entity owner) { return source("trident", trident, owner); }
    public DamageSource m_269374_(Entity attacker) { return source("thorns", attacker, attacker); }

    /** A player_explosion when someone caused it, else a plain explosion. */
    public DamageSource m_269093_(Entity direct, Entity causing) {
        // Only the causing entity is checked here, while the game also needs a direct entity
        // before it picks player_explosion.
        return source(causing != null ? "player_explosion" : "explosion", direct, causing);
    }
}
