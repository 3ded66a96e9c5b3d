/*
 * True before noon, meaning hours 0 to 11 on the JVM's default time-zone clock.
 */
package dorlalor.procedures;

import java.util.Calendar;

public class IsAmProcedure {
    public static boolean execute() {
        if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12) {
            return true;
        }
        return false;
    }
}
