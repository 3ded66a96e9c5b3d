/*
 * Client-side screen for the ATM's check page: it draws a fixed-size textured panel, text labels
 * and the player's balance, and offers four buttons. Each button sends an AtmChecksButtonMessage
 * holding its index and the ATM block position to the server, then runs the same handler on the
 * client with the client's player. The block position and the player are copied from the
 * AtmChecksMenu when the screen is built. The balance color is chosen by two debt checks that run
 * on every frame.
 */
package dorlalor.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import dorlalor.init.DorlalorModScreens;
import dorlalor.network.AtmChecksButtonMessage;
import dorlalor.procedures.InDebtProcedure;
import dorlalor.procedures.MoneyReturnProcedure;
import dorlalor.procedures.NotInDebtProcedure;
import dorlalor.world.inventory.AtmChecksMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

public class AtmChecksScreen extends AbstractContainerScreen<AtmChecksMenu> implements DorlalorModScreens.ScreenAccessor {
	private final Level world;
	/**
	 * Block position of the ATM, copied from the menu; every button message carries it so the
	 * handler can tell which block was used.
	 */
	private final int x, y, z;
	private final Player entity;
	private boolean menuStateUpdateActive = false;
	private Button button_redeem;
	private Button button_write;
	private Button button_back;
	private Button button_print;

	public AtmChecksScreen(AtmChecksMenu container, Inventory inventory, Component text) {
		super(container, inventory, text);
		this.world = container.world;
		this.x = container.x;
		this.y = container.y;
		this.z = container.z;
		this.entity = container.entity;
		// The panel size must be set here, before init() runs, because the base screen centers the
		// panel from imageWidth and imageHeight. For example, a scaled window 427 wide gives
		// leftPos = (427 - 303) / 2 = 62.
		this.imageWidth = 303;
		this.imageHeight = 190;
	}

	@Override
	public void updateMenuState(int elementType, String name, Object elementState) {
		// Implements the ScreenAccessor hook; the flag is raised and lowered with no work in
		// between, so a call leaves the screen as it was.
		menuStateUpdateActive = true;
		menuStateUpdateActive = false;
	}

	private static final ResourceLocation texture = ResourceLocation.parse("dorlalor:textures/screens/atm_checks.png");

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		super.render(guiGraphics, mouseX, mouseY, partialTicks);
		boolean customTooltipShown = false;
		// Every bound is exclusive, so only offsets 219 to 241 across and 52 to 75 down count.
		// With leftPos 62, mouseX 281 is inside and mouseX 280 is not.
		if (mouseX > leftPos + 218 && mouseX < leftPos + 242 && mouseY > topPos + 51 && mouseY < topPos + 75)
			customTooltipShown = true;
		if (customTooltipShown) {
			guiGraphics.renderTooltip(font, Component.translatable("gui.dorlalor.atm_checks.tooltip_use_checkdefine_to_set_the_chec"), mouseX, mouseY);
		}
		// The normal slot tooltip is skipped while the custom one is shown, so the two never draw
		// on top of each other.
		if (!customTooltipShown)
			this.renderTooltip(guiGraphics, mouseX, mouseY);
	}

	@Override
	protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
		// Clears any leftover tint and turns on blending so transparent texture pixels show what
		// is behind them. Blending is turned off after the blit so it does not affect later
		// drawing.
		RenderSystem.setShaderColor(1, 1, 1, 1);
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		// The texture size passed equals the panel size, so the whole PNG is drawn one-to-one with
		// no cropping or tiling.
		guiGraphics.blit(texture, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight, this.imageWidth, this.imageHeight);
		RenderSystem.disableBlend();
	}

	@Override
	public boolean keyPressed(int key, int b, int c) {
		// Escape closes the container
		if (key == 256) {
			this.minecraft.player.closeContainer();
			return true;
		}
		return super.keyPressed(key, b, c);
	}

	@Override
	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		// Coordinates here are relative to the panel's top-left corner, and colors are packed ARGB
		// ints.
		guiGraphics.drawString(this.font, Component.translatable("gui.dorlalor.atm_checks.label_check_management"), 7, 10, -13421773, false);
		guiGraphics.drawString(this.font, Component.translatable("gui.dorlalor.atm_checks.label_redeem"), 7, 37, -12829636, false);
		guiGraphics.drawString(this.font, Component.translatable("gui.dorlalor.atm_checks.label_write"), 214, 37, -12829636, false);
		guiGraphics.drawString(this.font, Component.translatable("gui.dorlalor.atm_checks.label_balance"), 133, 10, -12829636, false);
		// Both debt checks draw the same balance text at (178, 10), in different colors. When
		// exactly one check holds, a single string appears. The checks run every frame, so the
		// color follows changes while the screen is open.
		if (NotInDebtProcedure.execute(entity)) {
			guiGraphics.drawString(this.font, MoneyReturnProcedure.execute(entity), 178, 10, -13395712, false);
		}
		if (InDebtProcedure.execute(entity)) {
			guiGraphics.drawString(this.font, MoneyReturnProcedure.execute(entity), 178, 10, -6750157, false);
		}
		guiGraphics.drawString(this.font, Component.translatable("gui.dorlalor.atm_checks.label_print_empty_check"), 97, 37, -12829636, false);
	}

	@Override
	public void init() {
		super.init();
		// Index 0 is what the handler branches on. Changing the number changes what the button
		// does, not where it sits.
		button_redeem = Button.builder(Component.translatable("gui.dorlalor.atm_checks.button_111"), e -> {
			// These locals repeat the field values; z is read straight from the field.
			int x = this.x;
			int y = this.y;
			// The server receives the message first, then the same handler runs locally on the
			// client's player.
			PacketDistributor.sendToServer(new AtmChecksButtonMessage(0, x, y, z));
			AtmChecksButtonMessage.handleButtonAction(entity, 0, x, y, z);
		}).bounds(this.leftPos + 34, this.topPos + 55, 40, 20).build();
		this.addRenderableWidget(button_redeem);
		button_write = Button.builder(Component.translatable("gui.dorlalor.atm_checks.button_1111"), e -> {
			int x = this.x;
			int y = this.y;
			PacketDistributor.sendToServer(new AtmChecksButtonMessage(1, x, y, z));
			AtmChecksButtonMessage.handleButtonAction(entity, 1, x, y, z);
		}).bounds(this.leftPos + 250, this.topPos + 55, 40, 20).build();
		this.addRenderableWidget(button_write);
		// Index 2, placed in the bottom-right corner of the panel.
		button_back = Button.builder(Component.translatable("gui.dorlalor.atm_checks.button_empty"), e -> {
			int x = this.x;
			int y = this.y;
			PacketDistributor.sendToServer(new AtmChecksButtonMessage(2, x, y, z));
			AtmChecksButtonMessage.handleButtonAction(entity, 2, x, y, z);
		}).bounds(this.leftPos + 259, this.topPos + 154, 30, 20).build();
		this.addRenderableWidget(button_back);
		// Index 3 is declared last but sits in the middle of the row between the redeem and write
		// buttons.
		button_print = Button.builder(Component.translatable("gui.dorlalor.atm_checks.button_print"), e -> {
			int x = this.x;
			int y = this.y;
			PacketDistributor.sendToServer(new AtmChecksButtonMessage(3, x, y, z));
			AtmChecksButtonMessage.handleButtonAction(entity, 3, x, y, z);
		}).bounds(this.leftPos + 97, this.topPos + 55, 51, 20).build();
		this.addRenderableWidget(button_print);
	}
}
