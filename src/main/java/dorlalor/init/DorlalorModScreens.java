/*
 * Binds each menu type from DorlalorModMenus to the client screen class that draws it, so the
 * client knows which screen to build when one of these menus is opened. Registration runs once, on
 * the client only, during the mod-bus screen registration event. It reads the menu holders, so the
 * menu types must already be registered by then. A small callback interface is also declared for
 * passing updates about named GUI elements to a screen.
 */
package dorlalor.init;

import dorlalor.client.gui.AtmChecksScreen;
import dorlalor.client.gui.AtmDepositScreen;
import dorlalor.client.gui.AtmScreen;
import dorlalor.client.gui.AtmWithdrawScreen;
import dorlalor.client.gui.CheckPassScreen;
import dorlalor.client.gui.CreativeVendingGuiScreen;
import dorlalor.client.gui.DriversLicenseScreenScreen;
import dorlalor.client.gui.IdCardScreenScreen;
import dorlalor.client.gui.PrinterGuiScreen;
import dorlalor.client.gui.ShopGuiCommonScreen;
import dorlalor.client.gui.ShopGuiScreen;
import dorlalor.client.gui.ShopGuiServerScreen;
import dorlalor.client.gui.StackVendingGuiScreen;
import dorlalor.client.gui.VendingGuiScreen;
import dorlalor.client.gui.WalletGuiScreen;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * Dist.CLIENT keeps this class from loading on a dedicated server, where the screen classes do not
 * exist; Bus.MOD is required because RegisterMenuScreensEvent is posted on the mod event bus.
 */
@EventBusSubscriber(value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class DorlalorModScreens {
	@SubscribeEvent
	public static void clientLoad(RegisterMenuScreensEvent event) {
		// Each constructor reference serves as the factory that receives the menu, player
		// inventory and title; a menu type left out here would have no screen on the client.
		event.register(DorlalorModMenus.ATM.get(), AtmScreen::new);
		event.register(DorlalorModMenus.ATM_WITHDRAW.get(), AtmWithdrawScreen::new);
		event.register(DorlalorModMenus.ATM_DEPOSIT.get(), AtmDepositScreen::new);
		event.register(DorlalorModMenus.ATM_CHECKS.get(), AtmChecksScreen::new);
		event.register(DorlalorModMenus.CHECK_PASS.get(), CheckPassScreen::new);
		event.register(DorlalorModMenus.ID_CARD_SCREEN.get(), IdCardScreenScreen::new);
		event.register(DorlalorModMenus.DRIVERS_LICENSE_SCREEN.get(), DriversLicenseScreenScreen::new);
		event.register(DorlalorModMenus.WALLET_GUI.get(), WalletGuiScreen::new);
		event.register(DorlalorModMenus.SHOP_GUI.get(), ShopGuiScreen::new);
		event.register(DorlalorModMenus.SHOP_GUI_SERVER.get(), ShopGuiServerScreen::new);
		event.register(DorlalorModMenus.SHOP_GUI_COMMON.get(), ShopGuiCommonScreen::new);
		event.register(DorlalorModMenus.VENDING_GUI.get(), VendingGuiScreen::new);
		event.register(DorlalorModMenus.CREATIVE_VENDING_GUI.get(), CreativeVendingGuiScreen::new);
		event.register(DorlalorModMenus.STACK_VENDING_GUI.get(), StackVendingGuiScreen::new);
		event.register(DorlalorModMenus.PRINTER_GUI.get(), PrinterGuiScreen::new);
	}

	public interface ScreenAccessor {
		/**
		 * The element state arrives as an untyped Object, so an implementing screen has to cast it
		 * according to the integer type code it receives alongside the name.
		 */
		void updateMenuState(int elementType, String name, Object elementState);
	}
}
