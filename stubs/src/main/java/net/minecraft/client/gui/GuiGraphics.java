// Stand-in for Minecraft (not the real game): a recording renderer. It keeps each string drawn, with its
// screen position and colour, so the host can print what a screen shows; images are not drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
	public record Text(int x, int y, String text, int color) {
	}

	public final List<Text> texts = new ArrayList<>();
	public final List<AbstractWidget> widgets = new ArrayList<>();
	private int offsetX, offsetY;

	// Moves later drawing by dx, dy (how container screens draw their labels relative to the panel).
	public void translate(int dx, int dy) {
		offsetX += dx;
		offsetY += dy;
	}

	public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
		texts.add(new Text(x + offsetX, y + offsetY, text, color));
		// Shadow is ignored; Minecraft returns one more for shadowed text.
		return x + font.width(text);
	}

	public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
		return drawString(font, text.getString(), x, y, color, shadow);
	}

	// A tooltip at the mouse; recorded like a string.
	public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
		texts.add(new Text(mouseX, mouseY, text.getString(), -1));
	}

	public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
	}
}
