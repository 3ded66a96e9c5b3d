/*
 * Makes six vending-machine and shop block entity types answer NeoForge's block item handler
 * capability, so other code that asks one of these blocks for an item handler gets the one its
 * block entity builds. The two setup listeners have empty bodies. Each registration gives the
 * block entity a lambda that passes the queried side straight through, so any side-specific
 * behaviour lives in that block entity's getItemHandler.
 */
package dorlalor;

import dorlalor.init.DorlalorModBlockEntities;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

@EventBusSubscriber(modid = "dorlalor", bus = EventBusSubscriber.Bus.MOD)
public class ModCapabilities {

    @SubscribeEvent
    public static void init(FMLCommonSetupEvent event) {

    }

    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public static void clientLoad (FMLClientSetupEvent event) {
    }


    /**
     * Runs once on the mod event bus during loading. A type that has no registration here answers
     * this capability query with nothing, even if it has an inventory.
     */
    @SubscribeEvent
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                DorlalorModBlockEntities.VENDING_MACHINE.get(),
                (be, side) -> be.getItemHandler(side)
        );
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                DorlalorModBlockEntities.VENDING_MACHINE_ADMIN.get(),
                (be, side) -> be.getItemHandler(side)
        );
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                DorlalorModBlockEntities.VENDING_MACHINE_STACK.get(),
                (be, side) -> be.getItemHandler(side)
        );
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                DorlalorModBlockEntities.SHOP_BLOCK_ADMIN.get(),
                (be, side) -> be.getItemHandler(side)
        );
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                DorlalorModBlockEntities.SHOP_BLOCK_SERVER.get(),
                (be, side) -> be.getItemHandler(side)
        );
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                DorlalorModBlockEntities.SHOP_BLOCK.get(),
                (be, side) -> be.getItemHandler(side)
        );
    }
}
