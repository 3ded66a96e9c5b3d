package dorlalor.block;

import dorlalor.init.DorlalorModMenus;

public class BlockPassReaderBlock extends ScreenBlock {
	public BlockPassReaderBlock() {
		super("Pass Reader", DorlalorModMenus.CHECK_PASS);
	}
}
