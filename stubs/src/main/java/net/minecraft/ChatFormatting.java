// Stand-in for Minecraft (not the real game): chat colours and formats with their section-sign codes.
package net.minecraft;

public enum ChatFormatting {
	BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'), GRAY('7'), DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'),
	OBFUSCATED('k'), BOLD('l'), STRIKETHROUGH('m'), UNDERLINE('n'), ITALIC('o'), RESET('r');

	private final char code;

	ChatFormatting(char code) {
		this.code = code;
	}

	public boolean isColor() {
		return ordinal() < OBFUSCATED.ordinal();
	}

	// Removes section-sign formatting codes from a text.
	public static String stripFormatting(String text) {
		return text == null ? null : text.replaceAll("\u00A7.", "");
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
