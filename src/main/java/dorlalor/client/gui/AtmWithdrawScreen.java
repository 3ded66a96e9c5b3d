/*
 * Shows the ATM withdrawal panel: a fixed background, a title, a balance label and the player's
 * money, coloured by whether the player is in debt. It also adds twelve buttons. Each button sends
 * an AtmWithdrawButtonMessage to the server with its own index from 0 to 11 and the block position
 * taken from the menu. It then runs AtmWithdrawButtonMessage.handleButtonAction locally with the
 * same arguments, so both sides run the same action for that index. Escape closes the container
 * and consumes the key.
 */
package dorlalor.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import dorlalor.init.DorlalorModScreens;
import dorlalor.network.AtmWithdrawButtonMessage;
import dorlalor.procedures.InDebtProcedure;
import dorlalor.procedures.MoneyReturnProcedure;
import dorlalor.procedures.NotInDebtProcedure;
import dorlalor.world.inventory.AtmWithdrawMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Container screen for AtmWithdrawMenu, which also implements the ScreenAccessor interface and so
 * has to provide updateMenuState.
 */
public class AtmWithdrawScreen extends AbstractContainerScreen<AtmWithdrawMenu> implements DorlalorModScreens.ScreenAccessor {
  /**
   * The world, block coordinates and player are copied once from the menu in the constructor. The
   * coordinates are passed unchanged in every button message.
   */
  private final Level world;
  private final int x, y, z;
  private final Player entity;
  private boolean menuStateUpdateActive = false;
  private Button button_5;
  private Button button_10;
  private Button button_50;
  private Button button_100;
  private Button button_500;
  private Button button_1000;
  private Button button_2000;
  private Button button_5000;
  private Button button_10000;
  private Button button_50000;
  private Button button_back;
  private Button button_1;

  /**
   * The 237 by 176 panel size is also passed to blit as the texture size, so the background is
   * drawn unscaled; changing these numbers without resizing the image stretches it.
   */
  public AtmWithdrawScreen(AtmWithdrawMenu container, Inventory inventory, Component title) {
    super(container, inventory, title);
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
    this.menuStateUpdateActive = true;
    this.menuStateUpdateActive = false;
  }

  /**
   * Namespaced path to the background image; the whole image is drawn over the imageWidth by
   * imageHeight area.
   */
  private static final ResourceLocation texture = ResourceLocation.parse("dorlalor:textures/screens/atm_withdraw.png");

