/*
 * Draws the ritual menu from filled rectangles plus two 16x16 textures: a 224x240 frame with a
 * speckled background, a ritual area where five material slots are joined by an outline, a star
 * and spokes to the core slot, a breakthrough panel, and the player inventory grid. The menu's
 * CORE_SLOT m_6657_ result sets the active colours and whether the faded-fruit ghost is drawn, and
 * BREAKTHROUGH_SLOT decides the crystal ghost. Labels add the title, the breakthrough caption, the
 * inventory label and, once a core is present, the menu's ritual status text. Lines are plotted
 * pixel by pixel with a Bresenham routine.
 */
package com.syvodor.client;

import com.syvodor.menu.EternalEnchantingMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class EternalEnchantingScreen extends AbstractContainerScreen<EternalEnchantingMenu> {
    private static final ResourceLocation FADED_FRUIT_PLACEHOLDER = new ResourceLocation(
            "eternal_golden_apple",
            "textures/gui/faded_golden_fruit_placeholder.png"
    );
    private static final ResourceLocation TRANSCENDENCE_PLACEHOLDER = new ResourceLocation(
            "eternal_golden_apple",
            "textures/gui/transcendence_crystal_placeholder.png"
    );
    /**
     * Top-left corners of the five material slots relative to the screen origin; indices run
     * clockwise from the top, so neighbouring indices are adjacent pentagon vertices.
     */
    private static final int[] MATERIAL_X = {72, 108, 94, 50, 36};
    private static final int[] MATERIAL_Y = {34, 60, 103, 103, 60};
    /**
     * Core slot corner; its centre at offset 80,80 is the hub of the spokes.
     */
    private static final int CORE_X = 72;
    private static final int CORE_Y = 72;
    /**
     * Breakthrough slot corner, inside the side panel drawn from 145 to 211.
     */
    private static final int BREAKTHROUGH_X = 170;
    private static final int BREAKTHROUGH_Y = 69;

    public EternalEnchantingScreen(EternalEnchantingMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // Set after super; the fixed offsets below, such as 154 and 212 for the inventory rows,
        // assume this 224x240 size.
        this.f_97726_ = 224;
        this.f_97727_ = 240;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Fills the whole window with an opaque dark colour before the parent draws, and tooltips
        // are drawn last so they sit above everything.
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF101114);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;

        graphics.m_280509_(x, y, x + this.f_97726_, y + this.f_97727_, 0xFF111217);
        graphics.m_280509_(x + 2, y + 2, x + this.f_97726_ - 2, y + this.f_97727_ - 2, 0xFF777A82);
        graphics.m_280509_(x + 4, y + 4, x + this.f_97726_ - 4, y + this.f_97727_ - 4, 0xFF3C3D45);
        graphics.m_280509_(x + 6, y + 21, x + this.f_97726_ - 6, y + this.f_97727_ - 6, 0xFF2B2C33);
        graphics.m_280509_(x + 6, y + 21, x + this.f_97726_ - 6, y + 23, 0xFF555760);
        graphics.m_280509_(x + 6, y + this.f_97727_ - 8, x + this.f_97726_ - 6, y + this.f_97727_ - 6, 0xFF17181D);

        graphics.m_280509_(x + 6, y + 21, x + this.f_97726_ - 6, y + 145, 0xFF292A31);
        graphics.m_280509_(x + 7, y + 22, x + this.f_97726_ - 7, y + 23, 0xFF4B4C54);
        // 58 speckles placed by stepping i*47 and i*23 modulo 204 and 197, so the pattern is the
        // same every frame; i=3 gives x+9+141 = x+150 and y+27+69 = y+96.
        for (int i = 0; i < 58; i++) {
            int px = x + 9 + i * 47 % (this.f_97726_ - 20);
            int py = y + 27 + i * 23 % (this.f_97727_ - 43);
            // Every fourth speckle takes the lightest shade and other multiples of 3 a middle one;
            // any multiple of 3, including i=0, is 2 pixels wide.
            int shade = i % 4 == 0 ? 0xFF45464F : i % 3 == 0 ? 0xFF34353D : 0xFF303138;
            graphics.m_280509_(px, py, px + (i % 3 == 0 ? 2 : 1), py + 1, shade);
        }

        graphics.m_280509_(x + 22, y + 28, x + 139, y + 133, 0xFF24252C);
        graphics.m_280509_(x + 23, y + 29, x + 138, y + 30, 0xFF41424B);
        graphics.m_280509_(x + 23, y + 131, x + 138, y + 132, 0xFF15161A);

        graphics.m_280509_(x + 145, y + 42, x + 211, y + 113, 0xFF25232C);
        graphics.m_280509_(x + 146, y + 43, x + 210, y + 44, 0xFF5C4F47);
        graphics.m_280509_(x + 146, y + 111, x + 210, y + 112, 0xFF17151A);

        int panelRight = x + this.f_97726_ - 6;
        int panelBottom = y + this.f_97727_ - 6;
        graphics.m_280509_(x + 6, y + 145, panelRight, panelBottom, 0xFF24252C);
        graphics.m_280509_(x + 7, y + 146, panelRight - 1, y + 147, 0xFF555760);
        graphics.m_280509_(x + 7, panelBottom - 2, panelRight - 1, panelBottom, 0xFF17181D);
        graphics.m_280509_(panelRight - 2, y + 146, panelRight, panelBottom - 2, 0xFF17181D);

        // The size check keeps get from running past the end of the slot list before m_6657_ is
        // asked.
        boolean active = this.f_97732_.f_38839_.size() > EternalEnchantingMenu.CORE_SLOT
                && this.f_97732_.f_38839_.get(EternalEnchantingMenu.CORE_SLOT).m_6657_();
        int runeShadow = active ? 0xFF62646C : 0xFF45464D;
        int rune = active ? 0xFF8B8D96 : 0xFF5A5C64;
        int[] vertexX = new int[MATERIAL_X.length];
        int[] vertexY = new int[MATERIAL_Y.length];
        for (int i = 0; i < MATERIAL_X.length; i++) {
            // Adding 8 moves each vertex to the centre of its 16-pixel slot; the top slot at 72,34
            // gives x+80, y+42.
            vertexX[i] = x + MATERIAL_X[i] + 8;
            vertexY[i] = y + MATERIAL_Y[i] + 8;
        }
        // Outline joins each vertex to the next and wraps 4 back to 0, in the shadow colour.
        for (int i = 0; i < MATERIAL_X.length; i++) {
            int next = (i + 1) % MATERIAL_X.length;
            drawPixelLine(graphics, vertexX[i], vertexY[i], vertexX[next], vertexY[next], runeShadow);
        }
        // Visiting every second vertex and returning to 0 traces a five-pointed star in the
        // brighter rune colour.
        int[] starOrder = {0, 2, 4, 1, 3, 0};
        for (int i = 0; i < starOrder.length - 1; i++) {
            drawPixelLine(graphics, vertexX[starOrder[i]], vertexY[starOrder[i]], vertexX[starOrder[i + 1]], vertexY[starOrder[i + 1]], rune);
        }
        // Spokes are drawn before the slot frames so the frames cover the line ends.
        for (int i = 0; i < MATERIAL_X.length; i++) {
            drawPixelLine(graphics, x + CORE_X + 8, y + CORE_Y + 8, vertexX[i], vertexY[i], runeShadow);
        }

        // Frames are 18x18 and start one pixel outside each 16x16 slot corner.
        for (int i = 0; i < MATERIAL_X.length; i++) {
            drawSlotFrame(graphics, x + MATERIAL_X[i] - 1, y + MATERIAL_Y[i] - 1, 0xFF686A73, 0xFF202126);
        }
        drawSlotFrame(graphics, x + CORE_X - 1, y + CORE_Y - 1, active ? 0xFF9A9CA5 : 0xFF777A84, 0xFF303138);
        drawSlotFrame(graphics, x + BREAKTHROUGH_X - 1, y + BREAKTHROUGH_Y - 1, 0xFF9A8B67, 0xFF302D2A);

        // Three rows of nine from y+154 end at y+208; the hotbar row at y+212 leaves a 4-pixel
        // gap.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                drawVanillaSlot(graphics, x + 8 + col * 18, y + 154 + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            drawVanillaSlot(graphics, x + 8 + col * 18, y + 212);
        }

        // Each ghost texture is drawn only while its slot reports m_6657_ false.
        if (!active) {
            drawGhostApple(graphics, x + CORE_X, y + CORE_Y);
        }
        if (!this.f_97732_.f_38839_.get(EternalEnchantingMenu.BREAKTHROUGH_SLOT).m_6657_()) {
            drawGhostCrystal(graphics, x + BREAKTHROUGH_X, y + BREAKTHROUGH_Y);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Unlike the background, no f_97735_ or f_97736_ offset is added here; 178 is the centre
        // of the breakthrough panel at 145 to 211.
        graphics.m_280614_(this.f_96547_, this.f_96539_, 8, 6, 0xFFE0E0E0, false);
        Component breakthrough = Component.m_237115_("screen.eternal_golden_apple.breakthrough_label");
        int breakthroughPanelCenter = 178;
        // Centred by subtracting half the m_92852_ width; a 40-pixel label starts at 158.
        graphics.m_280614_(this.f_96547_, breakthrough, breakthroughPanelCenter - this.f_96547_.m_92852_(breakthrough) / 2, 54, 0xFFD0A867, false);
        Component inventoryLabel = Component.m_237115_("container.inventory");
        graphics.m_280614_(this.f_96547_, inventoryLabel, 8, 138, 0xFFC8C8C8, false);
        // Same check as the background; the status line at y 126 sits just above the inventory
        // label at 138.
        boolean corePresent = this.f_97732_.f_38839_.size() > EternalEnchantingMenu.CORE_SLOT
                && this.f_97732_.f_38839_.get(EternalEnchantingMenu.CORE_SLOT).m_6657_();
        if (corePresent) {
            Component status = Component.m_237115_(this.f_97732_.getRitualStatusKey());
            // The colour depends on whether getRitualPreview tests true for m_41619_.
            graphics.m_280614_(this.f_96547_, status, 8, 126, this.f_97732_.getRitualPreview().m_41619_() ? 0xFFB7A9C7 : 0xFFB9D889, false);
        }
    }

    private static void drawSlotFrame(GuiGraphics graphics, int x, int y, int edge, int inside) {
        graphics.m_280509_(x, y, x + 18, y + 18, edge);
        graphics.m_280509_(x + 1, y + 1, x + 17, y + 17, inside);
    }

    /**
     * x and y mark the 16x16 item area; a dark one-pixel border outside, dark top and left edges
     * and light bottom and right edges inside give a sunken look.
     */
    private static void drawVanillaSlot(GuiGraphics graphics, int x, int y) {
        graphics.m_280509_(x - 1, y - 1, x + 17, y + 17, 0xFF111217);
        graphics.m_280509_(x, y, x + 16, y + 16, 0xFF37383E);
        graphics.m_280509_(x, y, x + 16, y + 1, 0xFF25262B);
        graphics.m_280509_(x, y, x + 1, y + 16, 0xFF25262B);
        graphics.m_280509_(x, y + 15, x + 16, y + 16, 0xFFB0B0B0);
        graphics.m_280509_(x + 15, y, x + 16, y + 16, 0xFFB0B0B0);
    }

    private static void drawGhostApple(GuiGraphics graphics, int x, int y) {
        // Draws the full 16x16 texture at its own size, with no scaling.
        graphics.m_280163_(FADED_FRUIT_PLACEHOLDER, x, y, 0.0F, 0.0F, 16, 16, 16, 16);
    }

    private static void drawGhostCrystal(GuiGraphics graphics, int x, int y) {
        graphics.m_280163_(TRANSCENDENCE_PLACEHOLDER, x, y, 0.0F, 0.0F, 16, 16, 16, 16);
    }

    /**
     * Integer Bresenham line with dy kept negative so one loop covers every direction and slope,
     * plotting both ends; 0,0 to 2,1 gives dx=2, dy=-1, err=1 and plots 0,0 then 1,1 then 2,1.
     */
    private static void drawPixelLine(GuiGraphics graphics, int x1, int y1, int x2, int y2, int color) {
        int dx = Math.abs(x2 - x1);
        int sx = x1 < x2 ? 1 : -1;
        int dy = -Math.abs(y2 - y1);
        int sy = y1 < y2 ? 1 : -1;
        int err = dx + dy;
        while (true) {
            graphics.m_280509_(x1, y1, x1 + 1, y1 + 1, color);
            // The end test follows plotting, so the last pixel is drawn and a zero-length line
            // still draws one pixel.
            if (x1 == x2 && y1 == y2) {
                break;
            }
            int twice = 2 * err;
            // Both steps can fire in the same pass, which produces a diagonal move.
            if (twice >= dy) {
                err += dy;
                x1 += sx;
            }
            if (twice <= dx) {
                err += dx;
                y1 += sy;
            }
        }
    }
}
