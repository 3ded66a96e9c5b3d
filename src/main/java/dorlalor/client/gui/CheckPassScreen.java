/*
 * Pass reader screen. A 176 by 100 panel shows a title and then either the player's city or a
 * no-ID label.
 */
package dorlalor.client.gui;

import dorlalor.procedures.IdCityNameReturnProcedure;
import dorlalor.world.inventory.CheckPassMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class CheckPassScreen extends PanelScreen<CheckPassMenu> {
	private final Player entity;

	public CheckPassScreen(CheckPassMenu container, Inventory inventory, Component text) {
		super(container, inventory, text, "check_pass", 176, 100);
		// The player is taken from the menu, and the city is looked up for that player.
		this.entity = container.entity;
	}

	@Override
	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		guiGraphics.drawString(this.font, Component.translatable("gui.dorlalor.check_pass.label_pass_reader"), 7, 7, -12829636, false);
		// An empty city name counts as having no ID. The procedure runs again on each frame, so
		// the label changes as soon as the ID data changes.
		if (IdCityNameReturnProcedure.execute(entity).isEmpty()) {
			guiGraphics.drawString(this.font, Component.translatable("gui.dorlalor.check_pass.label_no_id"), 7, 25, -6750208, false);
		} else {
			guiGraphics.drawString(this.font, Component.translatable("gui.dorlalor.check_pass.label_city"), 7, 25, -12829636, false);
			guiGraphics.drawString(this.font, IdCityNameReturnProcedure.execute(entity), 50, 25, -12829636, false);
		}
	}
}
