/*
 * Client-side main ATM screen: it shows the balance, the player's name, a debt notice, a clock
 * with an AM or PM marker, and suspension details. It also has three navigation buttons that send
 * AtmButtonMessage indexes 0 to 2. A button only acts when ReturnIsSuspendedNotProcedure returns
 * true at the moment of the click. Every container tick also hides or shows the buttons from the
 * same check, so one procedure controls both whether the buttons can be seen and whether they do
 * anything. All checks take the player copied from the AtmMenu.
 */
package dorlalor.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import dorlalor.init.DorlalorModScreens;
import dorlalor.network.AtmButtonMessage;
import dorlalor.procedures.InDebtProcedure;
import dorlalor.procedures.IsAmProcedure;
import dorlalor.procedures.IsPmProcedure;
import dorlalor.procedures.MoneyReturnProcedure;
import dorlalor.procedures.NameReturnProcedure;
import dorlalor.procedures.NotInDebtProcedure;
import dorlalor.procedures.ReturnAtmTimeProcedure;
import dorlalor.procedures.ReturnIsSuspendedNotProcedure;
import dorlalor.procedures.ReturnIsSuspendedProcedure;
import dorlalor.procedures.SuspendReasonReturnProcedure;
import dorlalor.world.inventory.AtmMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

public class AtmScreen extends AbstractContainerScreen<AtmMenu> implements DorlalorModScreens.ScreenAccessor {
	private final Level world;
	/**
	 * Block position from the menu, included in every button message.
	 */
	private final int x, y, z;
	private final Player entity;
	private boolean menuStateUpdateActive = false;
	private Button button_withdraw;
	private Button button_deposit;
	private Button button_checks;

	public AtmScreen(AtmMenu container, Inventory inventory, Component text) {
		super(container, inventory, text);
		this.world = container.world;
		this.x = container.x;
		this.y = container.y;
		this.z = container.z;
		this.entity = container.entity;
		// Set before init() so the base screen centers the 299 by 188 panel. For example, a window
		// 427 wide gives leftPos (427 - 299) / 2 = 64.
		this.imageWidth = 299;
		this.imageHeight = 188;
	}

	@Override
	public void updateMenuState(int elementType, String name, Object elementState) {
		// ScreenAccessor hook; the flag goes up and straight back down with no other work, so the
		// screen is unchanged.
		menuStateUpdateActive = true;
		menuStateUpdateActive = false;
	}

