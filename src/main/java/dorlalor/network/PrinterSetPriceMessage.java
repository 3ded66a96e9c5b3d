/*
 * Carries a block position and a price string from client to server. There the handler checks that
 * the sender is a server player whose open printer menu sits at that position, parses the text
 * into cents and stores it on the printer block entity. The codec writes and reads the position
 * first and the text second. Registration on common setup passes the type, codec and handler to
 * the mod's network helper. A parsed zero stores -1 and is reported as disabled. Negative or
 * unparseable text is rejected with a chat message and leaves the price unchanged.
 */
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

    /**
     * Identifies this payload on the wire by the mod namespace and the path printer_set_price, so
     * both sides must register the same id.
     */
    public static final CustomPacketPayload.Type<PrinterSetPriceMessage> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath(DorlalorMod.MODID, "printer_set_price"));

    /**
     * Delegates to write and read, so the field order in those two methods defines the packet
     * layout.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PrinterSetPriceMessage> STREAM_CODEC = StreamCodec.of(
            (buffer, message) -> PrinterSetPriceMessage.write(buffer, message),
            buffer -> PrinterSetPriceMessage.read(buffer));

    // === Write to network buffer ===
    public static void write(FriendlyByteBuf buffer, PrinterSetPriceMessage message) {
        // The position goes first and the text second, and read must consume them in that same
        // order; both sides cap the text at 8192 characters.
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
        // Packets arriving on the client are dropped; only client-to-server packets are processed.
        if (context.flow() != PacketFlow.SERVERBOUND)
            return;

        // Run on main thread
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player))
                return; // Only accept from server-side players

            Level level = player.level();
            if (level.isClientSide)
                return;

            // Looks up the block entity at the sent position; anything other than a printer,
            // including air, ends the handler without a message.
            BlockEntity be = level.getBlockEntity(message.pos);
            if (!(be instanceof PrinterBlockEntity printer))
                return;
            // Only the player who has this printer's screen open (and so stands by it) sets its price
            if (!(player.containerMenu instanceof PrinterGuiMenu menu) || !message.pos.equals(new BlockPos(menu.x, menu.y, menu.z)))
                return;

            // A negative result marks unparseable, negative or out-of-range text, while zero means
            // disable.
            int cents = parsePriceToCents(message.priceText);
            if (cents < 0) {
                player.displayClientMessage(Component.literal("§cInvalid price."), false);
                return;
            }

            // Input 0 = disable (-1); positive numbers are valid
            int newPrice = (cents == 0) ? -1 : cents;
            // setPriceCents receives either -1 or a positive cent count, never zero.
            printer.setPriceCents(newPrice);

            if (newPrice < 0) {
                player.displayClientMessage(Component.literal("§aPrice printer disabled."), false);
            } else {
                player.displayClientMessage(Component.literal("§aPrice set to " + formatDollars(newPrice)), false);
            }
        }).exceptionally(e -> {
            // Any exception thrown by the queued work disconnects the sender, using the exception
            // message as the reason.
            context.connection().disconnect(Component.literal(e.getMessage()));
            return null;
        });
    }

    // === Helpers ===
    private static int parsePriceToCents(String s) {
        // Null or blank text yields 0, which handle turns into disabling the printer.
        if (s == null)
            return 0;
        s = s.trim();
        if (s.isEmpty())
            return 0;

        // strip currency symbols
        if (s.startsWith("$") || s.startsWith("€")) {
            // Only one leading $ or € is removed, along with the spaces after it; a symbol
            // anywhere else makes parsing fail and return -1.
            s = s.substring(1).trim();
        }
        // remove thousands dots; convert comma decimal to dot
        s = s.replace(".", "").replace(',', '.');

        try {
            // Every dot is taken as a grouping mark and the comma as the decimal mark, so
            // "1.234,56" reaches this parse as 1234.56, which is 123456 cents.
            double val = Double.parseDouble(s);

            // Prevent negative input
            if (val < 0) {
                return -1;
            }

            // Interpret 0 as "Price printer disabled"
            if (val == 0) {
                return 0; // will later be mapped to -1 in handle()
            }

            // valid positive value -> stored as cents; beyond what an int holds it is invalid
            long cents = Math.round(val * 100);
            // Rounding to the nearest cent means 0,004 gives 0 cents and returns 0, which disables
            // the printer, while 0,005 gives 1 cent; amounts above 21.474.836,47 come back as -1.
            return cents > Integer.MAX_VALUE ? -1 : (int) cents;
        } catch (NumberFormatException e) {
            // Any parse failure returns -1, including text left empty after a lone symbol is
            // stripped.
            return -1;
        }
    }

    private static String formatDollars(int cents) {
        double dollars = cents / 100.0;
        // German-style symbols with a comma decimal and dot grouping mirror the input format that
        // parsePriceToCents accepts.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.GERMAN);
        symbols.setDecimalSeparator(',');
        symbols.setGroupingSeparator('.');

        // Whole-dollar amounts drop the decimals, so 500 cents formats as $5 and 123456 cents as
        // $1.234,56.
        if (cents % 100 == 0) {
            DecimalFormat dfWhole = new DecimalFormat("#,##0", symbols);
            return "$" + dfWhole.format(dollars);
        } else {
            DecimalFormat df = new DecimalFormat("#,##0.00", symbols);
            return "$" + df.format(dollars);
        }
    }

    @SubscribeEvent
    public static void registerMessage(FMLCommonSetupEvent event) {
        // Passes the type, codec and handle to the mod's registration helper during common setup.
        DorlalorMod.addNetworkMessage(TYPE, STREAM_CODEC, PrinterSetPriceMessage::handle);
    }
}
