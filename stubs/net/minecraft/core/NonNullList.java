// Stand-in for Minecraft 1.20.1.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Objects;

/** A fixed-size list refusing nulls; clear() sets every element back to the default. */
public class NonNullList<E> extends AbstractList<E> {
    private final Object[] values;
    private final E defaultValue;

    /**
     * Always fixed-size with a non-null default; Minecraft also has a growable NonNullList without
     * a default, whose clear() empties it.
     */
    private NonNullList(int size, E defaultValue) {
        this.values = new Object[size];
        this.defaultValue = Objects.requireNonNull(defaultValue);
        clear();
    }

    public static <E> NonNullList<E> m_122780_(int size, E defaultValue) {
        return new NonNullList<>(size, defaultValue);
    }

    @SuppressWarnings("unchecked")
    @Override
    public E get(int index) { return (E) values[index]; }

    @Override
    public E set(int index, E value) {
        E old = get(index);
        values[index] = Objects.requireNonNull(value);
        return old;
    }

    @Override
    public int size() { return values.length; }

    @Override
    public void clear() { Arrays.fill(values, defaultValue); }
}
