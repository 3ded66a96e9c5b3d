package dorlalor;

import dorlalor.init.DorlalorModGameRules;
import dorlalor.init.DorlalorModVillagerProfessions;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

// Blocks interaction with the Banker villager unless the gamerule allows it
@EventBusSubscriber(modid = "dorlalor")
public class BankerTradeDisabler {

    /**
     * Runs once per hand, so one right-click on a Banker can reach this handler twice.
     */
    @SubscribeEvent
    public static void onVillagerInteract(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getTarget() instanceof Villager villager)) return;
        var profession = villager.getVillagerData().getProfession();
        // Villagers of any other profession pass through untouched.
        if (profession != DorlalorModVillagerProfessions.BANKER.get()) return;
        Level level = villager.level();
        boolean allowed = level.getGameRules().getBoolean(DorlalorModGameRules.BANKERVILLAGER);
        if (!allowed) {
            event.setCanceled(true); // for both hands: the game tries the off hand when the main hand is cancelled
            // The message is sent only for the main-hand event, so the player sees it once per
            // click.
            if (event.getHand() == InteractionHand.MAIN_HAND)
                event.getEntity().displayClientMessage(Component.literal("§cBanker trades are disabled!"), true);
        }
    }
}
