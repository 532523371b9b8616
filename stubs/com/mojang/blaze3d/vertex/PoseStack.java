// Stand-in for Minecraft 1.20.1 (the game is not available here): plain behaviour for the mod's calls.
package com.mojang.blaze3d.vertex;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

/** A stack of poses, each a translation and a scale (no rotation). */
public class PoseStack {
    private final Deque<double[]> poses = new ArrayDeque<>();

    public PoseStack() {
        this.poses.push(new double[] {0, 0, 0, 1, 1, 1});
    }

    public void m_85836_() {
        this.poses.push(this.poses.peek().clone());
    }

    public void m_85849_() {
        this.poses.pop();
    }

    public void m_85837_(double x, double y, double z) {
        double[] p = this.poses.peek();
        p[0] += x * p[3];
        p[1] += y * p[4];
        p[2] += z * p[5];
    }

    public void m_85841_(float x, float y, float z) {
        double[] p = this.poses.peek();
        p[3] *= x;
        p[4] *= y;
        p[5] *= z;
    }

    /** Stand-in: the current pose as {x, y, z, scaleX, scaleY, scaleZ}. */
    public double[] current() {
        return this.poses.peek().clone();
    }

    /** Stand-in: the current pose's x/y part, for drawing into an image. */
    public AffineTransform transform2d() {
        double[] p = this.poses.peek();
        return new AffineTransform(p[3], 0, 0, p[4], p[0], p[1]);
    }
}
