// Stand-in for Minecraft 1.20.1.
package net.minecraft.nbt;

import java.util.Arrays;

public final class IntArrayTag implements Tag {
    private final int[] value;

    public IntArrayTag(int[] value) {
        this.value = value;
    }

    public int[] m_128648_() { return value; }
    public byte m_7060_() { return 11; }
    public Tag m_6426_() { return new IntArrayTag(value.clone()); }

    @Override
    public boolean equals(Object o) {
        return o instanceof IntArrayTag tag && Arrays.equals(tag.value, value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }
}
