// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.damagesource;

import com.google.gson.JsonElement;

import java.util.List;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ClasspathResources;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;

public final class DamageTypes {
    public static final ResourceKey<DamageType> f_268468_ = key("on_fire");
    public static final ResourceKey<DamageType> f_268464_ = key("player_attack");
    public static final ResourceKey<DamageType> f_268440_ = key("thorns");
    /** Vanilla types: id, msgId, tags (A I E F P X L: the tags in the order of load()). */
    private static final String VANILLA = "in_fire inFire F,on_fire onFire FA,lava lava F,generic generic A,"
        + "generic_kill genericKill AI,out_of_world outOfWorld AI,magic magic A,indirect_magic indirectMagic A,fall fall AL,"
        + "drown drown A,sonic_boom sonic_boom AE,player_attack player -,mob_attack mob -,arrow arrow P,trident trident P,"
        + "mob_projectile mob P,fireball fireball FP,thorns thorns -,explosion explosion X,player_explosion explosion.player X";

    static ResourceKey<DamageType> key(String id) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(id));
    }

    /** The vanilla types and tags, plus those of data/<ns>/damage_type and data/<ns>/tags/damage_type. */
    public static MappedRegistry<DamageType> load() {
        MappedRegistry<DamageType> registry = new MappedRegistry<>(Registries.f_268580_);
        List<TagKey<DamageType>> tags = List.of(DamageTypeTags.f_268490_, DamageTypeTags.f_268738_, DamageTypeTags.f_268413_,
            DamageTypeTags.f_268745_, DamageTypeTags.f_268524_, DamageTypeTags.f_268415_, DamageTypeTags.f_268549_);
        // Covers twenty vanilla types, fewer than the game registers, so any type that is neither
        // listed here nor in a data file is missing.
        for (String entry : VANILLA.split(",")) {
            String[] parts = entry.split(" ");
            ResourceLocation id = new ResourceLocation(parts[0]);
            registry.register(id, new DamageType(parts[1]));
            parts[2].chars().filter(c -> c != '-').forEach(c -> registry.addTag(tags.get("AIEFPXL".indexOf(c)), id));
        }
        ClasspathResources.forEachJson("data", "damage_type", (id, json) -> {
            // A data file for an id already registered is skipped, so a pack cannot redefine a
            // vanilla type the way the game's data packs can.
            if (!registry.m_7804_(id)) {
                registry.register(id, new DamageType(json.get("message_id").getAsString()));
            }
        });
        ClasspathResources.forEachJson("data", "tags/damage_type", (id, json) -> {
            for (JsonElement value : json.getAsJsonArray("values")) {
                ResourceLocation member = ResourceLocation.m_135820_(
                    value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString());
                if (member != null) {
                    registry.addTag(TagKey.m_203882_(Registries.f_268580_, id), member);
                }
            }
        });
        return registry;
    }
}
