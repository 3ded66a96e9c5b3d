// Stand-in for Minecraft (not the real game): a widget of a screen at a position, with a message.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
	private int x, y;
	protected int width, height;
	private Component message;
	private boolean focused;
	public boolean visible = true;
	public boolean active = true;

	protected AbstractWidget(int x, int y, int width, int height, Component message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public Component getMessage() {
		return message;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public boolean isFocused() {
		return focused;
	}

	public void setFocused(boolean focused) {
		this.focused = focused;
	}

	// Drawing a widget records it, so the host knows which widgets a screen shows.
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		// Nothing is drawn and hover is not tracked, unlike Minecraft.
		if (visible)
			graphics.widgets.add(this);
	}
}
