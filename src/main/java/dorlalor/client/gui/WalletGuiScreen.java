/*
 * Wallet screen over a WalletGuiMenu. It draws only the wallet title on a 176 by 166 panel.
 */
package dorlalor.client.gui;

import dorlalor.world.inventory.WalletGuiMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class WalletGuiScreen extends PanelScreen<WalletGuiMenu> {
	public WalletGuiScreen(WalletGuiMenu container, Inventory inventory, Component text) {
		super(container, inventory, text, "wallet_gui", 176, 166);
	}

	@Override
	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		guiGraphics.drawString(this.font, Component.translatable("gui.dorlalor.wallet_gui.label_wallet"), 7, 7, -12829636, false);
	}
}
