// Stand-in for Minecraft 1.20.1.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class TagKey<T> {
    public final ResourceKey<? extends Registry<T>> f_203867_;
    public final ResourceLocation f_203868_;

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        this.f_203867_ = registry;
        this.f_203868_ = location;
    }

    /**
     * This stub makes a new object on every call, while the game interns keys so that equal keys
     * are one instance. Compare keys with equals.
     */
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TagKey<?> tag && tag.f_203867_.equals(f_203867_) && tag.f_203868_.equals(f_203868_);
    }

    @Override
    public int hashCode() {
        return 31 * f_203867_.hashCode() + f_203868_.hashCode();
    }
}