	private static final ResourceLocation texture = ResourceLocation.parse("dorlalor:textures/screens/atm.png");

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		super.render(guiGraphics, mouseX, mouseY, partialTicks);
		this.renderTooltip(guiGraphics, mouseX, mouseY);
	}

	@Override
	protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
		// Clears the tint and blends the texture's transparent pixels, then restores non-blended
		// drawing for what follows.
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
		// The balance is drawn at (59, 9) here and again below when in debt, with only the color
		// changing. If exactly one debt check holds, one string shows. Text coordinates are
		// relative to the panel, and colors are packed ARGB ints.
		if (NotInDebtProcedure.execute(entity)) {
			guiGraphics.drawString(this.font, MoneyReturnProcedure.execute(entity), 59, 9, -16738048, false);
		}
		guiGraphics.drawString(this.font, Component.translatable("gui.dorlalor.atm.label_balance1"), 14, 9, -12829636, false);
		guiGraphics.drawString(this.font, Component.translatable("gui.dorlalor.atm.label_welcome"), 14, 27, -12829636, false);
		guiGraphics.drawString(this.font, NameReturnProcedure.execute(entity), 59, 27, -16737895, false);
		// The debt notice and the debt-colored balance each run InDebtProcedure on their own, so
		// the procedure is called twice per frame.
		if (InDebtProcedure.execute(entity)) {
			guiGraphics.drawString(this.font, Component.translatable("gui.dorlalor.atm.label_debt"), 14, 45, -10092544, false);
		}
		if (InDebtProcedure.execute(entity)) {
			guiGraphics.drawString(this.font, MoneyReturnProcedure.execute(entity), 59, 9, -6750208, false);
		}
		// The clock takes no player, and the AM and PM markers share (239, 9) just left of the
		// time. If exactly one of IsAmProcedure and IsPmProcedure is true, a single marker
		// appears.
		guiGraphics.drawString(this.font, ReturnAtmTimeProcedure.execute(), 257, 9, -12829636, false);
		if (IsAmProcedure.execute()) {
			guiGraphics.drawString(this.font, Component.translatable("gui.dorlalor.atm.label_am"), 239, 9, -12829636, false);
		}
		if (IsPmProcedure.execute()) {
			guiGraphics.drawString(this.font, Component.translatable("gui.dorlalor.atm.label_pm"), 239, 9, -12829636, false);
		}
		// The suspension message, the reason label and the reason text are each guarded by their
		// own call to ReturnIsSuspendedProcedure. The message sits at (59, 72), beside the top
		// button's row, and the reason is at the panel's bottom edge.
		if (ReturnIsSuspendedProcedure.execute(entity)) {
			guiGraphics.drawString(this.font, Component.translatable("gui.dorlalor.atm.label_your_account_has_been_suspended"), 59, 72, -65485, false);
		}
		if (ReturnIsSuspendedProcedure.execute(entity)) {
			guiGraphics.drawString(this.font, Component.translatable("gui.dorlalor.atm.label_reason"), 14, 162, -12829636, false);
		}
		if (ReturnIsSuspendedProcedure.execute(entity)) {
			guiGraphics.drawString(this.font, SuspendReasonReturnProcedure.execute(entity), 14, 171, -6724096, false);
		}
	}

	@Override
	public void init() {
		super.init();
		button_withdraw = Button.builder(Component.translatable("gui.dorlalor.atm.button_500000000000000"), e -> {
			int x = this.x;
			int y = this.y;
			// Checking again at click time means a press has no effect for a suspended player,
			// even in the moment before containerTick hides the button.
			if (ReturnIsSuspendedNotProcedure.execute(entity)) {
				PacketDistributor.sendToServer(new AtmButtonMessage(0, x, y, z));
				// Sends index 0 to the server, then runs the same handler on the client's player.
				AtmButtonMessage.handleButtonAction(entity, 0, x, y, z);
			}
		}).bounds(this.leftPos + 14, this.topPos + 72, 103, 20).build();
		this.addRenderableWidget(button_withdraw);
		button_deposit = Button.builder(Component.translatable("gui.dorlalor.atm.button_5000000000000001"), e -> {
			int x = this.x;
			int y = this.y;
			if (ReturnIsSuspendedNotProcedure.execute(entity)) {
				PacketDistributor.sendToServer(new AtmButtonMessage(1, x, y, z));
				AtmButtonMessage.handleButtonAction(entity, 1, x, y, z);
			}
		}).bounds(this.leftPos + 14, this.topPos + 99, 103, 20).build();
		this.addRenderableWidget(button_deposit);
		// Index 2; the indexes 0, 1 and 2 run top to bottom, 27 pixels apart.
		button_checks = Button.builder(Component.translatable("gui.dorlalor.atm.button_5000000000000002"), e -> {
			int x = this.x;
			int y = this.y;
			if (ReturnIsSuspendedNotProcedure.execute(entity)) {
				PacketDistributor.sendToServer(new AtmButtonMessage(2, x, y, z));
				AtmButtonMessage.handleButtonAction(entity, 2, x, y, z);
			}
		}).bounds(this.leftPos + 14, this.topPos + 126, 103, 20).build();
		this.addRenderableWidget(button_checks);
	}

	@Override
	protected void containerTick() {
		super.containerTick();
		// Runs on every container tick, after init() has created the buttons, so the fields are
		// set. A button's visibility flips within one tick of the procedure's result changing.
		button_withdraw.visible = ReturnIsSuspendedNotProcedure.execute(entity);
		button_deposit.visible = ReturnIsSuspendedNotProcedure.execute(entity);
		button_checks.visible = ReturnIsSuspendedNotProcedure.execute(entity);
	}
}
