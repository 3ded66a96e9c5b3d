// Stand-in for Minecraft (not the real game): game rules registered by name with their defaults; a server holds
// their values.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class GameRules {
	private static final Map<String, Key<?>> KEYS = new HashMap<>();
	private final Map<Key<?>, Value<?>> values = new HashMap<>();

	public static <T extends Value<T>> Key<T> register(String name, Category category, Type<T> type) {
		Key<T> key = new Key<>(name, category, type);
		if (KEYS.putIfAbsent(name, key) != null)
			throw new IllegalStateException("Duplicate game rule registration for " + name);
		return key;
	}

	@SuppressWarnings("unchecked")
	public <T extends Value<T>> T getRule(Key<T> key) {
		return (T) values.computeIfAbsent(key, k -> key.type().factory().get());
	}

	public boolean getBoolean(Key<BooleanValue> key) {
		return getRule(key).value;
	}

	// Sets a rule from its text, as /gamerule does; false for an unknown rule or a value that doesn't fit it.
	public boolean set(String name, String text) {
		Key<?> key = KEYS.get(name);
		return key != null && getRule(key).deserialize(text);
	}

	public enum Category {
		MOBS
	}

	public record Key<T extends Value<T>>(String id, Category category, Type<T> type) {
	}

	public record Type<T extends Value<T>>(Supplier<T> factory) {
	}

	public abstract static class Value<T extends Value<T>> {
		abstract boolean deserialize(String text);
	}

	public static class BooleanValue extends Value<BooleanValue> {
		private boolean value;

		public static Type<BooleanValue> create(boolean value) {
			return new Type<>(() -> {
				BooleanValue rule = new BooleanValue();
				rule.value = value;
				return rule;
			});
		}

		@Override
		boolean deserialize(String text) {
			if (!text.matches("true|false"))
				return false;
			value = text.equals("true");
			return true;
		}
	}
}
