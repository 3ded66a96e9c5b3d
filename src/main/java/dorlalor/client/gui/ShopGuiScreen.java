/*
 * Shop screen over a ShopGuiMenu. It draws only the shop title on a 176 by 166 panel.
 */
package dorlalor.client.gui;

import dorlalor.world.inventory.ShopGuiMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class ShopGuiScreen extends PanelScreen<ShopGuiMenu> {
	public ShopGuiScreen(ShopGuiMenu container, Inventory inventory, Component text) {
		super(container, inventory, text, "shop_gui", 176, 166);
	}

	@Override
	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		guiGraphics.drawString(this.font, Component.translatable("gui.dorlalor.shop_gui.label_shop"), 7, 7, -12829636, false);
	}
}
