// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new HashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    public PlayerTeam m_83500_(String player) { return teamsByPlayer.get(player); }

    public PlayerTeam m_83492_(String teamName) {
        if (teams.containsKey(teamName)) {
            throw new IllegalArgumentException("Team exists: " + teamName);
        }
        PlayerTeam team = new PlayerTeam(this, teamName);
        teams.put(teamName, team);
        return team;
    }

    /**
     * Only records which team the player is on; Minecraft's Scoreboard also adds the name to the
     * team's own player set.
     */
    public boolean m_6546_(String player, PlayerTeam team) {
        teamsByPlayer.put(player, team);
        return true;
    }
}
