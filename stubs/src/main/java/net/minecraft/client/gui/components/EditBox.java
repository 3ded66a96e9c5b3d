// Stand-in for Minecraft (not the real game): a one-line text field.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
	private String value = "";
	private int maxLength = 32;
	private Component hint;
	private Consumer<String> responder;

	public EditBox(Font font, int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
	}

	/**
	 * Text already longer than the new limit stays as it is here, whereas the game's EditBox cuts
	 * it to the limit.
	 */
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setHint(Component hint) {
		this.hint = hint;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String text) {
		value = text.length() > maxLength ? text.substring(0, maxLength) : text;
		if (responder != null)
			responder.accept(value);
	}

	// Typing: the text is added at the end.
	public void insertText(String text) {
		setValue(value + text);
	}

	public void setResponder(Consumer<String> responder) {
		this.responder = responder;
	}

	// Backspace (259) deletes the last character.
	public boolean keyPressed(int key, int scanCode, int modifiers) {
		if (key == 259 && !value.isEmpty()) {
			setValue(value.substring(0, value.length() - 1));
			return true;
		}
		return false;
	}
}
