// Stand-in for Minecraft (not the real game): a screen with its widgets.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
	protected final Component title;
	protected Minecraft minecraft;
	protected Font font;
	public int width, height;
	private final List<AbstractWidget> renderables = new ArrayList<>();
	private final List<AbstractWidget> children = new ArrayList<>();

	protected Screen(Component title) {
		this.title = title;
	}

	public final void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.font = minecraft.font;
		this.width = width;
		this.height = height;
		renderables.clear();
		children.clear();
		init();
	}

	protected void init() {
	}

	protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
		renderables.add(widget);
		children.add(widget);
		return widget;
	}

	protected <T extends AbstractWidget> T addWidget(T widget) {
		children.add(widget);
		return widget;
	}

	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		for (AbstractWidget w : renderables)
			w.render(graphics, mouseX, mouseY, partialTick);
	}

	/**
	 * Draws nothing here, whereas the game's Screen paints a background.
	 */
	public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
	}

	public void resize(Minecraft minecraft, int width, int height) {
		init(minecraft, width, height);
	}

	public void tick() {
	}

	/**
	 * Escape always closes the screen here, whereas the game first checks shouldCloseOnEsc.
	 */
	public boolean keyPressed(int key, int scanCode, int modifiers) {
		if (key == 256) {
			onClose();
			return true;
		}
		return false;
	}

	public void onClose() {
		minecraft.setScreen(null);
	}

	public void removed() {
	}
}
