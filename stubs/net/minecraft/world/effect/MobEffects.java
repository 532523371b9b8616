// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class MobEffects {
    public static final MobEffect f_19597_ = register("slowness");
    public static final MobEffect f_19605_ = register("regeneration");
    public static final MobEffect f_19606_ = register("resistance");
    public static final MobEffect f_19607_ = register("fire_resistance");
    public static final MobEffect f_19617_ = register("absorption");

    /**
     * Each entry is a bare MobEffect with no category or colour, unlike the game's effects.
     */
    private static MobEffect register(String id) {
        return BuiltInRegistries.f_256974_.register(new ResourceLocation(id), new MobEffect());
    }
}
