// Stand-in for Minecraft 1.20.1.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;

public class RegistryAccess {
    private static RegistryAccess builtin;
    private final Registry<DamageType> damageTypes;

    private RegistryAccess(Registry<DamageType> damageTypes) {
        this.damageTypes = damageTypes;
    }

    /** The shared instance, made on first use (it loads the damage types then). */
    public static synchronized RegistryAccess builtin() {
        if (builtin == null) {
            builtin = new RegistryAccess(DamageTypes.load());
        }
        return builtin;
    }

    @SuppressWarnings("unchecked")
    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        // Only damage_type has a registry of its own here; every other key goes to the built-in
        // registries, unlike the game, which also holds other data-driven registries.
        Registry<?> registry = key.equals(Registries.f_268580_) ? damageTypes : BuiltInRegistries.get(key);
        if (registry == null) {
            throw new IllegalStateException("Missing registry: " + key);
        }
        return (Registry<E>) registry;
    }
}
