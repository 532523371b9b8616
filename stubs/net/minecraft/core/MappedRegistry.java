// Stand-in for Minecraft 1.20.1.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** The plain registry: register(id, value) adds an entry. */
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new HashMap<>();
    private final List<Holder.Reference<T>> holders = new ArrayList<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /**
     * Takes a bare ResourceLocation and throws on a reused id or value; Minecraft's register takes
     * a ResourceKey and a Lifecycle and refuses writes once frozen, which never happens here.
     */
    public T register(ResourceLocation id, T value) {
        if (byId.containsKey(id) || m_7447_(value) >= 0) {
            throw new IllegalStateException("Duplicate id " + id);
        }
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.m_135785_(key, id), value);
        byId.put(id, holder);
        holders.add(holder);
        return value;
    }

    /** Puts the entry under the id into the tag; false when there is no such entry. */
    public boolean addTag(TagKey<T> tag, ResourceLocation id) {
        Holder.Reference<T> holder = byId.get(id);
        return holder != null && holder.tags.add(tag);
    }

    private Map<ResourceLocation, Holder.Reference<T>> entries() {
        // Only lookups through here run the bootstrap first; m_7981_ and m_7447_ read the entries
        // as they stand.
        BuiltInRegistries.bootstrap();
        return byId;
    }

    public ResourceLocation m_7981_(T value) {
        int index = m_7447_(value);
        return index < 0 ? null : holders.get(index).m_205785_().m_135782_();
    }

    public T m_7745_(ResourceLocation id) {
        Holder.Reference<T> holder = entries().get(id);
        return holder == null ? null : holder.m_203334_();
    }

    public Optional<T> m_6612_(ResourceLocation id) { return Optional.ofNullable(m_7745_(id)); }
    public boolean m_7804_(ResourceLocation id) { return entries().containsKey(id); }
    public Set<ResourceLocation> m_6566_() { return Set.copyOf(entries().keySet()); }

    /** The registration index of the value, -1 when it is not registered. */
    public int m_7447_(T value) {
        for (int i = 0; i < holders.size(); i++) {
            if (holders.get(i).m_203334_() == value) {
                return i;
            }
        }
        return -1;
    }

    public Optional<Holder.Reference<T>> m_254902_(ResourceKey<T> key) {
        return Optional.ofNullable(entries().get(key.m_135782_()));
    }

    public Holder.Reference<T> m_246971_(ResourceKey<T> key) {
        return m_254902_(key).orElseThrow(() -> new IllegalStateException("Missing " + key));
    }

    @Override
    public Iterator<T> iterator() {
        entries();
        return holders.stream().map(Holder::m_203334_).toList().iterator();
    }
}
