// Stand-in for Minecraft (not the real game): chat text; literal or translated through the lang file.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

public interface Component extends Message {
	static MutableComponent literal(String text) {
		return new MutableComponent(text, null, new Object[0]);
	}

	static MutableComponent translatable(String key, Object... args) {
		return new MutableComponent(null, key, args);
	}

	static MutableComponent empty() {
		return literal("");
	}

	// The plain text, with this component's siblings appended.
	@Override
	String getString();

	MutableComponent copy();
}
