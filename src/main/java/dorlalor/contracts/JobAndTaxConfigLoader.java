/*
 * Rereads the job and tax configuration whenever a server-side level loads. LevelEvent.Load fires
 * for each level, so one server start may reload both files several times.
 */
package dorlalor.contracts;

import dorlalor.configuration.JobConfigManager;
import dorlalor.configuration.TaxConfigManager;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.LevelEvent;

@EventBusSubscriber
public class JobAndTaxConfigLoader {

    @SubscribeEvent
    public static void onWorldLoad(LevelEvent.Load event) {
        // Only load config on server
        if (!event.getLevel().isClientSide()) {
            JobConfigManager.loadConfig(); TaxConfigManager.load();
        }
    }
}
