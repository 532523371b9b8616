// Stand-in for Forge 47: plain behaviour for the mod's calls.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** The physical side; set by StandInLoader.load. */
    public static Dist dist = Dist.DEDICATED_SERVER;
}
