package net.norvovex.dorlalor;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber
public class Setjobfirstjoin {

    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        // Periksa apakah entitas adalah pemain
        if (event.getEntity() instanceof ServerPlayer player) {
            // Ambil NBT pemain
            CompoundTag nbt = player.getPersistentData();

            // Periksa apakah NBT tag "job" sudah ada
            if (!nbt.contains("job")) {
                // Jika belum ada, atur ke "unemployed"
                nbt.putString("job", "unemployed");
            }
        }
    }
}
