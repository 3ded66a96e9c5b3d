// Stand-in for Minecraft (not the real game): a text component with a style and appended siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
	private final String text;
	private final String key;
	private final Object[] args;
	private final List<Component> siblings = new ArrayList<>();
	private Style style = Style.EMPTY;

	MutableComponent(String text, String key, Object[] args) {
		this.text = text;
		this.key = key;
		this.args = args;
	}

	public MutableComponent append(Component sibling) {
		siblings.add(sibling);
		return this;
	}

	public MutableComponent withStyle(ChatFormatting... formats) {
		for (ChatFormatting f : formats)
			style = style.applyFormat(f);
		return this;
	}

	public MutableComponent withStyle(UnaryOperator<Style> change) {
		style = change.apply(style);
		return this;
	}

	public String getContentsString() {
		if (key == null)
			return text;
		Object[] shown = new Object[args.length];
		for (int i = 0; i < args.length; i++)
			shown[i] = args[i] instanceof Component c ? c.getString() : args[i];
		String pattern = Language.translate(key);
		try {
			// String.format accepts any Java specifier such as %d, while the game parses only %s,
			// %n$s and %% and shows the raw pattern otherwise.
			return String.format(pattern, shown);
		} catch (Exception e) {
			return pattern;
		}
	}

	@Override
	public String getString() {
		StringBuilder sb = new StringBuilder(getContentsString());
		siblings.forEach(s -> sb.append(s.getString()));
		return sb.toString();
	}

	@Override
	public MutableComponent copy() {
		MutableComponent c = new MutableComponent(text, key, args);
		c.style = style;
		c.siblings.addAll(siblings);
		return c;
	}

	// Components are equal by content (text or translation key and arguments), style and siblings.
	@Override
	public boolean equals(Object o) {
		return o instanceof MutableComponent c && Objects.equals(text, c.text) && Objects.equals(key, c.key) && Arrays.equals(args, c.args) && style.equals(c.style) && siblings.equals(c.siblings);
	}

	@Override
	public int hashCode() {
		return Objects.hash(text, key, Arrays.hashCode(args), style, siblings);
	}

	/**
	 * This gives the displayed text, while the game's toString gives a debug form naming contents,
	 * style and siblings.
	 */
	@Override
	public String toString() {
		return getString();
	}
}
