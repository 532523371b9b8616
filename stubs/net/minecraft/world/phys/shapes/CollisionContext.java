// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    /** The entity the check is for, null for none (stand-in accessor). */
    Entity entity();

    static CollisionContext m_82750_(Entity entity) {
        return () -> entity;
    }
}
