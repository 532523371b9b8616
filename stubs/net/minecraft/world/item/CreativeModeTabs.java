// Stand-in for Minecraft 1.20.1: plain behaviour for the mod's calls.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Keys of the vanilla creative tabs the mod fills. */
public class CreativeModeTabs {
    private static final ResourceKey<Registry<CreativeModeTab>> REGISTRY =
            ResourceKey.m_135788_(new ResourceLocation("creative_mode_tab"));
    public static final ResourceKey<CreativeModeTab> f_256791_ = key("functional_blocks");
    public static final ResourceKey<CreativeModeTab> f_256968_ = key("ingredients");

    /** Stand-in helper: the tabs, in the game's order, for firing BuildCreativeModeTabContentsEvent. */
    public static List<ResourceKey<CreativeModeTab>> tabs() { return List.of(f_256791_, f_256968_); }
    private static ResourceKey<CreativeModeTab> key(String name) { return ResourceKey.m_135785_(REGISTRY, new ResourceLocation(name)); }
}
