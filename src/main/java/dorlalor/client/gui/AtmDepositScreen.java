/*
 * Client-side screen for the ATM's cash page: it draws a textured panel, a heading, the player's
 * balance and eight buttons. Each button sends an AtmDepositButtonMessage with its own index (0 to
 * 7) and the ATM block position to the server. It then calls the same handler on the client with
 * the client's player. The block position and the player come from the AtmDepositMenu passed to
 * the constructor. The balance text is recolored every frame from two debt checks.
 */
package dorlalor.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import dorlalor.init.DorlalorModScreens;
import dorlalor.network.AtmDepositButtonMessage;
import dorlalor.procedures.InDebtProcedure;
import dorlalor.procedures.MoneyReturnProcedure;
import dorlalor.procedures.NotInDebtProcedure;
import dorlalor.world.inventory.AtmDepositMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

public class AtmDepositScreen extends AbstractContainerScreen<AtmDepositMenu> implements DorlalorModScreens.ScreenAccessor {
	private final Level world;
	/**
	 * ATM block position from the menu, sent with every button press so the handler can act on the
	 * right block.
	 */
	private final int x, y, z;
	private final Player entity;
	private boolean menuStateUpdateActive = false;
	private Button button_5;
	private Button button_10;
	private Button button_50;
	private Button button_100;
	private Button button_500;
	private Button button_back;
	private Button button_1;
	private Button button_all_cash;

	/**
	 * The constructor fixes the panel at 237 by 176 before init(), so centering uses these sizes.
	 * A scaled window 427 wide and 240 high gives leftPos 95 and topPos 32.
	 */
	public AtmDepositScreen(AtmDepositMenu container, Inventory inventory, Component text) {
		super(container, inventory, text);
		this.world = container.world;
		this.x = container.x;
		this.y = container.y;
		this.z = container.z;
		this.entity = container.entity;
		this.imageWidth = 237;
		this.imageHeight = 176;
	}

	@Override
	public void updateMenuState(int elementType, String name, Object elementState) {
		menuStateUpdateActive = true;
		menuStateUpdateActive = false;
	}

