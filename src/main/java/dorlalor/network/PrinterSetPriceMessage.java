package dorlalor.network;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import dorlalor.DorlalorMod;
import dorlalor.block.entity.PrinterBlockEntity;
import dorlalor.world.inventory.PrinterGuiMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public record PrinterSetPriceMessage(BlockPos pos, String priceText)
        implements
            CustomPacketPayload {

    public static final CustomPacketPayload.Type<PrinterSetPriceMessage> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("dorlalor", "printer_set_price"));

    public static final StreamCodec<RegistryFriendlyByteBuf, PrinterSetPriceMessage> STREAM_CODEC = StreamCodec.of(
            (buffer, message) -> PrinterSetPriceMessage.write((FriendlyByteBuf) buffer, message),
            buffer -> PrinterSetPriceMessage.read((FriendlyByteBuf) buffer));

    // === Write to network buffer ===
    public static void write(FriendlyByteBuf buffer, PrinterSetPriceMessage message) {
        buffer.writeBlockPos(message.pos);
        buffer.writeUtf(message.priceText, 8192);
    }

    // === Read from network buffer ===
    public static PrinterSetPriceMessage read(FriendlyByteBuf buffer) {
        BlockPos pos = buffer.readBlockPos();
        String text = buffer.readUtf(8192);
        return new PrinterSetPriceMessage(pos, text);
    }

    @Override
    public CustomPacketPayload.Type<PrinterSetPriceMessage> type() {
        return TYPE;
    }

    // === Server-side handler ===
    public static void handle(PrinterSetPriceMessage message, IPayloadContext context) {
        if (context.flow() != PacketFlow.SERVERBOUND)
            return;

        // Run on main thread
        context.enqueueWork(() -> {
            Player contextPlayer = context.player();
            if (!(contextPlayer instanceof ServerPlayer player))
                return; // Only accept from server-side players

            Level level = player.level();
            if (level.isClientSide)
                return;

            BlockEntity be = level.getBlockEntity(message.pos);
            if (!(be instanceof PrinterBlockEntity printer))
                return;
            // Only the player who has this printer's screen open (and so stands by it) sets its price
            if (!(player.containerMenu instanceof PrinterGuiMenu menu) || !message.pos.equals(new BlockPos(menu.x, menu.y, menu.z)))
                return;

            int cents = parsePriceToCents(message.priceText);
            if (cents < 0) {
                player.displayClientMessage(Component.literal("§cInvalid price."), false);
                return;
            }

            // Input 0 = disable (-1); positive numbers are valid
            int newPrice = (cents == 0) ? -1 : cents;
            printer.setPriceCents(newPrice);

            if (newPrice < 0) {
                player.displayClientMessage(Component.literal("§aPrice printer disabled."), false);
            } else {
                String formatted = formatEuro(newPrice);
                player.displayClientMessage(Component.literal("§aPrice set to " + formatted), false);
            }
        }).exceptionally(e -> {
            context.connection().disconnect(Component.literal(e.getMessage()));
            return null;
        });
    }

    // === Helpers ===
    private static int parsePriceToCents(String s) {
        if (s == null)
            return 0;
        s = s.trim();
        if (s.isEmpty())
            return 0;

        // strip currency symbols
        if (s.startsWith("$") || s.startsWith("€")) {
            s = s.substring(1).trim();
        }
        // remove thousands dots; convert comma decimal to dot
        s = s.replace(".", "").replace(',', '.');

        try {
            double val = Double.parseDouble(s);

            // Prevent negative input
            if (val < 0) {
                return -1;
            }

            // Interpret 0 as "Price printer disabled"
            if (val == 0) {
                return 0; // will later mapped to -1 in handle()
            }

            // valid positive value -> stored as cents; beyond what an int holds it is invalid
            long cents = Math.round(val * 100);
            return cents > Integer.MAX_VALUE ? -1 : (int) cents;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String formatEuro(int cents) {
        double euro = cents / 100.0;
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.GERMAN);
        symbols.setDecimalSeparator(',');
        symbols.setGroupingSeparator('.');

        if (cents % 100 == 0) {
            DecimalFormat dfWhole = new DecimalFormat("#,##0", symbols);
            return "$" + dfWhole.format(euro);
        } else {
            DecimalFormat df = new DecimalFormat("#,##0.00", symbols);
            return "$" + df.format(euro);
        }
    }

    @SubscribeEvent
    public static void registerMessage(FMLCommonSetupEvent event) {
        DorlalorMod.addNetworkMessage(TYPE, STREAM_CODEC, PrinterSetPriceMessage::handle);
    }
}
