// Stand-in for Minecraft 1.20.1.
package net.minecraft.advancements;

import net.minecraft.advancements.critereon.EnchantedItemTrigger;

public final class CriteriaTriggers {
    /**
     * The only trigger this stub defines; Minecraft's class holds many more.
     */
    public static final EnchantedItemTrigger f_10575_ = new EnchantedItemTrigger();
}
