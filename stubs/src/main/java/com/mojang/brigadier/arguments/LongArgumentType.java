// Stand-in for Mojang's brigadier (not the real library): a long argument with optional minimum and maximum.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class LongArgumentType implements ArgumentType<Long> {
    private final long minimum;
    private final long maximum;

    private LongArgumentType(long minimum, long maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static LongArgumentType longArg() { return longArg(Long.MIN_VALUE); }
    public static LongArgumentType longArg(long min) { return longArg(min, Long.MAX_VALUE); }
    public static LongArgumentType longArg(long min, long max) { return new LongArgumentType(min, max); }

    public static long getLong(CommandContext<?> context, String name) {
        return context.getArgument(name, Long.class);
    }

    @Override
    public Long parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        long value = reader.readLong();
        if (value >= minimum && value <= maximum) return value;
        reader.setCursor(start);
        String bound = value < minimum ? "less than " + minimum : "more than " + maximum;
        // Brigadier's own too-low or too-high error for a long carries the reader's input and
        // cursor; the error this stub throws holds only the message text.
        throw new SimpleCommandExceptionType(new LiteralMessage("Long must not be " + bound + ", found " + value)).create();
    }
}
