// Stand-in for Minecraft 1.20.1 (the game is not available here): plain behaviour for the mod's calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Draws into a BufferedImage through AWT; coordinates go through the pose's translation and scale. */
public class GuiGraphics {
    private static final Map<String, BufferedImage> TEXTURES = new HashMap<>();
    private final BufferedImage image;
    private final PoseStack pose = new PoseStack();

    /** Stand-in constructor: draws into the given image. */
    public GuiGraphics(BufferedImage image) {
        this.image = image;
    }

    /** Stand-in: the image drawn into. */
    public BufferedImage image() {
        return this.image;
    }

    public PoseStack m_280168_() {
        return this.pose;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        Graphics2D g = this.graphics();
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
        g.dispose();
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        BufferedImage source = texture(texture);
        double sx = source.getWidth() / (double) textureWidth;
        double sy = source.getHeight() / (double) textureHeight;
        Graphics2D g = this.graphics();
        g.drawImage(source, x, y, x + width, y + height, (int) (u * sx), (int) (v * sy),
                (int) ((u + width) * sx), (int) ((v + height) * sy), null);
        g.dispose();
    }

    public int m_280430_(Font font, Component text, int x, int y, int color) {
        return this.m_280614_(font, text, x, y, color, true);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return this.text(font, text.getString(), x, y, color, shadow);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        this.m_280430_(font, text, x - font.m_92852_(text) / 2, y, color);
    }

    public void m_280554_(Font font, Component text, int x, int y, int width, int color) {
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            // A single word wider than width stays whole on its own line in this stub; the game's
            // splitter breaks such a word across lines.
            if (line.length() > 0 && font.m_92895_(line + " " + word) > width) {
                this.text(font, line.toString(), x, y, color, false);
                y += font.f_92710_;
                line.setLength(0);
            }
            line.append(line.length() > 0 ? " " : "").append(word);
        }
        this.text(font, line.toString(), x, y, color, false);
    }

    /** Draws the stack as a plain square coloured from its item's id. */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (!stack.m_41619_()) {
            int rgb = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).hashCode() & 0xFFFFFF;
            this.m_280509_(x, y, x + 16, y + 16, 0xFF000000 | rgb);
        }
    }

    private int text(Font font, String text, int x, int y, int color, boolean shadow) {
        // As the game does, a colour with no alpha is drawn opaque.
        if ((color & 0xFC000000) == 0) {
            color |= 0xFF000000;
        }
        Graphics2D g = this.graphics();
        g.setFont(font.awt);
        int baseline = y + font.f_92710_ - 2;
        if (shadow) {
            g.setColor(new Color((color & 0xFCFCFC) >> 2 | color & 0xFF000000, true));
            g.drawString(text, x + 1, baseline + 1);
        }
        g.setColor(new Color(color, true));
        g.drawString(text, x, baseline);
        g.dispose();
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    private Graphics2D graphics() {
        Graphics2D g = this.image.createGraphics();
        // Only the pose's x/y translation and scale reach the drawing. Z is dropped, so in this
        // stub draw order alone decides what covers what, unlike the game's full matrix with
        // depth.
        g.setTransform(this.pose.transform2d());
        return g;
    }

    private static synchronized BufferedImage texture(ResourceLocation id) {
        return TEXTURES.computeIfAbsent(id.toString(), key -> {
            String path = "/assets/" + key.replaceFirst(":", "/");
            try (InputStream in = GuiGraphics.class.getResourceAsStream(path)) {
                if (in == null) {
                    // A texture that cannot be found throws here in this stub, while the game logs
                    // the error and draws its missing-texture image instead.
                    throw new IllegalStateException("Missing texture " + path);
                }
                return ImageIO.read(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
