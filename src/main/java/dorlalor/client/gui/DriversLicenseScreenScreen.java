package dorlalor.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import dorlalor.init.DorlalorModScreens;
import dorlalor.procedures.NameReturnProcedure;
import dorlalor.world.inventory.DriversLicenseScreenMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class DriversLicenseScreenScreen extends AbstractContainerScreen<DriversLicenseScreenMenu> implements DorlalorModScreens.ScreenAccessor {
	private final Level world;
	private final int x, y, z;
	private final Player entity;

	public DriversLicenseScreenScreen(DriversLicenseScreenMenu container, Inventory inventory, Component text) {
		super(container, inventory, text);
		this.world = container.world;
		this.x = container.x;
		this.y = container.y;
		this.z = container.z;
		this.entity = container.entity;
		this.imageWidth = 176;
		this.imageHeight = 100;
	}

	@Override
	public void updateMenuState(int elementType, String name, Object elementState) {
	}

	private static final ResourceLocation texture = ResourceLocation.parse("dorlalor:textures/screens/drivers_license_screen.png");

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		super.render(guiGraphics, mouseX, mouseY, partialTicks);
		this.renderTooltip(guiGraphics, mouseX, mouseY);
	}

	@Override
	protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
		RenderSystem.setShaderColor(1, 1, 1, 1);
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		guiGraphics.blit(texture, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight, this.imageWidth, this.imageHeight);
		RenderSystem.disableBlend();
	}

	@Override
	public boolean keyPressed(int key, int b, int c) {
		if (key == 256) {
			this.minecraft.player.closeContainer();
			return true;
		}
		return super.keyPressed(key, b, c);
	}

	@Override
	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		guiGraphics.drawString(this.font, Component.translatable("gui.dorlalor.drivers_license_screen.label_drivers_license"), 7, 7, -12829636, false);
		guiGraphics.drawString(this.font, Component.translatable("gui.dorlalor.drivers_license_screen.label_name"), 7, 25, -12829636, false);
		guiGraphics.drawString(this.font, NameReturnProcedure.execute(entity), 50, 25, -12829636, false);
	}
}
