// Stand-in for Minecraft 1.20.1 (the game is not available here): plain behaviour for the mod's calls.
package net.minecraft.client.gui;

import java.awt.font.FontRenderContext;

import net.minecraft.network.chat.Component;

/** Measures and (through GuiGraphics) draws text with an AWT font. */
public class Font {
    private static final FontRenderContext CONTEXT = new FontRenderContext(null, false, false);
    public final int f_92710_ = 9;
    final java.awt.Font awt = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);

    public int m_92852_(Component text) {
        return this.m_92895_(text.getString());
    }

    public int m_92895_(String text) {
        return (int) Math.ceil(this.awt.getStringBounds(text, CONTEXT).getWidth());
    }
}
