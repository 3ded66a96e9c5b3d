/*
 * Counts server ticks per player on a payday scoreboard objective, creating the objective on first
 * use, and calls PayDayManager.runPayDay once the count reaches the configured tick threshold.
 */
package dorlalor.procedures;

import dorlalor.PayDayManager;
import dorlalor.configuration.PayDayConfigConfiguration;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.ObjectiveCriteria;
import net.minecraft.world.scores.ScoreAccess;
import net.minecraft.world.scores.ScoreHolder;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber
public class PayDayTickProcedure {
	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		if (event.getEntity() instanceof ServerPlayer _player) {
			Scoreboard _sc = _player.level().getScoreboard();
			Objective _so = _sc.getObjective("payday");
			if (_so == null)
				_so = _sc.addObjective("payday", ObjectiveCriteria.DUMMY, Component.literal("payday"), ObjectiveCriteria.RenderType.INTEGER, true, null);
			ScoreAccess _score = _sc.getOrCreatePlayerScore(ScoreHolder.forNameOnly(_player.getScoreboardName()), _so);
			// The score gains one per tick and nothing here resets it; with a threshold of 100,
			// the hundredth tick from zero triggers the payday, and every later tick triggers it
			// again unless runPayDay lowers the score.
			_score.set(_score.get() + 1);
			if (_score.get() >= PayDayConfigConfiguration.PAYDAY_TICKS.get())
				PayDayManager.runPayDay(_player);
		}
	}
}
