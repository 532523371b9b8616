// Stand-in for Minecraft 1.20.1: plain behaviour for the mod's calls.
package net.minecraft.world.item;

import net.minecraft.ChatFormatting;

/** An item's rarity and the colour of its name; Forge's create adds new ones. */
public final class Rarity {
    public static final Rarity COMMON = new Rarity("COMMON", ChatFormatting.WHITE);
    public static final Rarity UNCOMMON = new Rarity("UNCOMMON", ChatFormatting.YELLOW);
    public static final Rarity RARE = new Rarity("RARE", ChatFormatting.AQUA);
    public static final Rarity EPIC = new Rarity("EPIC", ChatFormatting.LIGHT_PURPLE);

    private final String name;
    public final ChatFormatting f_43022_;

    private Rarity(String name, ChatFormatting color) { this.name = name; this.f_43022_ = color; }
    public static Rarity create(String name, ChatFormatting color) { return new Rarity(name, color); }
    public String name() { return name; }
    @Override
    public String toString() { return name; }
}
