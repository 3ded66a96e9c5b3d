// Stand-in for Mojang's brigadier (not the real library): string arguments (one word or a quotable phrase).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    private final boolean quotable;

    private StringArgumentType(boolean quotable) {
        this.quotable = quotable;
    }

    public static StringArgumentType word() { return new StringArgumentType(false); }
    public static StringArgumentType string() { return new StringArgumentType(true); }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        return quotable ? reader.readString() : reader.readUnquotedString();
    }

    /** Returns the text unchanged if it can be read unquoted, else wraps it in double quotes with escapes. */
    public static String escapeIfRequired(String input) {
        for (char c : input.toCharArray()) {
            if (!StringReader.isAllowedInUnquotedString(c)) {
                return '"' + input.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
            }
        }
        return input;
    }
}
