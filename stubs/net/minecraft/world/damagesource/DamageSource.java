// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(Holder<DamageType> type, Entity entity) {
        this(type, entity, entity);
    }

    public Entity m_7640_() { return directEntity; }
    public Entity m_7639_() { return causingEntity; }
    public Vec3 m_7270_() { return directEntity == null ? null : directEntity.m_20182_(); }
    public String m_19385_() { return type.m_203334_().msgId(); }
    public boolean m_269533_(TagKey<DamageType> tag) { return type.m_203656_(tag); }
    public boolean m_276093_(ResourceKey<DamageType> key) { return type.m_203565_(key); }

    /** death.attack.[msgId] naming the victim, or .player naming the victim and the attacker. */
    public Component m_6157_(LivingEntity victim) {
        // The key is always death.attack.<msgId>. Unlike the game, this stub never chooses the
        // .player variant from the victim's kill credit or the .item variant for a named weapon.
        String key = "death.attack." + m_19385_();
        Entity killer = causingEntity != null ? causingEntity : directEntity;
        return killer == null ? Component.m_237110_(key, victim.m_5446_())
            : Component.m_237110_(key, victim.m_5446_(), killer.m_5446_());
    }
}
