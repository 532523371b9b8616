// Stand-in for Minecraft 1.20.1.
package net.minecraft.nbt;

/** A named-binary-tag value; type ids: 1-6 numbers, 8 string, 9 list, 10 compound, 11 int array. */
public interface Tag {
    byte m_7060_();

    Tag m_6426_();
}
