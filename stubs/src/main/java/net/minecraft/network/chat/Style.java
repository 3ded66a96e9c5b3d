// Stand-in for Minecraft (not the real game): the colour and italic/bold flags of a text component.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(ChatFormatting color, Boolean bold, Boolean italic) {
	public static final Style EMPTY = new Style(null, null, null);

	public Style withColor(ChatFormatting c) {
		return new Style(c, bold, italic);
	}

	public Style withBold(Boolean b) {
		return new Style(color, b, italic);
	}

	public Style withItalic(Boolean i) {
		return new Style(color, bold, i);
	}

	public Style applyFormat(ChatFormatting f) {
		return f == ChatFormatting.BOLD ? withBold(true) : f == ChatFormatting.ITALIC ? withItalic(true) : f.isColor() ? withColor(f) : this;
	}
}
