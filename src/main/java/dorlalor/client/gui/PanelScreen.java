/*
 * Container screen base that draws one texture as its whole background, layers tooltips over it
 * and closes on Escape. Subclasses choose the texture and the size and draw their own labels.
 */
package dorlalor.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import dorlalor.init.DorlalorModScreens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

// A screen without buttons: its background image, the labels of the subclass, Escape closes the menu.
public abstract class PanelScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> implements DorlalorModScreens.ScreenAccessor {
	private final ResourceLocation texture;

	protected PanelScreen(T container, Inventory inventory, Component text, String textureName, int imageWidth, int imageHeight) {
		super(container, inventory, text);
		// A textureName of "panel" gives dorlalor:textures/screens/panel.png, so the name must be
		// a valid resource path.
		this.texture = ResourceLocation.parse("dorlalor:textures/screens/" + textureName + ".png");
		// Set before init, so the inherited centring of leftPos and topPos uses this size.
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
	}

	/**
	 * Menu state updates are ignored.
	 */
	@Override
	public void updateMenuState(int elementType, String name, Object elementState) {
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		super.render(guiGraphics, mouseX, mouseY, partialTicks);
		// Drawn after the parent, so tooltips sit above slots and items.
		this.renderTooltip(guiGraphics, mouseX, mouseY);
	}

	@Override
	protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
		RenderSystem.setShaderColor(1, 1, 1, 1);
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		// The source region and the texture size both equal the image size, so the whole file is
		// drawn once at 1:1.
		guiGraphics.blit(texture, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight, this.imageWidth, this.imageHeight);
		RenderSystem.disableBlend();
	}

	@Override
	public boolean keyPressed(int key, int b, int c) {
		// GLFW key 256 is Escape; it is consumed here, so the parent handler never sees it.
		if (key == 256) {
			this.minecraft.player.closeContainer();
			return true;
		}
		return super.keyPressed(key, b, c);
	}
}
