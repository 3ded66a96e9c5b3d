/*
 * True from noon on, meaning hours 12 to 23 on the JVM's default time-zone clock.
 */
package dorlalor.procedures;

import java.util.Calendar;

public class IsPmProcedure {
    public static boolean execute() {
        if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) > 11) {
            return true;
        }
        return false;
    }
}
