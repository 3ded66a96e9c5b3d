/*
 * Turns an entity's stored balance into display text, or empty text for a null entity.
 */
package dorlalor.procedures;

import java.text.DecimalFormat;

import dorlalor.network.DorlalorModVariables;

import net.minecraft.world.entity.Entity;

public class MoneyReturnProcedure {
    public static String execute(Entity entity) {
        if (entity == null)
            return "";
        // Groups digits by three, then appends a formatting reset and a dollar sign: 1234567
        // becomes "1,234,567§r$".
        return new DecimalFormat("##,###\u00A7r$").format(entity.getData(DorlalorModVariables.PLAYER_VARIABLES).bal);
    }
}
