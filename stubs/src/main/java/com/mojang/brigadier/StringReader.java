// Stand-in for Mojang's brigadier (not the real library): a cursor over command text that reads words, strings and numbers.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.function.Function;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead(int length) { return cursor + length <= string.length(); }
    public boolean canRead() { return canRead(1); }
    public char peek() { return string.charAt(cursor); }
    public char read() { return string.charAt(cursor++); }
    public void skip() { cursor++; }

    public static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || "_-.+".indexOf(c) >= 0;
    }

    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && isAllowedInUnquotedString(peek())) skip();
        return string.substring(start, cursor);
    }

    public String readQuotedString() throws CommandSyntaxException {
        if (!canRead()) return "";
        if (peek() != '"' && peek() != '\'') throw error("Expected quote to start a string");
        char quote = read();
        StringBuilder result = new StringBuilder();
        while (canRead()) {
            char c = read();
            if (c == quote) return result.toString();
            if (c == '\\') {
                if (!canRead()) break;
                c = read();
                if (c != quote && c != '\\') throw error("Invalid escape sequence '\\" + c + "' in quoted string");
            }
            result.append(c);
        }
        throw error("Unclosed quoted string");
    }

    public String readString() throws CommandSyntaxException {
        return canRead() && (peek() == '"' || peek() == '\'') ? readQuotedString() : readUnquotedString();
    }

    public int readInt() throws CommandSyntaxException { return readNumber("integer", Integer::parseInt); }
    public long readLong() throws CommandSyntaxException { return readNumber("long", Long::parseLong); }
    public double readDouble() throws CommandSyntaxException { return readNumber("double", Double::parseDouble); }

    /** Reads a run of digits, '.' and '-'; errors read e.g. "Expected long" or "Invalid long '1-2'". */
    private <N> N readNumber(String kind, Function<String, N> parser) throws CommandSyntaxException {
        int start = cursor;
        while (canRead() && (Character.isDigit(peek()) || peek() == '.' || peek() == '-')) skip();
        String number = string.substring(start, cursor);
        if (number.isEmpty()) throw error("Expected " + kind);
        try {
            return parser.apply(number);
        } catch (NumberFormatException e) {
            cursor = start;
            throw error("Invalid " + kind + " '" + number + "'");
        }
    }

    /**
     * Errors are created without the reader as context, so they carry no input text or cursor
     * position, unlike brigadier's built-in reader errors, which report both.
     */
    private static CommandSyntaxException error(String message) {
        return new SimpleCommandExceptionType(new LiteralMessage(message)).create();
    }
}
