// Stand-in for Minecraft 1.20.1 (the game is not available here): plain behaviour for the mod's calls.
package net.minecraft.world.entity.boss.enderdragon.phases;

public class EnderDragonPhase<T extends DragonPhaseInstance> {
    public static final EnderDragonPhase<DragonPhaseInstance> f_31386_ = new EnderDragonPhase<>(9, "Dying");
    public static final EnderDragonPhase<DragonPhaseInstance> f_31387_ = new EnderDragonPhase<>(10, "Hover");

    private final int id;
    private final String name;

    private EnderDragonPhase(int id, String name) {
        this.id = id;
        this.name = name;
    }


    @Override
    public String toString() { return name + " (#" + id + ")"; }
}
