// Stand-in for Forge 47: plain behaviour for the mod's calls.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /** Stand-in: the running server, set when it starts. */
    public static void setCurrentServer(MinecraftServer server) {
        currentServer = server;
    }
}
