/*
 * Returns an entity's display name as plain text, or an empty string for null.
 */
package dorlalor.procedures;

import net.minecraft.world.entity.Entity;

public class NameReturnProcedure {
    public static String execute(Entity entity) {
        if (entity == null)
            return "";
        return entity.getDisplayName().getString();
    }
}
