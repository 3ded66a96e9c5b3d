/*
 * Registers the mod's GUI menu types under the "dorlalor" namespace and defines a shared key-value
 * state store that menus use to keep client and server views of widget values in step. A state
 * change is written into the menu's own map first and then sent as a MenuStateUpdateMessage to the
 * other side, where it can be read back through the typed getter with a fallback default.
 */
package dorlalor.init;

import java.util.Map;

import dorlalor.network.MenuStateUpdateMessage;
import dorlalor.world.inventory.AtmChecksMenu;
import dorlalor.world.inventory.AtmDepositMenu;
import dorlalor.world.inventory.AtmMenu;
import dorlalor.world.inventory.AtmWithdrawMenu;
import dorlalor.world.inventory.CheckPassMenu;
import dorlalor.world.inventory.CreativeVendingGuiMenu;
import dorlalor.world.inventory.DriversLicenseScreenMenu;
import dorlalor.world.inventory.IdCardScreenMenu;
import dorlalor.world.inventory.PrinterGuiMenu;
import dorlalor.world.inventory.ShopGuiCommonMenu;
import dorlalor.world.inventory.ShopGuiMenu;
import dorlalor.world.inventory.ShopGuiServerMenu;
import dorlalor.world.inventory.StackVendingGuiMenu;
import dorlalor.world.inventory.VendingGuiMenu;
import dorlalor.world.inventory.WalletGuiMenu;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class DorlalorModMenus {
	/**
	 * Each holder below resolves to its MenuType only after this register has been attached to the
	 * mod event bus, so the holders must not be dereferenced before registration runs.
	 */
	public static final DeferredRegister<MenuType<?>> REGISTRY = DeferredRegister.create(Registries.MENU, "dorlalor");
	/**
	 * IMenuTypeExtension.create takes a constructor that also receives a network buffer, which
	 * lets whoever opens the menu pass extra data to the client-side instance.
	 */
	public static final DeferredHolder<MenuType<?>, MenuType<AtmMenu>> ATM = REGISTRY.register("atm", () -> IMenuTypeExtension.create(AtmMenu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<AtmWithdrawMenu>> ATM_WITHDRAW = REGISTRY.register("atm_withdraw", () -> IMenuTypeExtension.create(AtmWithdrawMenu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<AtmDepositMenu>> ATM_DEPOSIT = REGISTRY.register("atm_deposit", () -> IMenuTypeExtension.create(AtmDepositMenu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<AtmChecksMenu>> ATM_CHECKS = REGISTRY.register("atm_checks", () -> IMenuTypeExtension.create(AtmChecksMenu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<CheckPassMenu>> CHECK_PASS = REGISTRY.register("check_pass", () -> IMenuTypeExtension.create(CheckPassMenu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<IdCardScreenMenu>> ID_CARD_SCREEN = REGISTRY.register("id_card_screen", () -> IMenuTypeExtension.create(IdCardScreenMenu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<DriversLicenseScreenMenu>> DRIVERS_LICENSE_SCREEN = REGISTRY.register("drivers_license_screen", () -> IMenuTypeExtension.create(DriversLicenseScreenMenu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<WalletGuiMenu>> WALLET_GUI = REGISTRY.register("wallet_gui", () -> IMenuTypeExtension.create(WalletGuiMenu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<ShopGuiMenu>> SHOP_GUI = REGISTRY.register("shop_gui", () -> IMenuTypeExtension.create(ShopGuiMenu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<ShopGuiServerMenu>> SHOP_GUI_SERVER = REGISTRY.register("shop_gui_server", () -> IMenuTypeExtension.create(ShopGuiServerMenu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<ShopGuiCommonMenu>> SHOP_GUI_COMMON = REGISTRY.register("shop_gui_common", () -> IMenuTypeExtension.create(ShopGuiCommonMenu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<VendingGuiMenu>> VENDING_GUI = REGISTRY.register("vending_gui", () -> IMenuTypeExtension.create(VendingGuiMenu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<CreativeVendingGuiMenu>> CREATIVE_VENDING_GUI = REGISTRY.register("creative_vending_gui", () -> IMenuTypeExtension.create(CreativeVendingGuiMenu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<StackVendingGuiMenu>> STACK_VENDING_GUI = REGISTRY.register("stack_vending_gui", () -> IMenuTypeExtension.create(StackVendingGuiMenu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<PrinterGuiMenu>> PRINTER_GUI = REGISTRY.register("printer_gui", () -> IMenuTypeExtension.create(PrinterGuiMenu::new));


	/**
	 * Implemented by menus that keep named element state; getMenuState returns the live map that
	 * both default methods read and write.
	 */
	public interface MenuAccessor {
		Map<String, Object> getMenuState();

		Map<Integer, Slot> getSlots();

		/**
		 * Works on either logical side. The entity must not be null, because a null entity fails
		 * the instanceof check and then reaches the level() call.
		 */
		default void sendMenuStateUpdate(Player entity, int elementType, String name, Object elementState, boolean needClientUpdate) {
			// Keys combine the element type and the name, so element type 2 with name "amount" is
			// stored as "2:amount". The same name under different types never collides.
			getMenuState().put(elementType + ":" + name, elementState);
			// On the server the update goes only to the player given, not to other viewers of the
			// menu. A player that is neither a ServerPlayer nor in a client-side level gets only
			// the local map write.
			if (entity instanceof ServerPlayer serverPlayer) {
				PacketDistributor.sendToPlayer(serverPlayer, new MenuStateUpdateMessage(elementType, name, elementState));
			} else if (entity.level().isClientSide()) {
				// The open screen is refreshed only if it implements ScreenAccessor and the caller
				// asked for it. Either way the server is still notified on the next line.
				if (Minecraft.getInstance().screen instanceof DorlalorModScreens.ScreenAccessor accessor && needClientUpdate)
					accessor.updateMenuState(elementType, name, elementState);
				PacketDistributor.sendToServer(new MenuStateUpdateMessage(elementType, name, elementState));
			}
		}

		/**
		 * Builds the key the same way as sendMenuStateUpdate, so a value written as (2, "amount")
		 * is read back with the same pair. The defaultValue is returned when the key is absent.
		 */
		@SuppressWarnings("unchecked")
		default <T> T getMenuState(int elementType, String name, T defaultValue) {
			try {
				return (T) getMenuState().getOrDefault(elementType + ":" + name, defaultValue);
			} catch (ClassCastException e) {
				// A ClassCastException caught here falls back to defaultValue instead of
				// propagating.
				return defaultValue;
			}
		}
	}
}
