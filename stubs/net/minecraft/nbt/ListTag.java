// Stand-in for Minecraft 1.20.1.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the game's list tag, set(int, Tag) is not overridden, so replacing an element throws
 * UnsupportedOperationException from AbstractList.
 */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    public int m_7264_() { return list.isEmpty() ? 0 : type; }

    public CompoundTag m_128728_(int index) {
        return index >= 0 && index < size() && get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    @Override
    public Tag get(int index) { return list.get(index); }
    @Override
    public int size() { return list.size(); }
    @Override
    public Tag remove(int index) { return list.remove(index); }
    @Override
    public void add(int index, Tag tag) { list.add(index, checked(tag)); }

    private Tag checked(Tag tag) {
        if (!list.isEmpty() && tag.m_7060_() != type) {
            throw new UnsupportedOperationException("Mixed tag types in a list");
        }
        type = tag.m_7060_();
        return tag;
    }

    public byte m_7060_() { return 9; }

    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        list.forEach(tag -> copy.add(tag.m_6426_()));
        return copy;
    }
}
