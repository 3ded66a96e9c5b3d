/*
 * Shows a price editor for a printer block: a text box, a save button and a background, with no
 * labels. The box text is mirrored into clientPriceCache on every change. That way a resize, which
 * rebuilds the widgets through init, keeps what was typed. On first open, when the cache is empty,
 * the box is filled from the PrinterBlockEntity's price in cents. Saving sends the box text as it
 * stands, with the block position, in a PrinterSetPriceMessage.
 */
package dorlalor.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Locale;

import dorlalor.block.entity.PrinterBlockEntity;
import dorlalor.init.DorlalorModScreens;
import dorlalor.network.PrinterSetPriceMessage;
import dorlalor.world.inventory.PrinterGuiMenu;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.PacketDistributor;

public class PrinterGuiScreen extends AbstractContainerScreen<PrinterGuiMenu> implements DorlalorModScreens.ScreenAccessor {
    private final Level world;
    private final int x, y, z;
    private final Player entity;
    private EditBox priceinput;
    private Button button_s;

    // Client-side cache of the EditBox text so it survives a resize
    private String clientPriceCache = "";

    private static final ResourceLocation texture = ResourceLocation.parse("dorlalor:textures/screens/printer_gui.png");

    public PrinterGuiScreen(PrinterGuiMenu container, Inventory inventory, Component text) {
        super(container, inventory, text);
        this.world = container.world;
        this.x = container.x;
        this.y = container.y;
        this.z = container.z;
        this.entity = container.entity;
        this.imageWidth = 176;
        this.imageHeight = 120;
    }

    @Override
    public void updateMenuState(int elementType, String name, Object elementState) {
        // no-op
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
        RenderSystem.setShaderColor(1, 1, 1, 1);
        RenderSystem.enableBlend();
        guiGraphics.blit(texture, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight, this.imageWidth, this.imageHeight);
        RenderSystem.disableBlend();
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
        // The price box is registered with addWidget, not addRenderableWidget, so super.render
        // does not draw it; it is drawn here after the panel and before the tooltip.
        priceinput.render(guiGraphics, mouseX, mouseY, partialTicks);
        renderTooltip(guiGraphics, mouseX, mouseY);
    }

    @Override
    public boolean keyPressed(int key, int b, int c) {
        if (key == 256) {
            this.minecraft.player.closeContainer();
            return true;
        }
        // While the box has focus, every key except escape goes only to the box and its result is
        // returned as is. So typing a letter bound to another screen action does not trigger that
        // action.
        if (priceinput.isFocused())
            return priceinput.keyPressed(key, b, c);
        return super.keyPressed(key, b, c);
    }

    @Override
    public void resize(Minecraft client, int width, int height) {
        // Save the text before the resize rebuilds the widgets and put it back afterwards
        String old = priceinput != null ? priceinput.getValue() : "";
        super.resize(client, width, height);
        if (priceinput != null) {
            priceinput.setValue(old);
        }
        // Keeps the cache equal to the text that was written back, so a later init restores the
        // same value.
        clientPriceCache = old;
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {}

    @Override
    public void init() {
        super.init();

        priceinput = new EditBox(this.font, this.leftPos + 27, this.topPos + 11, 118, 18,
                Component.translatable("gui.dorlalor.printer_gui.priceinput"));
        // A long limit so the box's default maximum length does not cut off what is typed.
        priceinput.setMaxLength(8192);
        priceinput.setHint(Component.translatable("gui.dorlalor.printer_gui.priceinput"));

        // Restore previously cached text
        if (!clientPriceCache.isEmpty()) {
            priceinput.setValue(clientPriceCache);
        }

        // Keep the cache in sync on every keystroke so the next resize() can save it reliably
        priceinput.setResponder(text -> clientPriceCache = text);

        addWidget(priceinput);

        // Fallback: only sync from the block if the cache is still empty
        BlockEntity be = world.getBlockEntity(new BlockPos(x, y, z));
        if (be instanceof PrinterBlockEntity printer && clientPriceCache.isEmpty()) {
            int cents = printer.getPriceCents();
            if (cents > 0) {
                String s;
                // Whole amounts are shown without decimals: 1500 cents gives "15". Otherwise the
                // German locale format applies, with a dot for thousands and a comma for decimals:
                // 123456 cents gives "1.234,56".
                if (cents % 100 == 0) {
                    s = Integer.toString(cents / 100);
                } else {
                    s = String.format(Locale.GERMANY, "%,.2f", cents / 100.0);
                }
                priceinput.setValue(s);
                clientPriceCache = s;
            } else {
                // A price of zero or below leaves the box empty, so only the hint is shown, and
                // the cache stays empty.
                priceinput.setValue("");
            }
        }

        button_s = Button.builder(Component.translatable("gui.dorlalor.printer_gui.button_s"), b -> {
            String text = priceinput.getValue();
            clientPriceCache = text; // keep cache in sync when saving
            // The raw text is sent without being parsed on this side, together with the block
            // position.
            PacketDistributor.sendToServer(new PrinterSetPriceMessage(new BlockPos(x, y, z), text));
        }).bounds(this.leftPos + 151, this.topPos + 10, 17, 20).build();

        addRenderableWidget(button_s);
    }
}
