// Stand-in for Minecraft 1.20.1: plain behaviour for the mod's calls.
package net.minecraft.world.item;

/** A crossbow; its loaded state is the "Charged" flag of the stack's tag. */
public class CrossbowItem extends Item {
    public CrossbowItem(Properties properties) { super(properties); }
    public static boolean m_40932_(ItemStack stack) { return stack.m_41783_() != null && stack.m_41783_().m_128471_("Charged"); }
    public static void m_40884_(ItemStack stack, boolean charged) { stack.m_41784_().m_128379_("Charged", charged); }
    @Override
    public int m_8105_(ItemStack stack) { return 28; }
    @Override
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.CROSSBOW; }
    @Override
    public int m_6473_() { return 1; }
}
