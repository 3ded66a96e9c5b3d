/*
 * Server shop screen over a ShopGuiServerMenu. It draws only the shop title on a 176 by 166 panel.
 */
package dorlalor.client.gui;

import dorlalor.world.inventory.ShopGuiServerMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class ShopGuiServerScreen extends PanelScreen<ShopGuiServerMenu> {
	public ShopGuiServerScreen(ShopGuiServerMenu container, Inventory inventory, Component text) {
		super(container, inventory, text, "shop_gui_server", 176, 166);
	}

	@Override
	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		guiGraphics.drawString(this.font, Component.translatable("gui.dorlalor.shop_gui_server.label_shop"), 7, 7, -12829636, false);
	}
}
