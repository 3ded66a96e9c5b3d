package dorlalor.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashMap;

import dorlalor.DorlalorMod;
import dorlalor.network.VendingMachineGuiButtonMessage;
import dorlalor.procedures.DisableButtonShowVendingProcedure;
import dorlalor.procedures.MoneyReturnProcedure;
import dorlalor.world.inventory.VendingMachineGuiMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class VendingMachineGuiScreen extends AbstractContainerScreen<VendingMachineGuiMenu> {
	private final static HashMap<String, Object> guistate = VendingMachineGuiMenu.guistate;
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

	public VendingMachineGuiScreen(VendingMachineGuiMenu container, Inventory inventory, Component text) {
		super(container, inventory, text);
		this.world = container.world;
		this.x = container.x;
		this.y = container.y;
		this.z = container.z;
		this.entity = container.entity;
		this.f_97726_ = 346;
		this.f_97727_ = 199;
	}

	private static final ResourceLocation texture = new ResourceLocation("dorlalor:textures/screens/vending_machine_gui.png");

	@Override
	public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		this.m_280273_(guiGraphics);
		super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
		this.m_280072_(guiGraphics, mouseX, mouseY);
	}

	@Override
	protected void m_7286_(GuiGraphics guiGraphics, float partialTicks, int gx, int gy) {
		RenderSystem.setShaderColor(1, 1, 1, 1);
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		guiGraphics.m_280163_(texture, this.f_97735_, this.f_97736_, 0, 0, this.f_97726_, this.f_97727_, this.f_97726_, this.f_97727_);
		RenderSystem.disableBlend();
	}

	@Override
	public boolean m_7933_(int key, int b, int c) {
		if (key == 256) {
			this.f_96541_.f_91074_.m_6915_();
			return true;
		}
		return super.m_7933_(key, b, c);
	}

	@Override
	protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {

		guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("gui.dorlalor.vending_machine_gui.label_vendingmachine"), 136, 5, -12829636, false);
		guiGraphics.m_280056_(this.f_96547_, MoneyReturnProcedure.execute(entity), 244, 5, -16738048, false);
	}

	@Override
	public void m_7856_() {
		super.m_7856_();

		button_cf = Button.m_253074_(Component.m_237115_("gui.dorlalor.vending_machine_gui.button_cf"), e -> {
			if (DisableButtonShowVendingProcedure.execute(world, x, y, z, entity)) {
				DorlalorMod.PACKET_HANDLER.sendToServer(new VendingMachineGuiButtonMessage(0, x, y, z));
				VendingMachineGuiButtonMessage.handleButtonAction(entity, 0, x, y, z);
			}
		}).m_252987_(this.f_97735_ + 307, this.f_97736_ + 31, 35, 20).build(builder -> new Button(builder) {
			@Override
			public void m_88315_(GuiGraphics guiGraphics, int gx, int gy, float ticks) {
				if (DisableButtonShowVendingProcedure.execute(world, x, y, z, entity))
					super.m_88315_(guiGraphics, gx, gy, ticks);
			}
		});
		guistate.put("button:button_cf", button_cf);
		this.m_142416_(button_cf);
		button_empty = Button.m_253074_(Component.m_237115_("gui.dorlalor.vending_machine_gui.button_empty"), e -> {
			DorlalorMod.PACKET_HANDLER.sendToServer(new VendingMachineGuiButtonMessage(1, x, y, z));
			VendingMachineGuiButtonMessage.handleButtonAction(entity, 1, x, y, z);
		}).m_252987_(this.f_97735_ + 60, this.f_97736_ + 55, 25, 20).m_253136_();
		guistate.put("button:button_empty", button_empty);
		this.m_142416_(button_empty);
		button_empty1 = Button.m_253074_(Component.m_237115_("gui.dorlalor.vending_machine_gui.button_empty1"), e -> {
			DorlalorMod.PACKET_HANDLER.sendToServer(new VendingMachineGuiButtonMessage(2, x, y, z));
			VendingMachineGuiButtonMessage.handleButtonAction(entity, 2, x, y, z);
		}).m_252987_(this.f_97735_ + 96, this.f_97736_ + 55, 25, 20).m_253136_();
		guistate.put("button:button_empty1", button_empty1);
		this.m_142416_(button_empty1);
		button_empty2 = Button.m_253074_(Component.m_237115_("gui.dorlalor.vending_machine_gui.button_empty2"), e -> {
			DorlalorMod.PACKET_HANDLER.sendToServer(new VendingMachineGuiButtonMessage(3, x, y, z));
			VendingMachineGuiButtonMessage.handleButtonAction(entity, 3, x, y, z);
		}).m_252987_(this.f_97735_ + 132, this.f_97736_ + 55, 25, 20).m_253136_();
		guistate.put("button:button_empty2", button_empty2);
		this.m_142416_(button_empty2);
		button_empty3 = Button.m_253074_(Component.m_237115_("gui.dorlalor.vending_machine_gui.button_empty3"), e -> {
			DorlalorMod.PACKET_HANDLER.sendToServer(new VendingMachineGuiButtonMessage(4, x, y, z));
			VendingMachineGuiButtonMessage.handleButtonAction(entity, 4, x, y, z);
		}).m_252987_(this.f_97735_ + 169, this.f_97736_ + 55, 25, 20).m_253136_();
		guistate.put("button:button_empty3", button_empty3);
		this.m_142416_(button_empty3);
		button_empty4 = Button.m_253074_(Component.m_237115_("gui.dorlalor.vending_machine_gui.button_empty4"), e -> {
			DorlalorMod.PACKET_HANDLER.sendToServer(new VendingMachineGuiButtonMessage(5, x, y, z));
			VendingMachineGuiButtonMessage.handleButtonAction(entity, 5, x, y, z);
		}).m_252987_(this.f_97735_ + 205, this.f_97736_ + 55, 25, 20).m_253136_();
		guistate.put("button:button_empty4", button_empty4);
		this.m_142416_(button_empty4);
		button_empty5 = Button.m_253074_(Component.m_237115_("gui.dorlalor.vending_machine_gui.button_empty5"), e -> {
			DorlalorMod.PACKET_HANDLER.sendToServer(new VendingMachineGuiButtonMessage(6, x, y, z));
			VendingMachineGuiButtonMessage.handleButtonAction(entity, 6, x, y, z);
		}).m_252987_(this.f_97735_ + 241, this.f_97736_ + 55, 25, 20).m_253136_();
		guistate.put("button:button_empty5", button_empty5);
		this.m_142416_(button_empty5);
		button_empty6 = Button.m_253074_(Component.m_237115_("gui.dorlalor.vending_machine_gui.button_empty6"), e -> {
			DorlalorMod.PACKET_HANDLER.sendToServer(new VendingMachineGuiButtonMessage(7, x, y, z));
			VendingMachineGuiButtonMessage.handleButtonAction(entity, 7, x, y, z);
		}).m_252987_(this.f_97735_ + 277, this.f_97736_ + 55, 25, 20).m_253136_();
		guistate.put("button:button_empty6", button_empty6);
		this.m_142416_(button_empty6);
		button_pay_o = Button.m_253074_(Component.m_237115_("gui.dorlalor.vending_machine_gui.button_pay_o"), e -> {
			if (DisableButtonShowVendingProcedure.execute(world, x, y, z, entity)) {
				DorlalorMod.PACKET_HANDLER.sendToServer(new VendingMachineGuiButtonMessage(8, x, y, z));
				VendingMachineGuiButtonMessage.handleButtonAction(entity, 8, x, y, z);
			}
		}).m_252987_(this.f_97735_ + 286, this.f_97736_ + 169, 51, 20).build(builder -> new Button(builder) {
			@Override
			public void m_88315_(GuiGraphics guiGraphics, int gx, int gy, float ticks) {
				if (DisableButtonShowVendingProcedure.execute(world, x, y, z, entity))
					super.m_88315_(guiGraphics, gx, gy, ticks);
			}
		});
		guistate.put("button:button_pay_o", button_pay_o);
		this.m_142416_(button_pay_o);
		button_remo = Button.m_253074_(Component.m_237115_("gui.dorlalor.vending_machine_gui.button_remo"), e -> {
			if (DisableButtonShowVendingProcedure.execute(world, x, y, z, entity)) {
				DorlalorMod.PACKET_HANDLER.sendToServer(new VendingMachineGuiButtonMessage(9, x, y, z));
				VendingMachineGuiButtonMessage.handleButtonAction(entity, 9, x, y, z);
			}
		}).m_252987_(this.f_97735_ + 37, this.f_97736_ + 167, 46, 20).build(builder -> new Button(builder) {
			@Override
			public void m_88315_(GuiGraphics guiGraphics, int gx, int gy, float ticks) {
				if (DisableButtonShowVendingProcedure.execute(world, x, y, z, entity))
					super.m_88315_(guiGraphics, gx, gy, ticks);
			}
		});
		guistate.put("button:button_remo", button_remo);
		this.m_142416_(button_remo);
	}
}
