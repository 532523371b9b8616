// Stand-in for Minecraft 1.20.1.
package net.minecraft.core.registries;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BuiltInRegistries {
    private static final Map<ResourceKey<?>, MappedRegistry<?>> REGISTRIES = new HashMap<>();
    public static final MappedRegistry<Block> f_256975_ = create(Registries.f_256747_);
    public static final MappedRegistry<Item> f_257033_ = create(Registries.f_256913_);
    public static final MappedRegistry<Enchantment> f_256876_ = create(Registries.f_256762_);
    public static final MappedRegistry<MobEffect> f_256974_ = create(Registries.f_256929_);
    public static final MappedRegistry<EntityType<?>> f_256780_ = create(Registries.f_256939_);
    public static final MappedRegistry<BlockEntityType<?>> f_257049_ = create(Registries.f_256922_);
    public static final MappedRegistry<MenuType<?>> f_256818_ = create(Registries.f_256798_);
    private static boolean bootstrapped;

    private static <T> MappedRegistry<T> create(ResourceKey<? extends Registry<T>> key) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        REGISTRIES.put(key, registry);
        return registry;
    }

    public static MappedRegistry<?> get(ResourceKey<?> key) {
        return REGISTRIES.get(key);
    }

    /** Loads the vanilla holder classes once, as the game's bootstrap does, so lookups see their entries. */
    public static void bootstrap() {
        // Unlike the game's bootstrap, a missing holder class is skipped silently and the
        // registries are never frozen; the flag is set before loading, so a lookup made while a
        // class initializes returns here.
        if (bootstrapped) {
            return;
        }
        bootstrapped = true;
        for (String name : List.of("world.level.block.Blocks", "world.item.Items", "world.item.enchantment.Enchantments",
                "world.effect.MobEffects", "world.entity.EntityType", "world.level.block.entity.BlockEntityType",
                "world.inventory.MenuType")) {
            try {
                Class.forName("net.minecraft." + name, true, BuiltInRegistries.class.getClassLoader());
            } catch (ClassNotFoundException absent) {
                // skipped
            }
        }
    }
}