  @Override
  public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
    super.render(guiGraphics, mouseX, mouseY, partialTicks);
    this.renderTooltip(guiGraphics, mouseX, mouseY);
  }

  @Override
  protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
    // The shader colour is reset to opaque white so no earlier tint reaches the texture, and
    // blending is turned on so transparent pixels in the image show through.
    RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    RenderSystem.enableBlend();
    RenderSystem.defaultBlendFunc();
    guiGraphics.blit(texture, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight, this.imageWidth, this.imageHeight);
    // Blending is switched off again so the draws that follow are not blended by accident.
    RenderSystem.disableBlend();
  }

  @Override
  public boolean keyPressed(int key, int b, int c) {
    // 256 is the GLFW escape key code; the menu is closed through the player and true stops any
    // further key handling, while other keys go to the default behaviour.
    if (key == 256) {
      this.minecraft.player.closeContainer();
      return true;
    }
    return super.keyPressed(key, b, c);
  }

  @Override
  protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
    // Label positions are relative to the panel's top-left corner, because the container screen
    // translates before calling renderLabels. The last argument turns off the text shadow, and the
    // colours are packed ARGB ints.
    guiGraphics.drawString(this.font, Component.translatable("gui.dorlalor.atm_withdraw.label_withdraw_money"), 10, 12, -12829636, false);
    guiGraphics.drawString(this.font, Component.translatable("gui.dorlalor.atm_withdraw.label_bal"), 73, 12, -12829636, false);
    // The two debt checks are evaluated independently and both draw the same MoneyReturnProcedure
    // text at 100,12, differing only in colour. If neither returns true no balance is drawn; if
    // both do, the second draw covers the first.
    if (NotInDebtProcedure.execute(entity))
      guiGraphics.drawString(this.font, MoneyReturnProcedure.execute(entity), 100, 12, -13395712, false);
    if (InDebtProcedure.execute(entity))
      guiGraphics.drawString(this.font, MoneyReturnProcedure.execute(entity), 100, 12, -6750157, false);
  }

  @Override
  public void init() {
    super.init();
    // Index 0 sits in the first column, second row (10, 57). The lambda reads the coordinates when
    // it is clicked, not when it is built.
    button_5 = Button.builder(Component.translatable("gui.dorlalor.atm_withdraw.button_10000"), e -> {
      int actionX = this.x;
      int actionY = this.y;
      int actionZ = this.z;
      // send to server
      PacketDistributor.sendToServer(new AtmWithdrawButtonMessage(0, actionX, actionY, actionZ));
      // also execute client-side
      AtmWithdrawButtonMessage.handleButtonAction(entity, 0, actionX, actionY, actionZ);
    }).bounds(this.leftPos + 10, this.topPos + 57, 51, 20).build();
    this.addRenderableWidget(button_5);
    // Indices 1 to 3 continue down the first column, 27 pixels apart: 84, 111 and 138.
    button_10 = Button.builder(Component.translatable("gui.dorlalor.atm_withdraw.button_100001"), e -> {
      int actionX = this.x;
      int actionY = this.y;
      int actionZ = this.z;
      // send to server
      PacketDistributor.sendToServer(new AtmWithdrawButtonMessage(1, actionX, actionY, actionZ));
      // also execute client-side
      AtmWithdrawButtonMessage.handleButtonAction(entity, 1, actionX, actionY, actionZ);
    }).bounds(this.leftPos + 10, this.topPos + 84, 51, 20).build();
    this.addRenderableWidget(button_10);
    button_50 = Button.builder(Component.translatable("gui.dorlalor.atm_withdraw.button_100002"), e -> {
      int actionX = this.x;
      int actionY = this.y;
      int actionZ = this.z;
      // send to server
      PacketDistributor.sendToServer(new AtmWithdrawButtonMessage(2, actionX, actionY, actionZ));
      // also execute client-side
      AtmWithdrawButtonMessage.handleButtonAction(entity, 2, actionX, actionY, actionZ);
    }).bounds(this.leftPos + 10, this.topPos + 111, 51, 20).build();
    this.addRenderableWidget(button_50);
    button_100 = Button.builder(Component.translatable("gui.dorlalor.atm_withdraw.button_100003"), e -> {
      int actionX = this.x;
      int actionY = this.y;
      int actionZ = this.z;
      // send to server
      PacketDistributor.sendToServer(new AtmWithdrawButtonMessage(3, actionX, actionY, actionZ));
      // also execute client-side
      AtmWithdrawButtonMessage.handleButtonAction(entity, 3, actionX, actionY, actionZ);
    }).bounds(this.leftPos + 10, this.topPos + 138, 51, 20).build();
    this.addRenderableWidget(button_100);
    // Index 4 starts the second column at the top row (73, 30), and indices 5 to 8 fill that
    // column downward to row 138.
    button_500 = Button.builder(Component.translatable("gui.dorlalor.atm_withdraw.button_100004"), e -> {
      int actionX = this.x;
      int actionY = this.y;
      int actionZ = this.z;
      // send to server
      PacketDistributor.sendToServer(new AtmWithdrawButtonMessage(4, actionX, actionY, actionZ));
      // also execute client-side
      AtmWithdrawButtonMessage.handleButtonAction(entity, 4, actionX, actionY, actionZ);
    }).bounds(this.leftPos + 73, this.topPos + 30, 51, 20).build();
    this.addRenderableWidget(button_500);
    button_1000 = Button.builder(Component.translatable("gui.dorlalor.atm_withdraw.button_100005"), e -> {
      int actionX = this.x;
      int actionY = this.y;
      int actionZ = this.z;
      // send to server
      PacketDistributor.sendToServer(new AtmWithdrawButtonMessage(5, actionX, actionY, actionZ));
      // also execute client-side
      AtmWithdrawButtonMessage.handleButtonAction(entity, 5, actionX, actionY, actionZ);
    }).bounds(this.leftPos + 73, this.topPos + 57, 51, 20).build();
    this.addRenderableWidget(button_1000);
    button_2000 = Button.builder(Component.translatable("gui.dorlalor.atm_withdraw.button_100006"), e -> {
      int actionX = this.x;
      int actionY = this.y;
      int actionZ = this.z;
      // send to server
      PacketDistributor.sendToServer(new AtmWithdrawButtonMessage(6, actionX, actionY, actionZ));
      // also execute client-side
      AtmWithdrawButtonMessage.handleButtonAction(entity, 6, actionX, actionY, actionZ);
    }).bounds(this.leftPos + 73, this.topPos + 84, 51, 20).build();
    this.addRenderableWidget(button_2000);
    button_5000 = Button.builder(Component.translatable("gui.dorlalor.atm_withdraw.button_100007"), e -> {
      int actionX = this.x;
      int actionY = this.y;
      int actionZ = this.z;
      // send to server
      PacketDistributor.sendToServer(new AtmWithdrawButtonMessage(7, actionX, actionY, actionZ));
      // also execute client-side
      AtmWithdrawButtonMessage.handleButtonAction(entity, 7, actionX, actionY, actionZ);
    }).bounds(this.leftPos + 73, this.topPos + 111, 51, 20).build();
    this.addRenderableWidget(button_5000);
    button_10000 = Button.builder(Component.translatable("gui.dorlalor.atm_withdraw.button_100008"), e -> {
      int actionX = this.x;
      int actionY = this.y;
      int actionZ = this.z;
      // send to server
      PacketDistributor.sendToServer(new AtmWithdrawButtonMessage(8, actionX, actionY, actionZ));
      // also execute client-side
      AtmWithdrawButtonMessage.handleButtonAction(entity, 8, actionX, actionY, actionZ);
    }).bounds(this.leftPos + 73, this.topPos + 138, 51, 20).build();
    this.addRenderableWidget(button_10000);
    // Index 9 is the only button in the third column, in the top row at (136, 30).
    button_50000 = Button.builder(Component.translatable("gui.dorlalor.atm_withdraw.button_100009"), e -> {
      int actionX = this.x;
      int actionY = this.y;
      int actionZ = this.z;
      // send to server
      PacketDistributor.sendToServer(new AtmWithdrawButtonMessage(9, actionX, actionY, actionZ));
      // also execute client-side
      AtmWithdrawButtonMessage.handleButtonAction(entity, 9, actionX, actionY, actionZ);
    }).bounds(this.leftPos + 136, this.topPos + 30, 51, 20).build();
    this.addRenderableWidget(button_50000);
    // Index 10 is a narrower 30-pixel button in the bottom-right corner at (199, 147), away from
    // the grid.
    button_back = Button.builder(Component.translatable("gui.dorlalor.atm_withdraw.button_empty"), e -> {
      int actionX = this.x;
      int actionY = this.y;
      int actionZ = this.z;
      // send to server
      PacketDistributor.sendToServer(new AtmWithdrawButtonMessage(10, actionX, actionY, actionZ));
      // also execute client-side
      AtmWithdrawButtonMessage.handleButtonAction(entity, 10, actionX, actionY, actionZ);
    }).bounds(this.leftPos + 199, this.topPos + 147, 30, 20).build();
    this.addRenderableWidget(button_back);
    // Index 11 takes the top slot of the first column at (10, 30). Its index is the highest,
    // although it comes first in that column.
    button_1 = Button.builder(Component.translatable("gui.dorlalor.atm_withdraw.button_44444"), e -> {
      int actionX = this.x;
      int actionY = this.y;
      int actionZ = this.z;
      // send to server
      PacketDistributor.sendToServer(new AtmWithdrawButtonMessage(11, actionX, actionY, actionZ));
      // also execute client-side
      AtmWithdrawButtonMessage.handleButtonAction(entity, 11, actionX, actionY, actionZ);
    }).bounds(this.leftPos + 10, this.topPos + 30, 51, 20).build();
    this.addRenderableWidget(button_1);
  }
}