	private static final ResourceLocation texture = ResourceLocation.parse("dorlalor:textures/screens/atm_deposit.png");

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		super.render(guiGraphics, mouseX, mouseY, partialTicks);
		// This screen has no custom hover region, so the standard slot tooltip is always drawn.
		this.renderTooltip(guiGraphics, mouseX, mouseY);
	}

	@Override
	protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
		// Resets the tint and enables blending for the blit, then turns blending off so later
		// drawing is not blended.
		RenderSystem.setShaderColor(1, 1, 1, 1);
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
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
		// Label positions are relative to the panel's top-left corner; colors are packed ARGB
		// ints.
		guiGraphics.drawString(this.font, Component.translatable("gui.dorlalor.atm_deposit.label_withdraw_money"), 10, 12, -12829636, false);
		guiGraphics.drawString(this.font, Component.translatable("gui.dorlalor.atm_deposit.label_bal"), 73, 12, -12829636, false);
		// The two debt checks draw the balance at the same spot (100, 12), differing only in
		// color. When just one check is true, a single string is shown, and it is updated every
		// frame.
		if (NotInDebtProcedure.execute(entity)) {
			guiGraphics.drawString(this.font, MoneyReturnProcedure.execute(entity), 100, 12, -13395712, false);
		}
		if (InDebtProcedure.execute(entity)) {
			guiGraphics.drawString(this.font, MoneyReturnProcedure.execute(entity), 100, 12, -6750157, false);
		}
	}

	@Override
	public void init() {
		// Buttons are rebuilt on every init, which includes window resizes, so their bounds always
		// follow the current leftPos and topPos.
		super.init();
		// The handler acts on the index, not on the field name or declaration order. Left column
		// from top: index 6 at y 30, then 0, 1, 2 and 3 at y 57, 84, 111 and 138.
		button_5 = Button.builder(Component.translatable("gui.dorlalor.atm_deposit.button_10000"), e -> {
			// These locals copy the fields unchanged; z is taken from the field.
			int x = this.x;
			int y = this.y;
			// The message is sent to the server, then the same handler runs on the client side for
			// the local player.
			PacketDistributor.sendToServer(new AtmDepositButtonMessage(0, x, y, z));
			AtmDepositButtonMessage.handleButtonAction(entity, 0, x, y, z);
		}).bounds(this.leftPos + 10, this.topPos + 57, 51, 20).build();
		this.addRenderableWidget(button_5);
		button_10 = Button.builder(Component.translatable("gui.dorlalor.atm_deposit.button_100001"), e -> {
			int x = this.x;
			int y = this.y;
			PacketDistributor.sendToServer(new AtmDepositButtonMessage(1, x, y, z));
			AtmDepositButtonMessage.handleButtonAction(entity, 1, x, y, z);
		}).bounds(this.leftPos + 10, this.topPos + 84, 51, 20).build();
		this.addRenderableWidget(button_10);
		button_50 = Button.builder(Component.translatable("gui.dorlalor.atm_deposit.button_100002"), e -> {
			int x = this.x;
			int y = this.y;
			PacketDistributor.sendToServer(new AtmDepositButtonMessage(2, x, y, z));
			AtmDepositButtonMessage.handleButtonAction(entity, 2, x, y, z);
		}).bounds(this.leftPos + 10, this.topPos + 111, 51, 20).build();
		this.addRenderableWidget(button_50);
		button_100 = Button.builder(Component.translatable("gui.dorlalor.atm_deposit.button_100003"), e -> {
			int x = this.x;
			int y = this.y;
			PacketDistributor.sendToServer(new AtmDepositButtonMessage(3, x, y, z));
			AtmDepositButtonMessage.handleButtonAction(entity, 3, x, y, z);
		}).bounds(this.leftPos + 10, this.topPos + 138, 51, 20).build();
		this.addRenderableWidget(button_100);
		// Index 4 starts the second column at x 73, level with index 6.
		button_500 = Button.builder(Component.translatable("gui.dorlalor.atm_deposit.button_100004"), e -> {
			int x = this.x;
			int y = this.y;
			PacketDistributor.sendToServer(new AtmDepositButtonMessage(4, x, y, z));
			AtmDepositButtonMessage.handleButtonAction(entity, 4, x, y, z);
		}).bounds(this.leftPos + 73, this.topPos + 30, 51, 20).build();
		this.addRenderableWidget(button_500);
		// Index 5, the narrower 30-pixel button in the bottom-right corner.
		button_back = Button.builder(Component.translatable("gui.dorlalor.atm_deposit.button_empty"), e -> {
			int x = this.x;
			int y = this.y;
			PacketDistributor.sendToServer(new AtmDepositButtonMessage(5, x, y, z));
			AtmDepositButtonMessage.handleButtonAction(entity, 5, x, y, z);
		}).bounds(this.leftPos + 199, this.topPos + 147, 30, 20).build();
		this.addRenderableWidget(button_back);
		button_1 = Button.builder(Component.translatable("gui.dorlalor.atm_deposit.button_44444"), e -> {
			int x = this.x;
			int y = this.y;
			PacketDistributor.sendToServer(new AtmDepositButtonMessage(6, x, y, z));
			AtmDepositButtonMessage.handleButtonAction(entity, 6, x, y, z);
		}).bounds(this.leftPos + 10, this.topPos + 30, 51, 20).build();
		this.addRenderableWidget(button_1);
		// Index 7, second column at y 138, level with index 3.
		button_all_cash = Button.builder(Component.translatable("gui.dorlalor.atm_deposit.button_50000"), e -> {
			int x = this.x;
			int y = this.y;
			PacketDistributor.sendToServer(new AtmDepositButtonMessage(7, x, y, z));
			AtmDepositButtonMessage.handleButtonAction(entity, 7, x, y, z);
		}).bounds(this.leftPos + 73, this.topPos + 138, 51, 20).build();
		this.addRenderableWidget(button_all_cash);
	}
}
