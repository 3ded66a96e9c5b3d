// Stand-in for Mojang's brigadier (not the real library): string arguments (one word, quotable phrase, or rest of input).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    private enum Kind { WORD, QUOTABLE, GREEDY }

    private final Kind kind;

    private StringArgumentType(Kind kind) {
        this.kind = kind;
    }

    public static StringArgumentType word() { return new StringArgumentType(Kind.WORD); }
    public static StringArgumentType string() { return new StringArgumentType(Kind.QUOTABLE); }
    public static StringArgumentType greedyString() { return new StringArgumentType(Kind.GREEDY); }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        if (kind == Kind.WORD) return reader.readUnquotedString();
        if (kind == Kind.QUOTABLE) return reader.readString();
        String rest = reader.getRemaining();
        reader.setCursor(reader.getString().length());
        return rest;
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
