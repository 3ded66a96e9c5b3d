/*
 * Driver's license screen. A 176 by 100 panel shows a title and the menu player's name.
 */
package dorlalor.client.gui;

import dorlalor.procedures.NameReturnProcedure;
import dorlalor.world.inventory.DriversLicenseScreenMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class DriversLicenseScreenScreen extends PanelScreen<DriversLicenseScreenMenu> {
	private final Player entity;

	public DriversLicenseScreenScreen(DriversLicenseScreenMenu container, Inventory inventory, Component text) {
		super(container, inventory, text, "drivers_license_screen", 176, 100);
		this.entity = container.entity;
	}

	@Override
	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		guiGraphics.drawString(this.font, Component.translatable("gui.dorlalor.drivers_license_screen.label_drivers_license"), 7, 7, -12829636, false);
		guiGraphics.drawString(this.font, Component.translatable("gui.dorlalor.drivers_license_screen.label_name"), 7, 25, -12829636, false);
		// The name is recomputed from the player on every frame rather than stored when the screen
		// opens.
		guiGraphics.drawString(this.font, NameReturnProcedure.execute(entity), 50, 25, -12829636, false);
	}
}
