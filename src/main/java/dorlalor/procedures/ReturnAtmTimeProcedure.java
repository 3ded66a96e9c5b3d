/*
 * Returns the machine's local clock in 12-hour "hh:mm" form, so 14:05 reads "02:05".
 */
package dorlalor.procedures;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ReturnAtmTimeProcedure {
	public static String execute() {
		return new SimpleDateFormat("hh:mm").format(Calendar.getInstance().getTime());
	}
}
