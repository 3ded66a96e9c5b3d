/*
 * Shows a vending-machine panel with two labels and two owner-only buttons, pay and remove, placed
 * to the right of the texture. Both buttons start hidden. Every container tick,
 * IsBlockOwnerProcedure is asked whether this player owns the block at the menu's position, and
 * the buttons' visibility is set from the answer. A click only sends a
 * CreativeVendingGuiButtonMessage, index 1 for pay and 0 for remove, over the client connection.
 * The buttons are also stored in the menu's static guistate map.
 */
package dorlalor.client.gui;

import java.util.HashMap;

import dorlalor.network.CreativeVendingGuiButtonMessage;
import dorlalor.procedures.IsBlockOwnerProcedure;
import dorlalor.world.inventory.CreativeVendingGuiMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class CreativeVendingGuiScreen extends AbstractContainerScreen<CreativeVendingGuiMenu> {
  /**
   * This is the same static map object as CreativeVendingGuiMenu.guistate, so the two put calls in
   * init write into one shared map.
   */
  private final static HashMap<String, Object> guistate = CreativeVendingGuiMenu.guistate;
  private final Level world;
  private final int x, y, z;
  private final Player entity;

  private Button button_re;
  private Button button_pa;

  private static final ResourceLocation TEXTURE =
      ResourceLocation.parse("dorlalor:textures/screens/creative_vending_gui.png");

  public CreativeVendingGuiScreen(CreativeVendingGuiMenu menu, Inventory playerInventory, Component text) {
    super(menu, playerInventory, text);
    this.world = menu.world;
    this.x = menu.x;
    this.y = menu.y;
    this.z = menu.z;
    this.entity = menu.entity;
    this.imageWidth = 175;
    this.imageHeight = 213;
  }

  @Override
  public void init() {
    super.init();
    // button positions relative to the screen origin
    int btnX = leftPos + 178;
    int btnPayY = topPos + 161;
    int btnRemoveY = topPos + 183;

	button_pa = Button.builder(Component.translatable("gui.dorlalor.creative_vending_gui.button_pa"), e -> {
      // When the client has no connection the click does nothing at all, and unlike the ATM screen
      // nothing runs locally.
      if (this.minecraft != null && this.minecraft.getConnection() != null) {
        this.minecraft.getConnection().send(new CreativeVendingGuiButtonMessage(1, x, y, z));
      }
    }).bounds(btnX, btnPayY, 35, 20).build();
    // Hidden at build time so the button is not drawn before the first tick has checked ownership.
    button_pa.visible = false;
    this.addRenderableWidget(button_pa);
    CreativeVendingGuiMenu.guistate.put("button:button_pa", button_pa);
    
	button_re = Button.builder(Component.translatable("gui.dorlalor.creative_vending_gui.button_re"), e -> {
      if (this.minecraft != null && this.minecraft.getConnection() != null) {
        this.minecraft.getConnection().send(new CreativeVendingGuiButtonMessage(0, x, y, z));
      }
    }).bounds(btnX, btnRemoveY, 35, 20).build();
    button_re.visible = false;
    addRenderableWidget(button_re);
    guistate.put("button:button_re", button_re);
  }

  @Override
  protected void containerTick() {
    super.containerTick();
    // Ownership is checked again every tick against the client's copy of the world, so the buttons
    // appear or disappear without reopening the screen.
    boolean isOwner = IsBlockOwnerProcedure.execute(this.world, this.x, this.y, this.z, this.entity);
	// The null checks cover a tick that arrives before init has created the buttons.
	if (button_pa != null) button_pa.visible = isOwner;
    if (button_re != null) button_re.visible = isOwner;
  }

  @Override
  public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
    this.renderBackground(guiGraphics, mouseX, mouseY, partialTicks);
    super.render(guiGraphics, mouseX, mouseY, partialTicks);
    this.renderTooltip(guiGraphics, mouseX, mouseY);
  }

  @Override
  protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
    // Source and destination sizes are the same, so the 175 by 213 texture is drawn 1:1 at the
    // panel origin.
    guiGraphics.blit(TEXTURE, this.leftPos, this.topPos, 0.0F, 0.0F,
        this.imageWidth, this.imageHeight, this.imageWidth, this.imageHeight);
  }

  @Override
  protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
    guiGraphics.drawString(this.font, Component.translatable("gui.dorlalor.creative_vending_gui.label_vending_machine"), 47, 5, -6710887, false);
    guiGraphics.drawString(this.font, Component.translatable("gui.dorlalor.creative_vending_gui.label_stk"), 150, 111, -6710887, false);
  }

  @Override
  public boolean keyPressed(int key, int b, int c) {
    // Escape (GLFW key 256) closes the menu only when a client player exists; otherwise the key
    // falls through to the default handling.
    if (key == 256 && this.minecraft != null && this.minecraft.player != null) {
      this.minecraft.player.closeContainer();
      return true;
    }
    return super.keyPressed(key, b, c);
  }
}
