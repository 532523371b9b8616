// Stand-in for Minecraft 1.20.1: plain behaviour for the mod's calls.
package net.minecraft.world.item;

/** The vanilla armor material: durability multiplier, defense by type (helmet, chestplate, leggings, boots), enchantability, toughness. */
public enum ArmorMaterials implements ArmorMaterial {
    DIAMOND(33, new int[]{3, 8, 6, 3}, 10, 2.0F);

    private static final int[] BASE_DURABILITY = {11, 16, 15, 13};
    private final int durabilityMultiplier;
    private final int[] defense;
    private final int enchantmentValue;
    private final float toughness;

    ArmorMaterials(int durabilityMultiplier, int[] defense, int enchantmentValue, float toughness) {
        this.durabilityMultiplier = durabilityMultiplier;
        this.defense = defense;
        this.enchantmentValue = enchantmentValue;
        this.toughness = toughness;
    }

    @Override
    public int m_266425_(ArmorItem.Type type) { return BASE_DURABILITY[type.ordinal()] * durabilityMultiplier; }
    @Override
    public int m_7366_(ArmorItem.Type type) { return defense[type.ordinal()]; }
    @Override
    public int m_6646_() { return enchantmentValue; }
    @Override
    public float m_6651_() { return toughness; }
}
