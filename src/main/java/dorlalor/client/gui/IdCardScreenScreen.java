/*
 * ID card screen. A 176 by 100 panel shows a title, the menu player's name and the player's city.
 */
package dorlalor.client.gui;

import dorlalor.procedures.IdCityNameReturnProcedure;
import dorlalor.procedures.NameReturnProcedure;
import dorlalor.world.inventory.IdCardScreenMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class IdCardScreenScreen extends PanelScreen<IdCardScreenMenu> {
	private final Player entity;

	public IdCardScreenScreen(IdCardScreenMenu container, Inventory inventory, Component text) {
		super(container, inventory, text, "id_card_screen", 176, 100);
		this.entity = container.entity;
	}

	@Override
	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		guiGraphics.drawString(this.font, Component.translatable("gui.dorlalor.id_card_screen.label_id_card"), 7, 7, -12829636, false);
		guiGraphics.drawString(this.font, Component.translatable("gui.dorlalor.id_card_screen.label_name"), 7, 25, -12829636, false);
		// The name and city are both recomputed from the player on every frame. An empty city
		// leaves a blank after its label.
		guiGraphics.drawString(this.font, NameReturnProcedure.execute(entity), 50, 25, -12829636, false);
		guiGraphics.drawString(this.font, Component.translatable("gui.dorlalor.id_card_screen.label_city"), 7, 40, -12829636, false);
		guiGraphics.drawString(this.font, IdCityNameReturnProcedure.execute(entity), 50, 40, -12829636, false);
	}
}
