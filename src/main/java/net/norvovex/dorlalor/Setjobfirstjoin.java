package net.norvovex.dorlalor;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Registers the static handlers below on the event bus without manual setup.
 */
@EventBusSubscriber
public class Setjobfirstjoin {

    /**
     * Runs on every login, but an existing "job" is never overwritten, so only a player without
     * one gets "unemployed".
     */
    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only players
        if (event.getEntity() instanceof ServerPlayer player) {
            // The player's NBT
            CompoundTag nbt = player.getPersistentData();

            // Whether the NBT tag "job" is there yet
            if (!nbt.contains("job")) {
                // If not, set it to "unemployed"
                nbt.putString("job", "unemployed");
            }
        }
    }
}
