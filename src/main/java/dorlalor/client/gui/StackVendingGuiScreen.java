/*
 * Client screen of the stack vending machine. It draws a 346 by 199 background, a title, a money
 * line and ten buttons, each of which acts on the block at x, y, z. A press is sent to the server
 * and also run locally through VendingMachineGuiButtonMessage.handleButtonAction, with the same
 * button ID on both sides. Buttons 0, 8 and 9 are drawn and acted on only when
 * IsBlockOwnerProcedure accepts the viewer, while row buttons 1 to 7 work for anyone. Every button
 * is also stored in the menu's static guistate map under a "button:" key.
 */
package dorlalor.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashMap;

import dorlalor.network.VendingMachineGuiButtonMessage;
import dorlalor.procedures.IsBlockOwnerProcedure;
import dorlalor.procedures.MoneyReturnProcedure;
import dorlalor.world.inventory.StackVendingGuiMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

public class StackVendingGuiScreen extends AbstractContainerScreen<StackVendingGuiMenu> {
	/**
	 * Static alias of the menu's map, so all open screens of this kind write to one shared map and
	 * each init replaces the entries under the same keys.
	 */
	private final static HashMap<String, Object> guistate = StackVendingGuiMenu.guistate;
	/**
	 * World, position and player are copied from the menu once, and every button and owner check
	 * uses them for the life of the screen.
	 */
	final Level world;
	final int x, y, z;
	final Player entity;
	Button button_cf;
	Button button_empty;
	Button button_empty1;
	Button button_empty2;
	Button button_empty3;
	Button button_empty4;
	Button button_empty5;
	Button button_empty6;
	Button button_pay_o;
	Button button_remo;

	public StackVendingGuiScreen(StackVendingGuiMenu container, Inventory inventory, Component text) {
		super(container, inventory, text);
		this.world = container.world;
		this.x = container.x;
		this.y = container.y;
		this.z = container.z;
		this.entity = container.entity;
		// These must be set before init, because the inherited init centres the panel from them:
		// in a 480 by 270 window, leftPos is (480 - 346) / 2 = 67 and topPos is (270 - 199) / 2 =
		// 35.
		this.imageWidth = 346;
		this.imageHeight = 199;
	}

