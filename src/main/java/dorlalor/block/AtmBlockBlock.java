package dorlalor.block;

import dorlalor.init.DorlalorModMenus;

public class AtmBlockBlock extends ScreenBlock {
	public AtmBlockBlock() {
		super("ATM", DorlalorModMenus.ATM);
	}
}
