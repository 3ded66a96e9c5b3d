/*
 * Reads the suspend reason from the entity's player variables; a null entity gives an empty
 * string.
 */
package dorlalor.procedures;

import dorlalor.network.DorlalorModVariables;

import net.minecraft.world.entity.Entity;

public class SuspendReasonReturnProcedure {
	public static String execute(Entity entity) {
		if (entity == null)
			return "";
		return entity.getData(DorlalorModVariables.PLAYER_VARIABLES).suspendReason;
	}
}
