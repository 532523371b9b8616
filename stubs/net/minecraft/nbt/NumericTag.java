// Stand-in for Minecraft 1.20.1.
package net.minecraft.nbt;

/** A byte (1), short (2), int (3), long (4), float (5) or double (6) tag. */
public record NumericTag(int id, Number value) implements Tag {
    public byte m_7060_() { return (byte) id; }
    public Tag m_6426_() { return this; }
}
