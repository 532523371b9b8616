// Stand-in for Forge 47: plain behaviour for the mod's calls.
package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.registries.RegistryObject;

public class ForgeMod {
    public static final RegistryObject<Attribute> SWIM_SPEED = RegistryObject.present(new ResourceLocation("forge", "swim_speed"),
            new RangedAttribute("forge.swim_speed", 1.0D, 0.0D, 1024.0D));
    public static final RegistryObject<Attribute> BLOCK_REACH = RegistryObject.present(new ResourceLocation("forge", "block_reach"),
            new RangedAttribute("forge.block_reach", 4.5D, 0.0D, 1024.0D));
}
