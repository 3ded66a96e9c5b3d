/*
 * Shows a shop panel with a title, the player's money from MoneyReturnProcedure, and a one-piece
 * label. It also has a single remove button that is visible and clickable only while
 * IsBlockOwnerProcedure reports that this player owns the block. That is checked again every
 * container tick, so the button appears as soon as ownership is known. A click calls
 * ShopGuiCommonButtonMessage.sendToServer with index 0 and the block position, and the button is
 * also stored in the menu's static guistate map.
 */
package dorlalor.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashMap;

import dorlalor.network.ShopGuiCommonButtonMessage;
import dorlalor.procedures.IsBlockOwnerProcedure;
import dorlalor.procedures.MoneyReturnProcedure;
import dorlalor.world.inventory.ShopGuiCommonMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ShopGuiCommonScreen extends AbstractContainerScreen<ShopGuiCommonMenu> {
    /**
     * Refers to the same static map as ShopGuiCommonMenu.guistate, so whatever init puts here can
     * be looked up through the menu class.
     */
    private final static HashMap<String, Object> guistate = ShopGuiCommonMenu.guistate;
    private final Level world;
    private final int x, y, z;
    private final Player entity;

    private Button button_rem;

    private static final ResourceLocation TEXTURE =
            ResourceLocation.parse("dorlalor:textures/screens/shop_gui_common.png");

    public ShopGuiCommonScreen(ShopGuiCommonMenu container, Inventory inventory, Component title) {
        super(container, inventory, title);
        this.world = container.world;
        this.x = container.x;
        this.y = container.y;
        this.z = container.z;
        this.entity = container.entity;
        this.imageWidth = 176;
        this.imageHeight = 166;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTicks);
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
        this.renderTooltip(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
        // Resets the tint to opaque white and enables standard alpha blending for the texture,
        // then turns blending off again once it is drawn.
        RenderSystem.setShaderColor(1, 1, 1, 1);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        guiGraphics.blit(TEXTURE, this.leftPos, this.topPos, 0, 0,
                this.imageWidth, this.imageHeight, this.imageWidth, this.imageHeight);
        RenderSystem.disableBlend();
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.drawString(this.font,
                Component.translatable("gui.dorlalor.shop_gui_common.label_shop"), 76, 8, -12303292, false);
        guiGraphics.drawString(this.font,
                MoneyReturnProcedure.execute(this.entity), 6, 70, -16736256, false);
        guiGraphics.drawString(this.font,
                Component.translatable("gui.dorlalor.shop_gui_common.label_x1"), 159, 70, -6710887, false);
    }

    @Override
    public boolean keyPressed(int key, int scan, int modifiers) {
        if (key == 256) {
            // Escape is consumed even when there is no client player, so it never reaches the
            // default key handling.
            if (this.minecraft != null && this.minecraft.player != null)
                this.minecraft.player.closeContainer();
            return true;
        }
        return super.keyPressed(key, scan, modifiers);
    }

    @Override
    protected void init() {
        super.init();

        button_rem = Button.builder(Component.translatable("gui.dorlalor.shop_gui_common.button_rem"), btn -> {
            ShopGuiCommonButtonMessage.sendToServer(0, x, y, z);
        }).bounds(leftPos + 132, topPos + 169, 40, 20).build();
        // Both hidden and inactive until the first tick, so the button can be neither seen nor
        // clicked before ownership is known.
        button_rem.visible = false;
        button_rem.active = false;
        addRenderableWidget(button_rem);
        guistate.put("button:button_rem", button_rem);
    }

    @Override
    public void containerTick() {
        // Relies on init having assigned button_rem before the first tick. Visibility and active
        // state are set together from the same check.
        super.containerTick();
        boolean isOwner = IsBlockOwnerProcedure.execute(this.world, this.x, this.y, this.z, this.entity);
        button_rem.visible = isOwner;
        button_rem.active = isOwner;
    }
}
