/*
 * Reports whether the entity's stored balance is zero or more; a null entity also returns false.
 */
package dorlalor.procedures;

import dorlalor.network.DorlalorModVariables;

import net.minecraft.world.entity.Entity;

public class NotInDebtProcedure {
    public static boolean execute(Entity entity) {
        if (entity == null)
            return false;
        return entity.getData(DorlalorModVariables.PLAYER_VARIABLES).bal >= 0;
    }
}
