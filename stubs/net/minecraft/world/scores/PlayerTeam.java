// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.scores;

/** A named team; friendly fire is allowed until switched off. */
public class PlayerTeam {
    private final String name;
    private boolean friendlyFire = true;

    public PlayerTeam(Scoreboard scoreboard, String name) {
        this.name = name;
    }

    public String m_5758_() { return name; }
    public boolean m_83536_(PlayerTeam other) { return other == this; }
    public boolean m_6260_() { return friendlyFire; }
    public void m_83355_(boolean friendlyFire) { this.friendlyFire = friendlyFire; }
}
