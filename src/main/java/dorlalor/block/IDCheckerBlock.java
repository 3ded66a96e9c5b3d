/*
 * Block that opens the ID card screen under the title "ID Checker".
 */
package dorlalor.block;

import dorlalor.init.DorlalorModMenus;

public class IDCheckerBlock extends ScreenBlock {
	public IDCheckerBlock() {
		super("ID Checker", DorlalorModMenus.ID_CARD_SCREEN);
	}
}