	private static final ResourceLocation texture = ResourceLocation.parse("dorlalor:textures/screens/stack_vending_machine_gui.png");

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		// Each call draws over the one before it, so tooltips end up on top.
		this.renderBackground(guiGraphics, mouseX, mouseY, partialTicks);
		super.render(guiGraphics, mouseX, mouseY, partialTicks);
		this.renderTooltip(guiGraphics, mouseX, mouseY);
	}

	@Override
	protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int gx, int gy) {
		RenderSystem.setShaderColor(1, 1, 1, 1);
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		// The texture size equals the image size, so the 346 by 199 file is drawn whole at 1:1.
		guiGraphics.blit(texture, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight, this.imageWidth, this.imageHeight);
		RenderSystem.disableBlend();
	}

	@Override
	public boolean keyPressed(int key, int b, int c) {
		// GLFW key 256 is Escape; the container is closed through the player and true is returned,
		// so no other handler sees the key.
		if (key == 256) {
			this.minecraft.player.closeContainer();
			return true;
		}
		return super.keyPressed(key, b, c);
	}

	@Override
	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {

		// Label positions are relative to the panel's top-left corner. Colours are packed ARGB
		// ints: this one is opaque dark grey 0xFF3C3C3C and the next is opaque green 0xFF009900.
		guiGraphics.drawString(this.font, Component.translatable("gui.dorlalor.stack_vending_machine_gui.label_vendingmachine"), 136, 5, -12829636, false);
		// Evaluated on every frame, so the text follows the player's current value while the
		// screen is open.
		guiGraphics.drawString(this.font, MoneyReturnProcedure.execute(entity), 244, 5, -16738048, false);
	}

	@Override
	public void init() {
		// super.init computes leftPos and topPos, which every bounds call below depends on, so it
		// has to run first.
		super.init();

		button_cf = Button.builder(Component.translatable("gui.dorlalor.stack_vending_machine_gui.button_cf"), e -> {
			// Checked on the client before anything is sent; if it fails, no packet goes out and
			// no local action runs.
			if (IsBlockOwnerProcedure.execute(world, x, y, z, entity)) {
				PacketDistributor.sendToServer(new VendingMachineGuiButtonMessage(0, x, y, z));
				VendingMachineGuiButtonMessage.handleButtonAction(entity, 0, x, y, z);
			}
		}).bounds(this.leftPos + 307, this.topPos + 31, 35, 20).build(builder -> new Button(builder) {
			// Non-owners are simply not drawn, but the widget is still added and clickable, so the
			// check in the click handler is what stops their action.
			@Override
			public void render(GuiGraphics guiGraphics, int gx, int gy, float ticks) {
				if (IsBlockOwnerProcedure.execute(world, x, y, z, entity))
					super.render(guiGraphics, gx, gy, ticks);
			}
		});
		// Init runs again when the window is resized, so this key always holds the newest button
		// instance.
		guistate.put("button:button_cf", button_cf);
		this.addRenderableWidget(button_cf);
		// Row buttons 1 to 7 are 25 wide at y 55, with left edges at 60, 96, 132, 169, 205, 241
		// and 277, and they have no owner check.
		button_empty = Button.builder(Component.translatable("gui.dorlalor.stack_vending_machine_gui.button_empty"), e -> {
			// The packet carries the button ID and the block position; the same handler then runs
			// on this client with identical arguments.
			PacketDistributor.sendToServer(new VendingMachineGuiButtonMessage(1, x, y, z));
			VendingMachineGuiButtonMessage.handleButtonAction(entity, 1, x, y, z);
		}).bounds(this.leftPos + 60, this.topPos + 55, 25, 20).build();
		guistate.put("button:button_empty", button_empty);
		this.addRenderableWidget(button_empty);
		button_empty1 = Button.builder(Component.translatable("gui.dorlalor.stack_vending_machine_gui.button_empty1"), e -> {
			PacketDistributor.sendToServer(new VendingMachineGuiButtonMessage(2, x, y, z));
			VendingMachineGuiButtonMessage.handleButtonAction(entity, 2, x, y, z);
		}).bounds(this.leftPos + 96, this.topPos + 55, 25, 20).build();
		guistate.put("button:button_empty1", button_empty1);
		this.addRenderableWidget(button_empty1);
		button_empty2 = Button.builder(Component.translatable("gui.dorlalor.stack_vending_machine_gui.button_empty2"), e -> {
			PacketDistributor.sendToServer(new VendingMachineGuiButtonMessage(3, x, y, z));
			VendingMachineGuiButtonMessage.handleButtonAction(entity, 3, x, y, z);
		}).bounds(this.leftPos + 132, this.topPos + 55, 25, 20).build();
		guistate.put("button:button_empty2", button_empty2);
		this.addRenderableWidget(button_empty2);
		button_empty3 = Button.builder(Component.translatable("gui.dorlalor.stack_vending_machine_gui.button_empty3"), e -> {
			PacketDistributor.sendToServer(new VendingMachineGuiButtonMessage(4, x, y, z));
			VendingMachineGuiButtonMessage.handleButtonAction(entity, 4, x, y, z);
		}).bounds(this.leftPos + 169, this.topPos + 55, 25, 20).build();
		guistate.put("button:button_empty3", button_empty3);
		this.addRenderableWidget(button_empty3);
		button_empty4 = Button.builder(Component.translatable("gui.dorlalor.stack_vending_machine_gui.button_empty4"), e -> {
			PacketDistributor.sendToServer(new VendingMachineGuiButtonMessage(5, x, y, z));
			VendingMachineGuiButtonMessage.handleButtonAction(entity, 5, x, y, z);
		}).bounds(this.leftPos + 205, this.topPos + 55, 25, 20).build();
		guistate.put("button:button_empty4", button_empty4);
		this.addRenderableWidget(button_empty4);
		button_empty5 = Button.builder(Component.translatable("gui.dorlalor.stack_vending_machine_gui.button_empty5"), e -> {
			PacketDistributor.sendToServer(new VendingMachineGuiButtonMessage(6, x, y, z));
			VendingMachineGuiButtonMessage.handleButtonAction(entity, 6, x, y, z);
		}).bounds(this.leftPos + 241, this.topPos + 55, 25, 20).build();
		guistate.put("button:button_empty5", button_empty5);
		this.addRenderableWidget(button_empty5);
		button_empty6 = Button.builder(Component.translatable("gui.dorlalor.stack_vending_machine_gui.button_empty6"), e -> {
			PacketDistributor.sendToServer(new VendingMachineGuiButtonMessage(7, x, y, z));
			VendingMachineGuiButtonMessage.handleButtonAction(entity, 7, x, y, z);
		}).bounds(this.leftPos + 277, this.topPos + 55, 25, 20).build();
		guistate.put("button:button_empty6", button_empty6);
		this.addRenderableWidget(button_empty6);
		button_pay_o = Button.builder(Component.translatable("gui.dorlalor.stack_vending_machine_gui.button_pay_o"), e -> {
			// Button 8 sits at the bottom right, at (286, 169), and is owner-only both to see and
			// to click.
			if (IsBlockOwnerProcedure.execute(world, x, y, z, entity)) {
				PacketDistributor.sendToServer(new VendingMachineGuiButtonMessage(8, x, y, z));
				VendingMachineGuiButtonMessage.handleButtonAction(entity, 8, x, y, z);
			}
		}).bounds(this.leftPos + 286, this.topPos + 169, 51, 20).build(builder -> new Button(builder) {
			@Override
			public void render(GuiGraphics guiGraphics, int gx, int gy, float ticks) {
				if (IsBlockOwnerProcedure.execute(world, x, y, z, entity))
					super.render(guiGraphics, gx, gy, ticks);
			}
		});
		guistate.put("button:button_pay_o", button_pay_o);
		this.addRenderableWidget(button_pay_o);
		button_remo = Button.builder(Component.translatable("gui.dorlalor.stack_vending_machine_gui.button_remo"), e -> {
			// Button 9 sits at (39, 169) relative to the panel and is owner-only like buttons 0
			// and 8.
			if (IsBlockOwnerProcedure.execute(world, x, y, z, entity)) {
				PacketDistributor.sendToServer(new VendingMachineGuiButtonMessage(9, x, y, z));
				VendingMachineGuiButtonMessage.handleButtonAction(entity, 9, x, y, z);
			}
		}).bounds(this.leftPos + 39, this.topPos + 169, 46, 20).build(builder -> new Button(builder) {
			@Override
			public void render(GuiGraphics guiGraphics, int gx, int gy, float ticks) {
				if (IsBlockOwnerProcedure.execute(world, x, y, z, entity))
					super.render(guiGraphics, gx, gy, ticks);
			}
		});
		guistate.put("button:button_remo", button_remo);
		this.addRenderableWidget(button_remo);
	}
}
