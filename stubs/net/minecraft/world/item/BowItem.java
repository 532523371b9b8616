// Stand-in for Minecraft 1.20.1: plain behaviour for the mod's calls.
package net.minecraft.world.item;

public class BowItem extends Item {
    public BowItem(Properties properties) { super(properties); }
    @Override
    public int m_8105_(ItemStack stack) { return 72000; }
    @Override
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.BOW; }
    @Override
    public int m_6473_() { return 1; }
}
