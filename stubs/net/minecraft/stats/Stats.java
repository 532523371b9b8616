// Stand-in for Minecraft 1.20.1.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

public final class Stats {
    public static final ResourceLocation f_12964_ = new ResourceLocation("enchant_item");
}
